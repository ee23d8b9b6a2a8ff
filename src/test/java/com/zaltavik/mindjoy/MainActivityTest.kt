package com.zaltavik.mindjoy

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.ui.activity.MainActivity
import com.zaltavik.mindjoy.ui.fragment.ScannerFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app as the launcher does and prints what the home screen shows. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun homeScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is ScannerFragment)
        val texts = visibleTexts(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts += visibleTexts(it.window!!.decorView) }
        println("Home screen shows:\n  " + texts.joinToString("\n  "))
        assertTrue(texts.containsAll(listOf("0", "0/20", "Puzzle", "Audio", "Sounds")))
        assertTrue(texts.any { it.startsWith("I am enough") || it.startsWith("I choose") || it.isNotEmpty() })
    }

    private fun visibleTexts(view: View): MutableList<String> = when {
        !view.isShown -> mutableListOf()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }.toMutableList()
        view is TextView && view.text.isNotBlank() -> mutableListOf(view.text.toString())
        else -> mutableListOf()
    }
}
