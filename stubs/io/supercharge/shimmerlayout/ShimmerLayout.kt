/*
 * Stand-in for io.supercharge:shimmerlayout, which no registry serves: a FrameLayout that runs a
 * moving highlight across its children.
 */
package io.supercharge.shimmerlayout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The attributes are not read here, unlike io.supercharge's ShimmerLayout, which takes its
 * highlight colour, duration and auto-start from attributes such as shimmer_color and
 * shimmer_auto_start.
 */
class ShimmerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val paint = Paint()
    private var animator: ValueAnimator? = null

    /** Where the highlight's centre is, as a fraction of the width. */
    private var shimmerOffset = 0f

    fun startShimmerAnimation() {
        if (animator != null) return
        animator = ValueAnimator.ofFloat(-0.5f, 1.5f).apply {
            duration = 1500L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                shimmerOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (animator == null || width == 0) return
        val centre = shimmerOffset * width
        val band = width / 3f
        paint.shader = LinearGradient(centre - band, 0f, centre + band, 0f,
            intArrayOf(0, 0x66FFFFFF, 0), null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }
}
