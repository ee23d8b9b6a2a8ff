/*
 * Helpers shared by the Robolectric tests. settle moves time forward, visibleTexts collects what a
 * view tree shows, and cards reads the full card list from the raw resource. nextStarted takes the
 * next started activity and asserts that it is the main screen.
 */
package com.zaltavik.mindjoy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets real-time waits on the IO dispatcher end, then runs the main looper on for [ms]. */
fun settle(ms: Long = 0) {
    // Three rounds of a 150 ms real sleep followed by a main-looper idle give work finishing on
    // another thread time to post back and run. Work that needs longer than these rounds is not
    // waited for.
    repeat(3) {
        Thread.sleep(150)
        shadowOf(Looper.getMainLooper()).idle()
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * isShown is false when the view or any ancestor is not visible, so a hidden view drops its whole
 * subtree. Only non-blank TextView texts are kept.
 */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

/**
 * Each non-blank line of the raw cards resource is one card, and blank lines are dropped so an
 * empty string never counts as a card.
 */
fun cards(): List<String> = App.instance().resources.openRawResource(com.fjoy.mind.joy.self.affirmation.R.raw.cards)
    .bufferedReader().readLines().filter { it.isNotBlank() }

/** The next activity started from the app: the main screen. */
fun nextStarted(): Intent {
    // Takes and removes the oldest recorded activity start. It returns null, and the test then
    // fails, when nothing was started.
    val intent = shadowOf(App.instance()).nextStartedActivity
    assertEquals(MainActivity::class.java.name, intent.component?.className)
    return intent
}
