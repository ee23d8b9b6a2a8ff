/*
 * Launches the main activity the way a launcher would and checks the home screen. ScannerFragment
 * must sit in the container. The texts visible in the window and in the latest dialog must include
 * the zero balance, 0/20 progress, the three entry labels and at least one card. The collected
 * texts are also printed to the test output.
 */
package com.zaltavik.mindjoy

import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.ui.activity.MainActivity
import com.zaltavik.mindjoy.ui.fragment.ScannerFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Starts the app as the launcher does and prints what the home screen shows (README). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun homeScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        settle(1000)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ScannerFragment)
        // The dialog has its own window and view tree, so its texts are gathered separately. The
        // !! makes the test fail at once if no dialog was shown.
        val texts = visibleTexts(activity.window.decorView) + visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        println("Home screen shows:\n  " + texts.joinToString("\n  "))
        assertTrue(texts.containsAll(listOf("0", "0/20", "Puzzle", "Audio", "Sounds")) && texts.any { it in cards() })
        controller.destroy()
    }
}
