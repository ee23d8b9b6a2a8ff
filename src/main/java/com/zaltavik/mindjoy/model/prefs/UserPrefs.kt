/*
 * Persists the reading-box progress, the per-day bubble count, the sign-in days and the
 * first-install flag in private shared preferences. Each property builds a fresh snapshot from the
 * stored values every time it is read. Each update reads that snapshot, changes it and writes it
 * back. Days are compared as yyyy-MM-dd strings from today(), so a count stored under any other
 * day reads as zero.
 */
package com.zaltavik.mindjoy.model.prefs

import android.content.Context
import com.zaltavik.mindjoy.app.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The reading box, today's bubbles, the daily sign-in and the first-install flag. */
class UserPrefs private constructor() {
    private val sp get() = App.instance().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * clicked stays true once doneReadBoxPoint has run; no method here sets it back.
     */
    class BoxProgress(val progress: Int, private val clicked: Boolean) {
        fun isClicked(): Boolean = clicked
    }

    /** A count kept for one day; on another day it starts again from 0. */
    class DayCount(private val day: String, private val count: Int) {
        fun getShowCount(): Int = if (day == today()) count else 0
    }

    class DaySign(val lastDay: String, private val days: Int) {
        fun getSignInDays(): Int = days
    }

    /**
     * Both values read 0 and false until the first update.
     */
    val boxProgress: BoxProgress
        get() = BoxProgress(sp.getInt(KEY_BOX, 0), sp.getBoolean(KEY_BOX_CLICKED, false))

    val dayReadBubble: DayCount
        get() = DayCount(sp.getString(KEY_BUBBLE_DAY, "")!!, sp.getInt(KEY_BUBBLE, 0))

    val daySign: DaySign
        get() = DaySign(sp.getString(KEY_SIGN_DAY, "")!!, sp.getInt(KEY_SIGN, 0))

    fun increaseBoxProgress() {
        sp.edit().putInt(KEY_BOX, boxProgress.progress + 1).apply()
    }

    fun doneReadBoxPoint() {
        sp.edit().putBoolean(KEY_BOX_CLICKED, true).apply()
    }

    fun doneReadBubbleCount() {
        // getShowCount already gives 0 for a past day, so the first bubble of a new day stores 1
        // together with today's date.
        sp.edit().putInt(KEY_BUBBLE, dayReadBubble.getShowCount() + 1).putString(KEY_BUBBLE_DAY, today()).apply()
    }

    fun doneSignInDay() {
        // Adds one whatever lastDay holds, so two calls on the same day count two days;
        // hasSignInDay tells whether today is already stored.
        sp.edit().putInt(KEY_SIGN, daySign.getSignInDays() + 1).putString(KEY_SIGN_DAY, today()).apply()
    }

    /**
     * Reads true while nothing has been stored.
     */
    fun isInitInstall(): Boolean = sp.getBoolean(KEY_INIT_INSTALL, true)

    fun setInitInstall(value: Boolean) {
        sp.edit().putBoolean(KEY_INIT_INSTALL, value).apply()
    }

    companion object {
        private const val KEY_BOX = "box_progress"
        private const val KEY_BOX_CLICKED = "box_clicked"
        private const val KEY_BUBBLE = "bubble_count"
        private const val KEY_BUBBLE_DAY = "bubble_day"
        private const val KEY_SIGN = "sign_days"
        private const val KEY_SIGN_DAY = "sign_day"
        private const val KEY_INIT_INSTALL = "init_install"
        private val instance by lazy { UserPrefs() }

        fun get(): UserPrefs = instance

        /**
         * Locale.US keeps the digits and the format fixed, so the stored strings compare equal
         * whatever the device locale.
         */
        fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }
}
