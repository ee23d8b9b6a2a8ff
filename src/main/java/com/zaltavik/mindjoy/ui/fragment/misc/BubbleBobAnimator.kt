/*
 * Moves a view up by 6 dp and back down within one animation.
 */
package com.zaltavik.mindjoy.ui.fragment.misc

import android.animation.ObjectAnimator
import android.view.View
import com.github.hujiaweibujidao.wava.BaseViewAnimator

/** The bubble's animation: it bobs up and back. */
class BubbleBobAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // Scaled by density: at density 3 the lift is 18 px.
        val lift = target.resources.displayMetrics.density * 6
        animatorAgent.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0f, -lift, 0f))
    }
}
