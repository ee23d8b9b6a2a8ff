/*
 * Loads the affirmation lines once and deals them into six-card decks that cycle through the whole
 * list. Non-blank lines become cards with ids from 1 in file order. The shared ScannerCard keeps
 * the current deck and the place where the next deal starts. getScannerCard deals a new deck
 * whenever the current one has been emptied.
 */
package com.zaltavik.mindjoy.ui.misc

import android.content.Context
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.model.bean.CardDataBean
import com.zaltavik.mindjoy.model.bean.ScannerCardBean

/** The affirmation cards of res/raw/cards.txt, one a line. */
class AppDataManager private constructor() {

    /** A copy of one card, for the lock screen and the popup. */
    suspend fun getLockMessage(): CardDataBean? =
        scannerCard.readCards(App.instance()).randomOrNull()?.let { CardDataBean.newDecryptCardDataBean(it) }

    /** The home screen's deck: six cards a deal, index 5 first, so that index 0 is on top. */
    class ScannerCard {
        private var cards: List<CardDataBean> = emptyList()
        private val deck = mutableListOf<ScannerCardBean>()
        private var next = 0

        @Synchronized
        fun readCards(context: Context): List<CardDataBean> {
            if (cards.isEmpty()) {
                // Loaded once and kept; an empty file leaves cards empty, so it is read again on
                // the next call.
                cards = context.resources.openRawResource(R.raw.cards).bufferedReader().readLines()
                    .filter { it.isNotBlank() }
                    .mapIndexed { i, text -> CardDataBean(i + 1L, text.trim(), "affirmation", "raw/cards.txt") }
            }
            return cards
        }

        fun initScannerCard(context: Context) {
            readCards(context)
            deal()
        }

        /** The current deck; an empty one is dealt again from the next six cards, wrapping round. */
        @Synchronized
        fun getScannerCard(): List<ScannerCardBean> {
            if (deck.isEmpty()) deal()
            // Returns a copy, so callers cannot change the deck itself.
            return deck.toList()
        }

        @Synchronized
        fun clearScannerCards() {
            deck.clear()
        }

        @Synchronized
        private fun deal() {
            // With no cards loaded the deck stays as it is, so getScannerCard can return an empty
            // list.
            if (cards.isEmpty()) return
            deck.clear()
            // Example: with 10 cards and next at 6, indexes 5 down to 0 take cards[1], [0], [9],
            // [8], [7] and [6], and next becomes 2.
            deck.addAll((DECK_SIZE - 1 downTo 0).map { ScannerCardBean(it, cards[(next + it) % cards.size]) })
            next = (next + DECK_SIZE) % cards.size
        }
    }

    companion object {
        const val DECK_SIZE = 6
        val scannerCard = ScannerCard()
        private val instance = AppDataManager()

        fun getInstance(): AppDataManager = instance
    }
}
