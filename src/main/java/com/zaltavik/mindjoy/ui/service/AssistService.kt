/*
 * Posts a bare foreground notification, then at once drops the foreground state and stops itself.
 */
package com.zaltavik.mindjoy.ui.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.ui.misc.notify.IdentifierUtils
import helper.ForegroundHelper

/** Started with startForegroundService by KeepAliveService: goes foreground as it must, then stops. */
class AssistService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, IdentifierUtils.channelId())
            .setSmallIcon(R.drawable.icon_notify_smail)
            .build()
        // Its id is notifyId() + 1, so it does not clash with the base notification id.
        ForegroundHelper.start(this, IdentifierUtils.notifyId() + 1, notification)
        ForegroundHelper.stop(this)
        stopSelf()
        // With START_NOT_STICKY the system does not restart the service after it is killed.
        return START_NOT_STICKY
    }
}
