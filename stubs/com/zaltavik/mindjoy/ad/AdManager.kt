/*
 * Stand-in for the ad network, a service that is not rebuilt here: a reward video plays nothing and
 * reports itself watched, and there is no native ad to fill a container with.
 */
package com.zaltavik.mindjoy.ad

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment

class AdManager private constructor() {

    class RewardResult(private val rewarded: Boolean) {
        fun isReward(): Boolean = rewarded
    }

    suspend fun playRewardVideo(activity: Activity): RewardResult = RewardResult(true)

    /** No ad to show: the container is hidden. */
    fun setActivityView(activity: Activity, fragment: Fragment, container: AdNativeRelativeLayout) {
        container.visibility = View.GONE
    }

    companion object {
        val instance = AdManager()
    }
}

class AdNativeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs)
