/*
 * Gives text views and layouts 8 dp rounded corners by swapping a plain colour background for a
 * GradientDrawable of the same colour when each view is built. RoundLinearLayout keeps that
 * drawable, so later colour and stroke calls change it in place.
 */
package com.zaltavik.mindjoy.ui.widget.roundview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/** Replaces the view's background colour with the same colour in a rounded shape. */
private fun roundBackground(view: View): GradientDrawable = GradientDrawable().apply {
    cornerRadius = 8 * view.resources.displayMetrics.density
    // A background that is not a plain colour, or no background, becomes transparent (0).
    setColor((view.background as? ColorDrawable)?.color ?: 0)
    view.background = this
}

class RoundTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        roundBackground(this)
    }
}

class RoundFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        roundBackground(this)
    }
}

class RoundLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val shape = roundBackground(this)
    private var strokeColor = 0
    private var strokeWidthDp = 0

    /** Fills the rounded shape. */
    override fun setBackgroundColor(color: Int) {
        // Does not call super, which would put a plain colour back in place of the rounded shape.
        shape.setColor(color)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        // Example: 2 dp at density 3 gives a 6 px stroke; while the width is 0 the stroke has no
        // width.
        shape.setStroke((strokeWidthDp * resources.displayMetrics.density).toInt(), color)
    }

    fun setStrokeWidth(widthDp: Int) {
        strokeWidthDp = widthDp
        // Applies again with the stored colour, so width and colour can be set in either order.
        setStrokeColor(strokeColor)
    }
}
