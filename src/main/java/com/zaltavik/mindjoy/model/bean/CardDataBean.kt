package com.zaltavik.mindjoy.model.bean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardDataBean(
    val id: Long,
    val text: String,
    val tag: String,
    val path: String,
) {
    var level: Int = 0
    var enabled: Boolean = true
    var flagged: Boolean = false


    companion object {
        // Builds a fresh copy of the given bean off the main thread.
        suspend fun newDecryptCardDataBean(cardDataBean: CardDataBean): CardDataBean = withContext(Dispatchers.IO) {
            // Only constructor values carry over; level, enabled and flagged reset to 0, true and
            // false.
            CardDataBean(cardDataBean.id, cardDataBean.text, cardDataBean.tag, cardDataBean.path)
        }
    }
}
