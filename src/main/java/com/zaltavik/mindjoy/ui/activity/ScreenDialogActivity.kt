/*
 * Shows a full-screen, transparent dialog-style screen with today's date, the icon of the current
 * withdraw type, a configured payout amount with its currency symbol, a random count beside the
 * withdraw label and a message loaded in the background. initViews binds the lateinit views, so it
 * must run before setupContent writes to them. The OK button starts pulsing shortly after setup.
 * Tapping it opens the main screen, finishes this activity and logs an event, while the close icon
 * only finishes the activity.
 */
package com.zaltavik.mindjoy.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.app.CurrencyConfig
import com.zaltavik.mindjoy.app.EventLogger
import com.zaltavik.mindjoy.app.WithdrawConfig
import com.zaltavik.mindjoy.app.withdrawTypeOf
import com.zaltavik.mindjoy.ui.base.activity.IBaseActivity
import com.zaltavik.mindjoy.ui.misc.AppDataManager
import com.zaltavik.mindjoy.ui.widget.roundview.RoundTextView
import com.fjoy.mind.joy.self.affirmation.R
import androidx.lifecycle.lifecycleScope
import com.github.hujiaweibujidao.wava.Techniques
import com.github.hujiaweibujidao.wava.YoYo
import dialog.DialogHelper
import format.AmountFormatter
import format.DateFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LocaleHelper
import navigation.Navigation
import java.util.Date

class ScreenDialogActivity : IBaseActivity() {

    /**
     * Resolved lazily on first use, which is the date formatting in setupContent.
     */
    private val sysLocal by lazy { LocaleHelper.getSystemLocale(false) }

    private lateinit var titleTv: TextView
    private lateinit var timeTv: TextView
    private lateinit var crashIconIv: ImageView
    private lateinit var moneyTv: TextView
    private lateinit var peopleTv: TextView
    private lateinit var messageRtv: RoundTextView
    private lateinit var okRtv: RoundTextView
    private lateinit var closeIv: ImageView

    override fun getLayoutId(): Int {
        return R.layout.activity_screen_dialog
    }

    override fun getThemeId(): Int {
        return R.style.Custom_CyanTheme_Transparent
    }


    override fun initViews() {
        super.initViews()
        //内容延伸到状态栏下方
        val decorView = window.decorView
        // LAYOUT_STABLE keeps the reported insets fixed as the system bars show or hide, so the
        // layout does not jump when they change.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        // Reading any of these views before this point throws
        // UninitializedPropertyAccessException.
        titleTv = findViewById(R.id.title_tv)
        timeTv = findViewById(R.id.time_tv)
        crashIconIv = findViewById(R.id.crash_icon_iv)
        moneyTv = findViewById(R.id.money_tv)
        peopleTv = findViewById(R.id.people_tv)
        messageRtv = findViewById(R.id.message_rtv)
        okRtv = findViewById(R.id.ok_rtv)
        closeIv = findViewById(R.id.close_iv)
    }

    @SuppressLint("SetTextI18n")
    override fun setupContent() {
        super.setupContent()
        // The pattern gives year-month-day followed by the short weekday name in the system
        // locale, for example a date ending in "Mon" for English.
        timeTv.text = DateFormatter.format(Date(), "yyyy-MM-dd E", sysLocal)
        val withdrawType = withdrawTypeOf(App.instance())
        crashIconIv.setImageResource(withdrawType.imageRes)

        // The text is the currency symbol, one space, then the formatted withdraw amount.
        val payAmount = "${CurrencyConfig.currencySymbol()} ${AmountFormatter.format(WithdrawConfig.withdrawAmount())}"
        moneyTv.text = payAmount
        // A new number is drawn on each setupContent call and is not stored, so it changes
        // whenever the screen is set up again.
        val withdrawNum =
            com.zaltavik.luckgame.other.RandomUtils.randomInt(3000, 5000)
        peopleTv.text = "$withdrawNum ${getContext().getString(R.string.withdraw)}"
        // The work is tied to lifecycleScope, so it is cancelled when the activity is destroyed.
        // The fetch runs on the IO dispatcher and the text is set back on the main thread. A null
        // message keeps whatever text the layout already holds, and exceptions are printed and
        // otherwise ignored.
        lifecycleScope.launch {
            try {
                val m = withContext(Dispatchers.IO) {
                    AppDataManager.getInstance().getLockMessage()
                }
                m?.let {
                    messageRtv.text = it.text
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        closeIv.setOnClickListener { onCloseClicked(this@ScreenDialogActivity, it) }
        // The pulse starts 400 ms after setup and, once started, repeats with no end.
        okRtv.postDelayed({ startPulse(okRtv) }, 400)
        okRtv.setOnClickListener { onOkClicked(this@ScreenDialogActivity, it) }
    }

    companion object {

        /**
         * A repeat count of -1 makes the 1200 ms pulse loop for as long as the view is shown.
         */
        private fun startPulse(view: View) {
            YoYo.with(Techniques.Pulse)
                .duration(1200L)
                .interpolate(AccelerateDecelerateInterpolator())
                .repeat(-1)
                .playOn(view)
        }

        /**
         * The main screen is opened before this activity finishes, and the event is logged last.
         */
        private fun onOkClicked(activity: ScreenDialogActivity, v: View) {
            Navigation.openMain(activity)
            activity.finish()
            EventLogger.log("_live_click_out1")
        }

        private fun onCloseClicked(activity: ScreenDialogActivity, v: View) {
            activity.finish()
        }

        /**
         * Builds a plain explicit intent with no extras or flags; the caller adds any flags it
         * needs.
         */
        fun createIntent(mContext: Context): Intent {
            return Intent(mContext, ScreenDialogActivity::class.java)
        }
    }

    /**
     * Closing is delegated to DialogHelper with the current activity.
     */
    override fun closeDialog() {
        DialogHelper.close(getActivity())
    }
}
