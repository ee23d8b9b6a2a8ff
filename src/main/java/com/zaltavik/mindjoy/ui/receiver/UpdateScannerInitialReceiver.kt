/*
 * Sends and receives one payload-free update signal over AndroidBus. sendUpdate broadcasts an
 * intent with the update action. A registered UpdateReceiver answers that intent by calling
 * UpdateListener.onUpdate.
 */
package com.zaltavik.mindjoy.ui.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zaltavik.mindjoy.ui.base.receiver.BaseBroadcastReceiver

class UpdateScannerInitialReceiver {

    interface UpdateListener {
        fun onUpdate()
    }

    open class UpdateReceiver(private val context: Context, private val listener: UpdateListener) :
        BaseBroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            // Only the update action triggers the listener; intents with a null or other action
            // are ignored.
            if (intent.action != null && intent.action == Update)
                listener.onUpdate()
        }

        /**
         * The receiver keeps its constructor context, so register and unregister always use the
         * same one.
         */
        open fun register() {
            val filter = IntentFilter()
            filter.addAction(Update)
            AndroidBus.register(context, this, filter)
        }

        open fun unregister() {
            AndroidBus.unregister(context, this)
        }
    }

    companion object {
        private val Update: String by lazy {
            "${UpdateScannerInitialReceiver::class.java.simpleName}.update"
        }

        fun sendUpdate(mContext: Context) {
            val intent = Intent(Update)
            AndroidBus.sendBroadcast(mContext, intent)
        }
    }

}
