/*
 * Closes an activity at once; the zero transition set right after finish removes the exit
 * animation.
 */
package dialog

import android.app.Activity

object DialogHelper {
    /** Finishes the activity with no exit animation. */
    fun close(activity: Activity) {
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
