/*
 * Picks random whole numbers within inclusive bounds for the luck game.
 */
package com.zaltavik.luckgame.other

import kotlin.random.Random

object RandomUtils {
    /** A number from min to max, both included. */
    fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)
}
