/*
 * Returns the first, highest-priority locale from the app's configuration or from the whole
 * system's configuration, which can differ.
 */
package locale

import android.content.res.Resources
import com.zaltavik.mindjoy.app.App
import java.util.Locale

object LocaleHelper {
    /** The device's locale, or the app's own when fromApp is true. */
    fun getSystemLocale(fromApp: Boolean): Locale =
        (if (fromApp) App.instance().resources else Resources.getSystem()).configuration.locales[0]
}
