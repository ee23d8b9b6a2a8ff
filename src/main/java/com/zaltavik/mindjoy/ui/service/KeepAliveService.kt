/*
 * Each start command starts AssistService as a foreground service, moves this service into the
 * foreground with a notification showing the coin balance, and then posts a runnable that leaves
 * the foreground and removes that notification half a second later. The notification is rebuilt on
 * every start, so it reads the coin count current at that moment, and each build logs an event.
 * The main-thread handler carries the delayed stop.
 */
package com.zaltavik.mindjoy.ui.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zaltavik.mindjoy.app.EventLogger
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.ui.misc.notify.IdentifierUtils
import com.zaltavik.mindjoy.utils.PendingIntentUtils
import com.bossy.component.DaemonBaseService
import com.fjoy.mind.joy.self.affirmation.R
import format.CoinFormatter
import helper.ForegroundHelper
import helper.IntentFactory
import log.Logger

class KeepAliveService : DaemonBaseService() {


    private val logTag: String by lazy {
        javaClass.simpleName
    }

    /**
     * Bound to the main looper, so StopForegroundRunnable runs on the main thread; it is created
     * lazily on the first start command.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }


    override fun onBind(intent: Intent): IBinder? {
        return null;
    }

    /**
     * 启动后台Service
     */
    private fun startAssistService(context: Context) {
        ContextCompat.startForegroundService(
            context,
            Intent(context, AssistService::class.java)
        );
    }


    /**
     * The info text is cleared and the point text gets the formatted coins. Tapping the
     * notification opens the main intent, and the notification is neither ongoing nor
     * auto-cancelled.
     */
    private fun buildNotification(): Notification {
        val points = CoinPrefs.get().getCoins()
        val coinTxt: String = CoinFormatter.format(points)
        val rv = RemoteViews(packageName, R.layout.notify_resident); // 你的自定义通知布局
        rv.setTextViewText(R.id.info_tv, "")
        rv.setTextViewText(R.id.point_tv, coinTxt);
        val contentIntent: PendingIntent = PendingIntentUtils.getActivity(this, IntentFactory.createMainIntent(this));
        EventLogger.log("_live_trigger_notice");
        return NotificationCompat.Builder(this, IdentifierUtils.channelId())
            .setSmallIcon(R.drawable.icon_notify_smail)
            .setOngoing(false)
            .setAutoCancel(false)
            .setContentIntent(contentIntent)
            .setCustomContentView(rv)
            .build()
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        startAssistService(this)

        ForegroundHelper.start(
            this,
            IdentifierUtils.notifyId(),
            buildNotification()
        );

        // Each start command posts a new runnable and none is removed, so every start ends in its
        // own stop about 500 ms later.
        mHandler.postDelayed(StopForegroundRunnable(), 500);

        Logger.d(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    inner class StopForegroundRunnable : Runnable {
        override fun run() {
            // Exceptions from either stop call are swallowed, so the delayed callback cannot crash
            // the main thread.
            try {
                // 移除通知
                stopForeground(true);
                ForegroundHelper.stop(this@KeepAliveService);
                Logger.d(logTag, "stopForeground");
            } catch (igSe: Exception) {
                // 忽略任何可能的异常
            }
        }
    }
}
