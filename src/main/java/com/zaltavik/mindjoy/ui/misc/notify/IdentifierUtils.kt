/*
 * Supplies the fixed notification channel id and the base notification id.
 */
package com.zaltavik.mindjoy.ui.misc.notify

object IdentifierUtils {
    fun channelId(): String = "resident"

    fun notifyId(): Int = 1001
}
