/*
 * Turns HTML into styled text, and wraps text in a font tag coloured by an ARGB int.
 */
package spans

import android.text.Spanned
import androidx.core.text.HtmlCompat

object SpanUtils {
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Masking with 0xFFFFFF drops the alpha byte, so 0xFF336699 becomes #336699.
     */
    fun colorToHtml(text: String, color: Int): String = "<font color='#%06X'>%s</font>".format(color and 0xFFFFFF, text)
}
