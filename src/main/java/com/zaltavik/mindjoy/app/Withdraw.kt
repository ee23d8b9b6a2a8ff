/*
 * Turns the stored coin balance into a cash amount, finds the currency symbol for the device
 * locale and picks a payout method from the configuration's country.
 */
package com.zaltavik.mindjoy.app

import android.content.Context
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import java.util.Currency
import java.util.Locale

object CurrencyConfig {
    /** The default locale's currency symbol; "$" where the locale names no country. */
    fun currencySymbol(): String = try {
        Currency.getInstance(Locale.getDefault()).getSymbol(Locale.getDefault())
    } catch (e: IllegalArgumentException) {
        "$"
    }
}

object WithdrawConfig {
    /**
     * 10000 coins make one unit, so 25000 coins give 2.5.
     */
    const val COINS_PER_UNIT = 10000.0

    /** The cash value of the user's coins. */
    fun withdrawAmount(): Double = CoinPrefs.get().getCoins() / COINS_PER_UNIT
}

/** A payout method and the countries that use it; PayPal serves the rest. */
enum class WithdrawType(val imageRes: Int, vararg val countries: String) {
    PayPal(R.drawable.icon_withdraw_paypal),
    Pix(R.drawable.icon_withdraw_pix, "BR"),
    GCash(R.drawable.icon_withdraw_gcash, "PH"),
}

fun withdrawTypeOf(context: Context): WithdrawType {
    // The first of the configuration's locales gives the two-letter country code, such as "BR".
    val country = context.resources.configuration.locales[0].country
    // Entries are tried in declaration order; a country in no list, or an empty country, falls
    // back to PayPal, whose own list is empty.
    return WithdrawType.values().firstOrNull { country in it.countries } ?: WithdrawType.PayPal
}
