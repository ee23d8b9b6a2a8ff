/*
 * When run, calls a static TapjoyConnectCore accessor first, then starts a fresh TJAppSetId fetch
 * whose callback is given this runnable.
 */
package com.tapjoy;

final class TapjoyConnectCore$1 implements Runnable
{
    final TapjoyConnectCore core;

    TapjoyConnectCore$1(TapjoyConnectCore core)
    {
        this.core = core;
    }

    public void run()
    {
        TapjoyConnectCore.access$29100();
        final TJAppSetId tjAppSetId = new TJAppSetId();
        tjAppSetId.fetch(TapjoyConnectCore.h, new TapjoyConnectCore$1$1(this));
    }
}
