/*
 * Starts the main screen from an activity, either plain or with a game type in the extras. Both
 * paths use IntentFactory's intent, so both reach the same activity.
 */
package navigation

import android.app.Activity
import com.zaltavik.mindjoy.ui.activity.MainActivity
import helper.IntentFactory

object Navigation {
    fun openMain(activity: Activity) {
        activity.startActivity(IntentFactory.createMainIntent(activity))
    }

    fun openGame(activity: Activity, type: MainActivity.GameType) {
        activity.startActivity(IntentFactory.createMainIntent(activity).putExtra(IntentFactory.KEY_GAME_TYPE, type))
    }
}
