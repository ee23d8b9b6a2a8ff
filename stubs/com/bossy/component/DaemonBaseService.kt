/*
 * Stand-in for the keep-alive library com.bossy.component, which no registry serves: a Service base
 * that asks to be restarted when the system stops it.
 */
package com.bossy.component

import android.app.Service
import android.content.Intent

abstract class DaemonBaseService : Service() {
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int = START_STICKY
}
