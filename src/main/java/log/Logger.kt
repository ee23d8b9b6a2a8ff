/*
 * Passes debug messages unchanged to Android's Log at debug level.
 */
package log

import android.util.Log

object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
