/*
 * Drops repeat clicks that come within 800 ms of the last click that was accepted.
 */
package com.zaltavik.mindjoy.ui.misc

import android.os.SystemClock
import android.view.View

/** Runs firstClick on a click, but not on another that comes within INTERVAL ms. */
open class ClickListener : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // lastClick of 0 means no click has been accepted yet; a dropped click does not move the
        // window, and elapsedRealtime ignores changes to the wall clock.
        if (lastClick != 0L && now - lastClick < INTERVAL) return
        lastClick = now
        firstClick(v)
    }

    open fun firstClick(v: View) {}

    companion object {
        const val INTERVAL = 800L
    }
}
