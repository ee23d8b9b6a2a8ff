/*
 * Lays out only the last SHOWN adapter items, all at the left edge. Each level below the top is
 * pushed down 10 dp and narrowed by 5 percent.
 */
package com.zaltavik.mindjoy.ui.fragment.misc

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaltavik.mindjoy.utils.ScreenUtils

/** Stacks the last few items, each a little lower and smaller than the one after it; the last is on top. */
class OverLayCardLayoutManager(context: Context) : RecyclerView.LayoutManager() {
    private val offset = ScreenUtils.dpToPx(context, 10f)

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every pass scraps all attached views and adds the shown ones again, so a change in
        // itemCount is picked up on the next layout.
        detachAndScrapAttachedViews(recycler)
        for (position in maxOf(0, itemCount - SHOWN) until itemCount) {
            val view = recycler.getViewForPosition(position)
            // Views are added in position order, so the last item is drawn above the others.
            addView(view)
            measureChildWithMargins(view, 0, 0)
            // Example: with 5 items, positions 2, 3 and 4 get levels 2, 1 and 0, tops of 20, 10
            // and 0 dp, and scaleX of 0.9, 0.95 and 1.
            val level = itemCount - 1 - position
            val top = level * offset
            layoutDecoratedWithMargins(view, 0, top, getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view))
            view.scaleX = 1f - level * 0.05f
        }
    }

    companion object {
        const val SHOWN = 3
    }
}
