/*
 * Connects child entry views to a callback interface whose methods all do nothing by default, so a
 * listener overrides only the entries it uses.
 */
package com.zaltavik.mindjoy.ui.widget.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fjoy.mind.joy.self.affirmation.R

/** A row of game entries; each layout puts inside it only its own entries. */
class GameEntryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnCustomClickListener {
        fun onWheelClick() {}

        fun onScratchClick() {}

        fun onTigerMachineClick() {}

        fun onClickPuzzle() {}

        fun onClickRecommendAudio() {}

        fun onClickRecommendSound() {}
    }

    /** Wires the entries that are present. */
    fun setOnCustomClickListener(listener: OnCustomClickListener) {
        // Each id is looked up among this view's descendants, and an id that the inflated layout
        // lacks is skipped; call this after the children exist, or no entry is wired.
        mapOf(
            R.id.wheel_entry to listener::onWheelClick,
            R.id.scratch_entry to listener::onScratchClick,
            R.id.tiger_machine_entry to listener::onTigerMachineClick,
            R.id.puzzle_entry to listener::onClickPuzzle,
            R.id.recommend_audio_entry to listener::onClickRecommendAudio,
            R.id.recommend_sound_entry to listener::onClickRecommendSound,
        ).forEach { (id, action) -> findViewById<View>(id)?.setOnClickListener { action() } }
    }
}
