/*
 * Puts a service in the foreground and takes it out again. The notification channel is created
 * before the service goes foreground, because a notification on a channel that does not exist is
 * not shown on Android 8 and later.
 */
package helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import androidx.core.app.ServiceCompat
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.ui.misc.notify.IdentifierUtils

object ForegroundHelper {
    /** Creates the notification channel where it is missing, then puts the service in the foreground. */
    fun start(service: Service, id: Int, notification: Notification) {
        val manager = service.getSystemService(NotificationManager::class.java)
        // The channel is created on the first start only, and later starts find it and go straight
        // to startForeground.
        if (manager.getNotificationChannel(IdentifierUtils.channelId()) == null) {
            manager.createNotificationChannel(NotificationChannel(IdentifierUtils.channelId(),
                service.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW))
        }
        service.startForeground(id, notification)
    }

    fun stop(service: Service) {
        // STOP_FOREGROUND_REMOVE also removes the notification, but the service keeps running
        // until something stops it.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }
}
