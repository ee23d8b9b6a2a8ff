/*
 * Drives the lock-screen activity under Robolectric. It checks the clock and date texts, the fixed
 * title and hint, and that the message is one of the cards in the raw card list. The three ways
 * out are the OK button, a game entry and a right swipe, and each must start the main screen and
 * finish the activity. The back key must be consumed without finishing. The last test checks which
 * fields a card copy takes from its source and which it resets.
 */
package com.zaltavik.mindjoy

import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.model.bean.CardDataBean
import com.zaltavik.mindjoy.ui.activity.LockScreenActivity
import com.zaltavik.mindjoy.ui.activity.MainActivity
import helper.IntentFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTimeTitleHintAndACard() {
        // Waits out pending background work, plus one second of looper time, before any text is
        // read.
        settle(1000)
        // Only the shape is checked, for example 09:05, because the value depends on the clock at
        // run time.
        assertTrue(text(R.id.time_tv).matches(Regex("\\d\\d:\\d\\d")))
        // Expects a four-digit year, two-digit month and day, a space, then one word such as the
        // weekday name.
        assertTrue(text(R.id.time_desc_tv).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\w+")))
        assertEquals("Mind Joy:", text(R.id.title_tv))
        assertEquals("Swipe right to unlock >>", text(R.id.unlock_tv))
        assertTrue(text(R.id.message_tv) in cards())
    }

    @Test
    fun okOpensMainAndFinishes() {
        activity.findViewById<TextView>(R.id.ok_rtv).performClick()
        nextStarted()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun gameEntryOpensMainWithItsGame() {
        activity.findViewById<TextView>(R.id.scratch_entry).performClick()
        // The game type is read back as a Serializable extra and must equal the scratch-page type
        // that was clicked.
        assertEquals(MainActivity.GameType.NewScratchPage, nextStarted().getSerializableExtra(IntentFactory.KEY_GAME_TYPE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rightSwipeOpensMainAndFinishes() {
        // The finger moves from x=10 to x=400 in 50 ms and drifts only 10 px vertically, which the
        // activity must treat as a right swipe.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 400f, 410f, 0))
        nextStarted()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backKeyIsSwallowed() {
        // A true return from onKeyDown means the key was consumed, and the activity must not be
        // finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun cardCopyKeepsConstructorValuesAndResetsTheRest() = runBlocking {
        // level, enabled and flagged are set away from their defaults. The expected list says they
        // come back as 0, true and false, while id (as a Long 7), text, tag and path are kept.
        val card = CardDataBean(7, "text", "tag", "path").apply { level = 3; enabled = false; flagged = true }
        val copy = CardDataBean.newDecryptCardDataBean(card)
        assertEquals(listOf<Any>(7L, "text", "tag", "path", 0, true, false),
            listOf(copy.id, copy.text, copy.tag, copy.path, copy.level, copy.enabled, copy.flagged))
    }
}
