/*
 * Sends each event string to the debug log under one fixed tag.
 */
package com.zaltavik.mindjoy.app

import log.Logger

/** Records the app's tracking events in the log. */
object EventLogger {
    const val TAG = "EventLogger"

    fun log(event: String) {
        Logger.d(TAG, event)
    }
}
