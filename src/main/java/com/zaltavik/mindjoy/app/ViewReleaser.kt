/*
 * Holds views that were added to other containers, so that one release() call detaches them all
 * and empties the list.
 */
package com.zaltavik.mindjoy.app

import android.view.View
import android.view.ViewGroup

/** Keeps the views that a page hangs outside its own (the banner), so that release() takes them down. */
object ViewReleaser {
    private val views = mutableListOf<View>()

    fun hold(view: View) {
        views.add(view)
    }

    fun release() {
        // A view that has no parent, such as a banner already removed, is skipped.
        views.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        views.clear()
    }
}
