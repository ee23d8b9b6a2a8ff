/*
 * Formats dates, cash amounts and coin counts, using the caller's locale for dates and the
 * device's for numbers.
 */
package format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /**
     * Each call makes its own formatter, so concurrent callers share no state.
     */
    fun format(date: Date, pattern: String, locale: Locale): String = SimpleDateFormat(pattern, locale).format(date)
}

/**
 * The default locale sets the separators, so 12.5 can come out as 12,50.
 */
object AmountFormatter {
    /** Two decimals, for example 12.50. */
    fun format(amount: Double): String = String.format(Locale.getDefault(), "%.2f", amount)
}

object CoinFormatter {
    /** Grouped thousands, for example 12,345. */
    fun format(coins: Long): String = String.format(Locale.getDefault(), "%,d", coins)
}
