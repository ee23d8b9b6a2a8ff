/*
 * Opens the screen dialog activity through its own createIntent. It checks the date, the coin
 * balance shown as money, a payer count followed by a word, and a card. It also checks that close
 * and back finish the activity, and that OK finishes it, opens the main screen and logs an event.
 */
package com.zaltavik.mindjoy

import android.view.KeyEvent
import android.widget.TextView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.app.EventLogger
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.ui.activity.ScreenDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScreenDialogActivityTest {
    private fun start(): ScreenDialogActivity {
        return Robolectric.buildActivity(ScreenDialogActivity::class.java, ScreenDialogActivity.createIntent(App.instance())).setup().get()
    }

    private fun ScreenDialogActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsDateAmountOfCoinsPayersAndACard() {
        // 25000 coins are expected to show as "$ 2.50", so 10,000 coins make one dollar.
        CoinPrefs.get().addCoins(25000)
        val activity = start()
        settle()
        assertTrue(activity.text(R.id.time_tv).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\w+")))
        assertEquals("$ 2.50", activity.text(R.id.money_tv))
        // The people text splits on a single space into a number and a word. Only the number's
        // range, 3000 to 5000, is checked.
        val (payers, word) = activity.text(R.id.people_tv).split(" ")
        assertTrue(payers.toInt() in 3000..5000)
        assertEquals("withdrew", word)
        assertTrue(activity.text(R.id.message_rtv) in cards())
    }

    @Test
    fun okOpensMainFinishesAndLogs() {
        val activity = start()
        activity.findViewById<TextView>(R.id.ok_rtv).performClick()
        nextStarted()
        assertTrue(activity.isFinishing)
        // The last log line under EventLogger's tag must be this event, so the click logs after
        // anything else the activity logged.
        assertEquals("_live_click_out1", ShadowLog.getLogsForTag(EventLogger.TAG).last().msg)
    }

    @Test
    fun closeAndBackFinish() {
        // Close and back are tried on two separate activities, because the first one is already
        // finishing.
        val closed = start()
        closed.findViewById<android.view.View>(R.id.close_iv).performClick()
        assertTrue(closed.isFinishing)
        val backed = start()
        backed.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(backed.isFinishing)
    }
}
