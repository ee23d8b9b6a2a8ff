/*
 * Wraps LocalBroadcastManager so that receivers register, unregister and send within this process
 * only.
 */
package com.zaltavik.mindjoy.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Broadcasts inside the app only. */
object AndroidBus {
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        // The manager keeps a reference to the receiver until unregister is called with the same
        // instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    fun unregister(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    fun sendBroadcast(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
