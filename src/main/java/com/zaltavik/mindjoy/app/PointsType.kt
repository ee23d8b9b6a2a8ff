/*
 * Names the reward kinds, each with its own fixed coin amount.
 */
package com.zaltavik.mindjoy.app

import java.io.Serializable

/** What a reward is for, and the coins that it credits. */
enum class PointsType(val coins: Long) : Serializable {
    TodayBubble(100),
    ReadTextBoxPoint(500),
}
