/*
 * Exercises the home screen's scanner fragment under Robolectric. It covers the card deck and its
 * read timer, the 20-step box progress and its one-time payout, the day's bubbles, the balance,
 * daily sign-in, the entry buttons and the first-run guide. Each test seeds UserPrefs or CoinPrefs
 * first, then calls home, which builds MainActivity and takes the fragment from its container;
 * tearDown destroys that activity. Private fields of ItemTouchHelper and BoxProgressView are read
 * by reflection to reach state the views do not expose.
 */
package com.zaltavik.mindjoy

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.model.prefs.UserPrefs
import com.zaltavik.mindjoy.ui.activity.MainActivity
import com.zaltavik.mindjoy.ui.fragment.ScannerFragment
import com.zaltavik.mindjoy.ui.fragment.misc.SwipeCallback
import com.zaltavik.mindjoy.ui.receiver.AppActionReceiver
import com.zaltavik.mindjoy.ui.widget.other.BoxProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScannerFragmentTest {
    /**
     * The prefs are shared across the app and read when the screen is built, so seeding must
     * happen before home, or the screen must be rebuilt.
     */
    private val prefs = UserPrefs.get()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var fragment: ScannerFragment

    private fun home(newInstall: Boolean = false) {
        // The install flag is cleared so the first-run guide dialog stays away. guideThenBanner
        // passes true to keep the dialog.
        if (!newInstall) prefs.setInitInstall(false)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fragment = controller.get().supportFragmentManager.findFragmentById(R.id.container) as ScannerFragment
        // 100 ms of looper time lets the work the screen posts at startup run before the
        // assertions.
        settle(100)
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun shown(tag: String) = fragment.childFragmentManager.findFragmentByTag(tag) != null
    /**
     * Each progress box is a child of group_progress_ll with a GradientDrawable background, and
     * its default colour shows whether it is filled. For example, box 19 is yellow_900 at 20/20
     * and orange_50 at 19/20.
     */
    private fun boxColor(i: Int) = (view<LinearLayout>(R.id.group_progress_ll).getChildAt(i).background as GradientDrawable).color!!.defaultColor
    private fun color(id: Int) = App.instance().getColor(id)
    /**
     * The test counts the box as swinging when BoxProgressView's private boxAnimator is non-null.
     */
    private fun swinging() = BoxProgressView::class.java.getDeclaredField("boxAnimator").apply { isAccessible = true }.get(view(R.id.box_brv)) != null
    /**
     * Raises the stored box progress by n steps, with one increaseBoxProgress call per step.
     */
    private fun progress(n: Int) = repeat(n) { prefs.increaseBoxProgress() }

    @Test
    fun deckCountsDownThenSwipesAndDealsUnderTheRest() {
        home()
        val rv = view<RecyclerView>(R.id.scroll_rv)
        val helper = rv.getItemDecorationAt(0) as ItemTouchHelper
        // ItemTouchHelper keeps its callback in the private mCallback field. Reaching it lets the
        // test read isItemViewSwipeEnabled and call onSwiped directly instead of simulating a
        // drag.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as SwipeCallback
        // The last adapter position is taken as the top card of the stack.
        val top = { rv.findViewHolderForAdapterPosition(rv.adapter!!.itemCount - 1)!! }
        assertEquals(6, rv.adapter!!.itemCount)
        // a right swipe over the deck is the deck's, not the screen's swipe-back
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300f, 300f, 0))
        assertFalse(controller.get().isFinishing)
        assertTrue(top().itemView.findViewById<TextView>(R.id.card_text_tv).text in cards())
        // The top card shows a countdown that starts at 5 s, and swiping stays disabled until it
        // ends.
        assertTrue("Reading… 5s" in visibleTexts(top().itemView))
        assertFalse(swipe.isItemViewSwipeEnabled)
        // After five seconds the read counts: progress becomes 1/20 and swiping is enabled.
        settle(5000)
        assertEquals("1/20", text(R.id.progress_tv))
        assertTrue(swipe.isItemViewSwipeEnabled)
        swipe.onSwiped(top(), ItemTouchHelper.RIGHT)
        // One swipe takes the count from 6 to 11, so the swipe dealt more cards than it removed.
        assertEquals(11, rv.adapter!!.itemCount)
        // Four more swipes follow with no five-second wait. The five-reads dialog must not appear
        // before any of them, only once the fifth swipe has settled.
        repeat(4) {
            assertFalse(shown("ReadTextTotal5Dialog"))
            settle()
            swipe.onSwiped(top(), ItemTouchHelper.RIGHT)
        }
        settle()
        // 11 minus four swipes is 7, so these swipes dealt no new cards.
        assertEquals(7, rv.adapter!!.itemCount)
        assertTrue(shown("ReadTextTotal5Dialog"))
    }

    @Test
    fun fullBoxSwingsAndPaysOnce() {
        // Twenty steps fill the box before the screen is built.
        progress(20)
        home()
        assertEquals("20/20", text(R.id.progress_tv))
        assertEquals(color(R.color.yellow_900), boxColor(19))
        val box = view<View>(R.id.box_iv)
        // The swing starts a little after the screen shows, and 500 ms is enough for it to begin
        // here.
        settle(500)
        assertTrue(swinging())
        box.performClick()
        settle(1000)
        // Opening the full box pays 500 coins and stops the swing. The clicked flag it leaves in
        // prefs keeps the second click at 500.
        assertEquals(500L, CoinPrefs.get().getCoins())
        assertTrue(prefs.boxProgress.isClicked())
        assertFalse(swinging())
        box.performClick()
        settle(1000)
        assertEquals(500L, CoinPrefs.get().getCoins())
    }

    @Test
    fun boxPaysOnlyFromTwentyToThirtyAndShowsAtMostTwenty() {
        // At 19 steps the last box stays orange_50, nothing swings, and a click pays 0.
        progress(19)
        home()
        assertEquals("19/20", text(R.id.progress_tv))
        assertEquals(color(R.color.orange_50), boxColor(19))
        settle(500)
        assertFalse(swinging())
        view<View>(R.id.box_iv).performClick()
        settle()
        assertEquals(0L, CoinPrefs.get().getCoins())
        // Eleven more steps make 30. The label must still cap at 20/20, and the box must still pay
        // 500.
        progress(11)
        // The screen is rebuilt so it reads the new progress.
        controller.destroy()
        home()
        assertEquals("20/20", text(R.id.progress_tv))
        view<View>(R.id.box_iv).performClick()
        settle()
        assertEquals(500L, CoinPrefs.get().getCoins())
        // opened before its swing began: the swing stays off
        settle(500)
        assertFalse(swinging())
    }

    @Test
    fun bubblesLeftTodayPayAndGo() {
        // One bubble is marked as read beforehand, so two of the day's bubbles are expected.
        prefs.doneReadBubbleCount()
        home()
        val bubbles = view<LinearLayout>(R.id.bubble_ll)
        assertEquals(2, bubbles.childCount)
        bubbles.getChildAt(0).performClick()
        settle(500)
        assertEquals(1, bubbles.childCount)
        // The show count goes from 1 to 2, and the balance of 100 shows that one bubble pays 100
        // coins.
        assertEquals(2, prefs.dayReadBubble.getShowCount())
        assertEquals("100", text(R.id.balance_tv))
        // A DayCount stamped with a past day reports zero shown, so counts from an earlier day do
        // not carry over.
        assertEquals(0, UserPrefs.DayCount("2000-01-01", 3).getShowCount())
    }

    @Test
    fun balanceFollowsPointsBroadcast() {
        home()
        CoinPrefs.get().addCoins(300)
        // The coins change only in prefs, and the balance label is expected to reach 300 after the
        // points broadcast. The broadcast's type does not have to match how the coins were added.
        AppActionReceiver.sendPointsType(App.instance(), PointsType.TodayBubble)
        settle()
        assertEquals("300", text(R.id.balance_tv))
    }

    @Test
    fun signInOncePerDayUpToThirtyDays() {
        home()
        // The first tap signs in day 1 and hides the tip. A second tap on the same day shows the
        // completed dialog instead.
        view<View>(R.id.calendar_iv).performClick()
        settle()
        assertTrue(shown("ToDaySignInDialog"))
        assertEquals(1, prefs.daySign.getSignInDays())
        assertEquals(View.GONE, view<View>(R.id.calendar_tip_rfl).visibility)
        view<View>(R.id.calendar_iv).performClick()
        settle()
        assertTrue(shown("DailySignCompletedDialog"))
        // Writes the sign state straight into the user_prefs file as 30 days ending on a past day.
        // A tap must not raise the count past 30 even though a new day has begun.
        App.instance().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
            .putInt("sign_days", 30).putString("sign_day", "2000-01-01").commit()
        view<View>(R.id.calendar_iv).performClick()
        assertEquals(30, prefs.daySign.getSignInDays())
    }

    @Test
    fun entriesOpenMainAndAdIsHidden() {
        home()
        // Each click must start the main screen. nextStarted takes one recorded start per click,
        // so a click that starts nothing fails the test.
        listOf(R.id.points_rll, R.id.puzzle_entry, R.id.recommend_audio_entry, R.id.recommend_sound_entry).forEach {
            view<View>(it).performClick()
            nextStarted()
        }
        // The ad container is expected to stay hidden.
        assertEquals(View.GONE, view<View>(R.id.ad_rl).visibility)
    }

    private fun guideThenBanner(button: Int): Boolean {
        // A new install keeps the guide dialog, which is then the latest dialog shown.
        home(newInstall = true)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        settle()
        // Reports whether the encouragement banner is on screen after the guide is closed with the
        // given button.
        return "Well done! Keep reading." in visibleTexts(controller.get().window.decorView)
    }

    @Test
    fun guideClosedShowsBannerAtOnce() {
        // Closing the guide with the negative button shows the banner at once and clears the
        // first-install flag.
        assertTrue(guideThenBanner(DialogInterface.BUTTON_NEGATIVE))
        assertFalse(prefs.isInitInstall())
    }

    @Test
    fun guideOkShowsBannerOnNextShow() {
        assertFalse(guideThenBanner(DialogInterface.BUTTON_POSITIVE))
        // Confirming the guide defers the banner until the screen pauses and resumes.
        controller.pause().resume()
        settle()
        assertTrue("Well done! Keep reading." in visibleTexts(controller.get().window.decorView))
    }
}
