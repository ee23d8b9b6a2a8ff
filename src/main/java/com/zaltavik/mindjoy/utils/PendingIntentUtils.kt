/*
 * Builds immutable activity pending intents that update the extras of an existing match; with
 * request code 0, intents for the same target share one pending intent.
 */
package com.zaltavik.mindjoy.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntentUtils {
    fun getActivity(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
}
