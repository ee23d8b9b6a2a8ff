/*
 * Lets ItemTouchHelper swipe only the top card sideways and never drag, and passes finished swipes
 * and live offsets to one listener. Swiping can be switched off and on at run time.
 */
package com.zaltavik.mindjoy.ui.fragment.misc

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Swipes the top card (the last position) left or right, while swiping is enabled. */
class SwipeCallback : ItemTouchHelper.Callback() {
    private var swipeEnabled = true
    private var listener: SwipeListener? = null

    interface SwipeListener {
        fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int, direction: Int)

        fun onSwiping(viewHolder: RecyclerView.ViewHolder?, moveDistance: Float)
    }

    fun enableSwipe() {
        swipeEnabled = true
    }

    fun disableSwipe() {
        swipeEnabled = false
    }

    fun setSwipeListener(listener: SwipeListener) {
        this.listener = listener
    }

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The top card is the last adapter position, the one OverLayCardLayoutManager draws on
        // top; every other holder gets no swipe directions.
        val top = viewHolder.adapterPosition == (recyclerView.adapter?.itemCount ?: 0) - 1
        return makeMovementFlags(0, if (top) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0)
    }

    /**
     * With no drag flags set, items are never reordered.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition can be NO_POSITION (-1) if the item left the adapter in the meantime.
        listener?.onSwiped(viewHolder, viewHolder.adapterPosition, direction)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // super moves the view by dX; the listener then gets dX, negative for a left swipe and
        // positive for a right one.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        listener?.onSwiping(viewHolder, dX)
    }
}
