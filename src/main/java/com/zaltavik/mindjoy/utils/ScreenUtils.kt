/*
 * Reads the screen width and converts dp to pixels with rounding: 10 dp at density 2.75 gives 28
 * px.
 */
package com.zaltavik.mindjoy.utils

import android.content.Context

object ScreenUtils {
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
