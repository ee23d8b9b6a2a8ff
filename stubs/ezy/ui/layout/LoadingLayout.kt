/*
 * Stand-in for com.github.czy1121:loadinglayout, which no registry serves: a FrameLayout around its
 * content that shows a loading spinner, an empty message or the content.
 */
package ezy.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val loading = ProgressBar(context)
    private val empty = TextView(context).apply { text = "Nothing here yet" }
    private var content: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        content = getChildAt(0)
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(empty, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        showContent()
    }

    fun showLoading() = show(loading)

    fun showEmpty() = show(empty)

    fun showContent() = show(content)

    private fun show(view: View?) {
        for (index in 0 until childCount) {
            getChildAt(index).visibility = if (getChildAt(index) == view) View.VISIBLE else View.GONE
        }
    }
}
