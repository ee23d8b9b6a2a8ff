/*
 * Gives each destination its own entry point, but all of them start the same plain main-screen
 * intent. A caller needs only a Context, and no extra tells the destinations apart.
 */
package navigation

import android.content.Context
import helper.IntentFactory

/** The points, puzzle, audio and sound pages are not in this project: each entry opens the main screen. */
object Navigator {
    fun toPoints(context: Context) = open(context)

    fun toPuzzleGame(context: Context) = open(context)

    fun toListenEnjoy(context: Context) = open(context)

    fun toNaturalSounds(context: Context) = open(context)

    private fun open(context: Context) {
        context.startActivity(IntentFactory.createMainIntent(context))
    }
}
