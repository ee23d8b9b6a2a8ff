/*
 * Wraps a card with its deck position and a flag set once it is read.
 */
package com.zaltavik.mindjoy.model.bean

/** One card of a deck: its place in the deck (0 is read first) and its text. */
class ScannerCardBean(val index: Int, val card: CardDataBean) {
    var read: Boolean = false
}
