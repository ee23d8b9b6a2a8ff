/*
 * Runs the keep-alive service and its helper service under Robolectric, then checks what they
 * leave behind. The first test reads the foreground notification through the service's shadow and
 * inflates its RemoteViews into a throwaway FrameLayout to read the coin text. It also inspects
 * the tap target, the next service the app started, the last logged event, and when foreground
 * ends. The second test checks that the helper service leaves the notification channel in place
 * and has left foreground and stopped itself.
 */
package com.zaltavik.mindjoy

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.app.EventLogger
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.ui.misc.notify.IdentifierUtils
import com.zaltavik.mindjoy.ui.service.AssistService
import com.zaltavik.mindjoy.ui.service.KeepAliveService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class KeepAliveServiceTest {

    @Test
    fun showsCoinsForHalfASecondAndStartsAssistService() {
        // Coins are added before the service is built, so the notification made in startCommand
        // already shows them. The count 12345 is expected as 12,345, with the grouping comma of
        // Robolectric's default English locale.
        CoinPrefs.get().addCoins(12345)
        val app = App.instance()
        val service = Robolectric.buildService(KeepAliveService::class.java, Intent(app, KeepAliveService::class.java))
            .create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val view = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("12,345", view.findViewById<TextView>(R.id.point_tv).text.toString())
        val pending = shadowOf(notification.contentIntent)
        // The flag is tested by bit, so the tap intent must be immutable but may carry other flags
        // as well.
        assertTrue(pending.flags and PendingIntent.FLAG_IMMUTABLE != 0)
        assertEquals("com.zaltavik.mindjoy.ui.activity.MainActivity", pending.savedIntent.component?.className)
        // nextStartedService takes the oldest service start the app recorded, so this passes only
        // if AssistService was the first service started.
        assertEquals(AssistService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals("_live_trigger_notice", ShadowLog.getLogsForTag(EventLogger.TAG).last().msg)
        assertFalse(shadowOf(service).isForegroundStopped)
        // Foreground must still be on right after the start and off after 500 ms of looper time,
        // so any drop-out delay longer than that fails the test.
        settle(500)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertFalse(shadowOf(service).isLastForegroundNotificationAttached)
    }

    @Test
    fun assistServiceGoesForegroundThenStops() {
        // startCommand calls onStartCommand once with flags 0 and start id 1. By the time it
        // returns, the service is expected to have left foreground and stopped itself.
        val service = Robolectric.buildService(AssistService::class.java).create().startCommand(0, 1).get()
        // went foreground through ForegroundHelper, which made the channel, then took it down
        assertTrue(service.getSystemService(NotificationManager::class.java).getNotificationChannel(IdentifierUtils.channelId()) != null)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
