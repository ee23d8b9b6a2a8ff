/*
 * Hosts the home screen fragment in its container once the base class has set the layout.
 */
package com.zaltavik.mindjoy.ui.activity

import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.ui.base.activity.ActivityBase
import com.zaltavik.mindjoy.ui.fragment.ScannerFragment

/** The launcher: the home screen, ScannerFragment. */
class MainActivity : ActivityBase() {

    enum class GameType { WheelPage, NewScratchPage, NewTigerMachinePage }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        super.initView()
        // After a recreation the fragment manager restores the fragment it had, so a new one is
        // added only when the container is empty; without this check a rotation would replace it.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, ScannerFragment.newInstance()).commit()
        }
    }
}
