/*
 * Shows a full-screen lock screen that can appear over the keyguard, with a ticking clock, a
 * loaded message and entry points to the main screen or to three games. initView binds the views
 * and sets window flags; nextStep then wires the clicks, starts the animations, loads the message
 * and starts a one-second timer. Every exit path opens another screen through Navigation, and the
 * timer stops when the activity is destroyed.
 */
package com.zaltavik.mindjoy.ui.activity

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.zaltavik.mindjoy.ui.base.activity.ActivityBase
import com.zaltavik.mindjoy.ui.misc.AppDataManager
import com.zaltavik.mindjoy.ui.widget.other.GameEntryView
import com.zaltavik.mindjoy.ui.widget.roundview.RoundTextView
import com.fjoy.mind.joy.self.affirmation.R
import com.github.hujiaweibujidao.wava.Techniques
import com.github.hujiaweibujidao.wava.YoYo
import format.DateFormatter
import io.supercharge.shimmerlayout.ShimmerLayout
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LocaleHelper
import navigation.Navigation
import statusbar.StatusBarHelper

class LockScreenActivity : ActivityBase() {

    private lateinit var timeTv: TextView
    private lateinit var timeDescTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var messageTv: TextView
    private lateinit var okRtv: RoundTextView
    private lateinit var gameEntryView: GameEntryView
    private lateinit var unlockTv: TextView
    private lateinit var shimmerSl: ShimmerLayout

    /**
     * Nullable so onDestroy can cancel it and drop the reference.
     */
    private var timer: Timer? = null

    /**
     * Resolved once on first use, so every clock refresh formats with the same locale.
     */
    private val sysLocal: Locale by lazy { LocaleHelper.getSystemLocale(false) }

    private fun onOkClick() {
        Navigation.openMain(getActivity())
        finish()
    }

    /**
     * YoYo treats a repeat count of -1 as endless, so the 1200 ms pulse on the OK button keeps
     * running while the screen is shown.
     */
    private fun startPulse(view: RoundTextView) {
        YoYo.with(Techniques.Pulse).duration(1200L).interpolate(AccelerateDecelerateInterpolator())
                .repeat(-1).playOn(view)
    }

    /**
     * Swiping back also lands on the main screen, so leaving the lock screen by swiping still
     * opens the app.
     */
    override fun onSwipeBack() {
        super.onSwipeBack()
        Navigation.openMain(getActivity())
    }

    override fun initStatusBar() {
        StatusBarHelper.setupStatusBar(getHostActivity())
    }

    override fun initNavigationBar() {
        StatusBarHelper.setupNavigationBar(getHostActivity())
    }

    override fun getThemeId(): Int {
        return R.style.Custom_CyanTheme_Transparent
    }

    @SuppressLint("SetTextI18n")
    override fun nextStep() {
        super.nextStep()

        gameEntryView.setOnCustomClickListener(object : GameEntryView.OnCustomClickListener {
            override fun onWheelClick() {
                Navigation.openGame(getActivity(), MainActivity.GameType.WheelPage)
                finish()
            }

            override fun onScratchClick() {
                Navigation.openGame(getActivity(), MainActivity.GameType.NewScratchPage)
                finish()
            }

            override fun onTigerMachineClick() {
                Navigation.openGame(getActivity(), MainActivity.GameType.NewTigerMachinePage)
                finish()
            }
        })

        // Fills in the clock at once, because the timer's first tick comes only after one second.
        updateTimeInfo()
        shimmerSl.startShimmerAnimation()
        titleTv.text = "${getActivity().getString(R.string.mind_joy_app_name)}:"
        unlockTv.text = "${getActivity().getString(R.string.swipe_right_to_unlock)} >>"
        okRtv.setOnClickListener {
            onOkClick()
        }
        // The pulse starts 400 ms after this call rather than straight away.
        okRtv.postDelayed({ startPulse(okRtv) }, 400L)

        // The message is fetched on the IO dispatcher and then set in the scope's context. A null
        // result leaves the layout's text unchanged, and any exception is only printed.
        getScope().launch {
            try {
                val message = withContext(Dispatchers.IO) {
                    AppDataManager.getInstance().getLockMessage()
                }
                message?.let {
                    messageTv.text = it.text
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Keeps an existing Timer instead of creating a second one.
        timer = timer ?: Timer()
        // Ticks begin after 1000 ms and repeat every 1000 ms on the Timer's own thread, not the UI
        // thread.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                this@LockScreenActivity.updateTimeInfo()
            }
        }, 1000L, 1000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from calling updateTimeInfo after the views are gone.
        timer?.cancel()
        timer = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lock_screen
    }

    // The back key is swallowed so the lock screen cannot be left with it
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initView() {
        super.initView()

        // Lets the window show above the keyguard, dismiss it, switch the screen on and keep it on
        // while visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Lays the content out behind the status and navigation bars.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        timeTv = findViewById(R.id.time_tv)
        timeDescTv = findViewById(R.id.time_desc_tv)
        titleTv = findViewById(R.id.title_tv)
        messageTv = findViewById(R.id.message_tv)
        okRtv = findViewById(R.id.ok_rtv)
        gameEntryView = findViewById(R.id.game_entry_view)
        unlockTv = findViewById(R.id.unlock_tv)
        shimmerSl = findViewById(R.id.shimmer_sl)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeInfo() {
        // The timer thread calls this method, but the views are only touched inside a coroutine
        // launched on getScope. "HH:mm" gives a 24-hour time such as 21:07, and "E" adds a short
        // day name in sysLocal.
        getScope().launch {
            try {
                timeTv.text = DateFormatter.format(Date(), "HH:mm", sysLocal)
                timeDescTv.text = DateFormatter.format(Date(), "yyyy-MM-dd E", sysLocal)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
