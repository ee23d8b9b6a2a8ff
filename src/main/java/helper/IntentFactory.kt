/*
 * Builds the intent that opens the main screen and holds the extra key that carries a chosen game
 * type.
 */
package helper

import android.content.Context
import android.content.Intent
import com.zaltavik.mindjoy.ui.activity.MainActivity

object IntentFactory {
    const val KEY_GAME_TYPE = "key_game_type"

    fun createMainIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
}
