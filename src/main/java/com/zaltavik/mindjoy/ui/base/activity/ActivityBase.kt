/*
 * Sets one start-up order for every screen: theme, system bars, layout, then the initView and
 * nextStep hooks. It also turns a right swipe on touches that no child view handled into
 * onSwipeBack.
 */
package com.zaltavik.mindjoy.ui.base.activity

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import kotlin.math.abs

abstract class ActivityBase : AppCompatActivity() {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, from which the swipe distance is measured.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate so that the theme applies to the window and to
        // every view inflated afterwards.
        setTheme(getThemeId())
        super.onCreate(savedInstanceState)
        initStatusBar()
        initNavigationBar()
        // initView runs after setContentView, so findViewById works there; nextStep comes last,
        // once the views are ready.
        setContentView(getLayoutId())
        initView()
        nextStep()
    }

    abstract fun getLayoutId(): Int

    open fun getThemeId(): Int = applicationInfo.theme

    open fun initStatusBar() {}

    open fun initNavigationBar() {}

    open fun initView() {}

    open fun nextStep() {}

    fun getActivity(): Activity = this

    fun getHostActivity(): Activity = this

    fun getScope(): LifecycleCoroutineScope = lifecycleScope

    /** A right swipe across a third of the screen or more; by default it finishes the activity. */
    open fun onSwipeBack() {
        finish()
    }

    /** Sees the gestures that no view took, so that a card or a list keeps its own swipes. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.rawX - downX
                // Example: on a 1080 px wide screen the finger must end more than 360 px to the
                // right and move farther across than up or down.
                if (dx > resources.displayMetrics.widthPixels / 3f && dx > abs(event.rawY - downY)) {
                    onSwipeBack()
                    // Consumes the gesture so that the default handling does not see it.
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
