/*
 * Makes an activity's status bar or navigation bar transparent. Each call first sets
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the window needs before it applies the colour given to
 * either bar.
 */
package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

/** Draws the system bars transparent, over the content. */
object StatusBarHelper {
    fun setupStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    fun setupNavigationBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.navigationBarColor = Color.TRANSPARENT
    }
}
