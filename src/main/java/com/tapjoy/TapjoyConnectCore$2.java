/*
 * Same two steps as the other runnable, a static TapjoyConnectCore accessor call and then a new
 * TJAppSetId fetch, but with its own nested callback.
 */
package com.tapjoy;

final class TapjoyConnectCore$2 implements Runnable
{
    final TapjoyConnectCore core;

    TapjoyConnectCore$2(TapjoyConnectCore core)
    {
        this.core = core;
    }

    public void run()
    {
        TapjoyConnectCore.access$29100();
        final TJAppSetId tjAppSetId = new TJAppSetId();
        tjAppSetId.fetch(TapjoyConnectCore.h, new TapjoyConnectCore$2$1(this));
    }
}
