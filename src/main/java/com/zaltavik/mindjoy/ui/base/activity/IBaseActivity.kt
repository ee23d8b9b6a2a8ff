/*
 * Maps the base start-up hooks onto initViews and setupContent, in that order, and sends the back
 * key through closeDialog.
 */
package com.zaltavik.mindjoy.ui.base.activity

import android.content.Context
import android.view.KeyEvent

/** An ActivityBase for popups: initViews and setupContent, and the back key closes the dialog. */
abstract class IBaseActivity : ActivityBase() {

    open fun initViews() {}

    open fun setupContent() {}

    override fun initView() {
        super.initView()
        initViews()
    }

    override fun nextStep() {
        super.nextStep()
        setupContent()
    }

    fun getContext(): Context = this

    open fun closeDialog() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog()
            // Returning true stops the default back handling, so an override of closeDialog alone
            // decides whether the screen closes.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
