/*
 * Draws a row of equal square cells across 70% of the screen width, colouring the first `progress`
 * cells as filled and the rest as empty, next to a box image that reports clicks and can swing
 * endlessly. The cells are created once in onFinishInflate from the totalProgress value at that
 * moment, and setProgress only repaints cells that already exist. The swing is started through a
 * runnable posted on the box image with a 400 ms delay, and stopBoxAnimation cancels both a
 * pending start and a running swing.
 */
package com.zaltavik.mindjoy.ui.widget.other

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zaltavik.mindjoy.ui.widget.roundview.RoundLinearLayout
import com.zaltavik.mindjoy.utils.ScreenUtils
import com.fjoy.mind.joy.self.affirmation.R
import com.daimajia.androidanimations.library.YoYo.YoYoString
import com.github.hujiaweibujidao.wava.Techniques
import com.github.hujiaweibujidao.wava.YoYo

class BoxProgressView : FrameLayout {

    /**
     * With no single-argument constructor, the view can only be created with an attribute set, as
     * when inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }


    /**
     * Number of filled cells; only values from 0 to the cell count are painted, and others are
     * ignored by updateBoxColors.
     */
    private var progress = 0;
    private var totalProgress = 20;

    private lateinit var mContext: Context
    private lateinit var groupProgressLl: LinearLayout;
    private lateinit var boxIv: ImageView;

    private var boxAnimator: YoYoString? = null;
    /**
     * repeat(-1) makes the swing endless; boxAnimator is set only when this runnable actually
     * runs.
     */
    private val startSwing = Runnable { boxAnimator = YoYo.with(Techniques.Swing).duration(1000L).interpolate(AccelerateDecelerateInterpolator()).repeat(-1).playOn(boxIv) }

    var onBoxClickLister: OnBoxClickListener? = null;

    private fun initView(context: Context) {
        this.mContext = context
        // If no inflater is available, the method returns without inflating, and the animation
        // methods then return early through their isInitialized checks.
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                ?: return
        inflater.inflate(R.layout.view_box_progress, this, true);
        groupProgressLl = findViewById(R.id.group_progress_ll)
        boxIv = findViewById(R.id.box_iv)

        // The listener is read at click time, so it can be assigned after construction.
        boxIv.setOnClickListener {
            onBoxClickLister?.onClick(boxIv);
        }
    }

    fun setInitBoxCount(count: Int) {
        totalProgress = count
    }

    fun startBoxAnimation() {
        if (!this::boxIv.isInitialized) {
            return
        }
// 不得重复调用播放动画
        if (boxAnimator != null && boxAnimator!!.isRunning) {
            return;
        }
        // The animator is assigned only after the 400 ms delay; a start still pending is replaced.
        boxIv.removeCallbacks(startSwing)
        boxIv.postDelayed(startSwing, 400);
    }

    /**
     * 停止宝箱 box 类型的动画
     */
    fun stopBoxAnimation() {
        if (!this::boxIv.isInitialized) {
            return
        }
        boxIv.removeCallbacks(startSwing)
        // Clearing boxAnimator lets the next startBoxAnimation schedule a fresh swing.
        if (boxAnimator != null) {
            boxAnimator!!.stop(true);
        }
        boxAnimator = null;
    }


    /**
     * Being an abstract class rather than an interface, a listener must be supplied as an object
     * expression, not a lambda.
     */
    abstract class OnBoxClickListener {
        abstract fun onClick(view: View)
    }


    /**
     * 设置当前进度值
     */
    fun setProgress(value: Int) {
        // Before onFinishInflate has added the cells, the value is only stored and is painted
        // there.
        progress = value
        if (groupProgressLl.childCount > 0) {
            // 更新填充部分的颜色
            updateBoxColors()
        }
    }

    /**
     * 更新宝箱颜色
     */
    private fun updateBoxColors() {
        val boxCount = groupProgressLl.childCount;
        if (boxCount == 0) {
            return;
        }

        // With 20 cells, a progress of -1 or 21 leaves every cell's colours unchanged.
        if (progress < 0 || progress > boxCount) {
            return;
        }

        for (i in 0 until boxCount) {
            val childView = groupProgressLl.getChildAt(i);
            if (childView is RoundLinearLayout) {
                // Cells with index below progress are filled; for progress 3, cells 0, 1 and 2
                // turn yellow.
                if (i <= progress - 1) {
                    childView.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.yellow_900
                        )
                    );
                    childView.setStrokeColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.yellow_900
                        )
                    );
                } else {
                    childView.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.orange_50
                        )
                    );
                    childView.setStrokeColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.orange_100
                        )
                    );
                    // The stroke width is set only on empty cells; filled cells keep whatever
                    // width they already had.
                    childView.setStrokeWidth(1);
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()


        // 占屏幕 70% 宽度的空间
        val totalWidth = (ScreenUtils.screenWidth(mContext) * 0.7f).toInt();

        groupProgressLl.layoutParams.width = totalWidth;

        val dividerWidth = ScreenUtils.dpToPx(mContext, 2f);
        // Subtracts the gaps between cells and splits the rest evenly; if 2 dp came to 6 px, 20
        // cells give (756 - 114) / 20 = 32 px, and the integer remainder stays unused.
        val boxWidth: Int = (totalWidth - dividerWidth * (totalProgress - 1)) / totalProgress;

        for (i in 0 until totalProgress) {

            val boxView: View = RoundLinearLayout(mContext);

            // Height equals width, so each cell is square.
            val layoutParams = LinearLayout.LayoutParams(boxWidth, boxWidth)

            boxView.layoutParams = layoutParams;

            // Only the gaps between cells get a margin, which matches the totalProgress - 1
            // dividers counted in the width.
            if (i != totalProgress - 1) {
                layoutParams.marginEnd = ScreenUtils.dpToPx(mContext, 2f);
            }

            groupProgressLl.addView(boxView);
        }

        // 初始化后更新一次颜色
        updateBoxColors();
    }
}
