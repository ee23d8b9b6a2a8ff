/*
 * Stores the coin balance in private shared preferences behind a lazily made singleton, so every
 * caller sees the same instance.
 */
package com.zaltavik.mindjoy.model.prefs

import android.content.Context
import com.zaltavik.mindjoy.app.App

/** The user's coin balance. */
class CoinPrefs private constructor() {
    private val sp get() = App.instance().getSharedPreferences("coin_prefs", Context.MODE_PRIVATE)

    fun getCoins(): Long = sp.getLong(KEY_COINS, 0L)

    fun addCoins(coins: Long) {
        // Reads the balance and then writes the sum, so it starts from 0 when nothing is stored;
        // apply saves in the background.
        sp.edit().putLong(KEY_COINS, getCoins() + coins).apply()
    }

    companion object {
        private const val KEY_COINS = "coins"
        private val instance by lazy { CoinPrefs() }

        fun get(): CoinPrefs = instance
    }
}
