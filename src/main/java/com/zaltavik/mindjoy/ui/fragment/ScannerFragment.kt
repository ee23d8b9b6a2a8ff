/*
 * Runs a home screen with a stack of swipeable cards, a reading-progress box, daily reward bubbles
 * and a sign-in calendar, all read from UserPrefs and CoinPrefs. onLazyLoad wires the pieces
 * together. It sets the card layout manager and swipe helper and registers a receiver whose
 * updates re-enable swiping and advance box progress. It then loads cards on the IO dispatcher and
 * switches the loading layout between loading, empty and content. Each swipe removes a card, may
 * refill the list, and starts a countdown on the new top card that blocks swiping until the
 * receiver fires. Reward videos from AdManager gate the box and bubble rewards.
 */
package com.zaltavik.mindjoy.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zaltavik.mindjoy.ad.AdManager
import com.zaltavik.mindjoy.ad.AdNativeRelativeLayout
import com.zaltavik.mindjoy.app.EventLogger
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.app.ViewReleaser
import com.zaltavik.mindjoy.app.hasSignInDay
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.model.prefs.UserPrefs
import com.zaltavik.mindjoy.ui.base.fragment.BaseCommonFragment
import com.zaltavik.mindjoy.ui.fragment.adapter.HomeCardAdapter
import com.zaltavik.mindjoy.ui.fragment.misc.BubbleBobAnimator
import com.zaltavik.mindjoy.ui.fragment.misc.OverLayCardLayoutManager
import com.zaltavik.mindjoy.ui.fragment.misc.SwipeCallback
import com.zaltavik.mindjoy.ui.misc.AppDataManager
import com.zaltavik.mindjoy.ui.misc.ClickListener
import com.zaltavik.mindjoy.ui.misc.dialog.DailySignCompletedDialog
import com.zaltavik.mindjoy.ui.misc.dialog.DialogClickType
import com.zaltavik.mindjoy.ui.misc.dialog.DialogUtils
import com.zaltavik.mindjoy.ui.misc.dialog.ReadTextTotal5Dialog
import com.zaltavik.mindjoy.ui.misc.dialog.ToDaySignInDialog
import com.zaltavik.mindjoy.ui.receiver.UpdateScannerInitialReceiver
import com.zaltavik.mindjoy.ui.widget.other.BoxProgressView
import com.zaltavik.mindjoy.ui.widget.other.GameEntryView
import com.zaltavik.mindjoy.ui.widget.roundview.RoundFrameLayout
import com.zaltavik.mindjoy.ui.widget.roundview.RoundLinearLayout
import com.zaltavik.mindjoy.utils.ScreenUtils
import com.fjoy.mind.joy.self.affirmation.R
import com.github.hujiaweibujidao.wava.YoYo
import com.google.android.material.appbar.AppBarLayout
import ezy.ui.layout.LoadingLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Navigator
import spans.SpanUtils

class ScannerFragment : BaseCommonFragment() {
    /**
     * Set to true only on first install. Cleared when showResumeGuideScrollBanner runs or when the
     * guide dialog returns a non-OK result.
     */
    private var guidePending = false
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar
    private lateinit var scrollRv: RecyclerView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var calendarTipRfl: RoundFrameLayout
    private lateinit var calendarIv: ImageView
    private lateinit var bubbleLl: LinearLayout
    private lateinit var pointsRll: RoundLinearLayout
    private lateinit var balanceTv: TextView
    private lateinit var progressTv: TextView
    private lateinit var boxBrv: BoxProgressView
    private lateinit var gameEntryView: GameEntryView
    private lateinit var adRl: AdNativeRelativeLayout

    companion object {
        fun newInstance(): ScannerFragment = ScannerFragment()
    }

    /**
     * Null until onLazyLoad creates and registers it. onDestroyView unregisters it through a safe
     * call, so the unregister is skipped if it was never created.
     */
    private var scannerReceiver: UpdateScannerInitialReceiver.UpdateReceiver? = null

    /**
     * With isEnd false the shared card store is cleared first, as the swipe refill does. The
     * initial load passes true because it has already cleared and initialised the store itself. In
     * both cases the returned cards are inserted at adapter position 0.
     */
    private fun reloadCards(isEnd: Boolean) {
        if (!isEnd) {
            AppDataManager.scannerCard.clearScannerCards()
        }
        homeCardAdapter.addData(0, AppDataManager.scannerCard.getScannerCard())
    }

    /**
     * Clears the flag before launching, so a second call does nothing. The banner, anchored on the
     * card list, appears after a 400 ms delay.
     */
    private fun showResumeGuideScrollBanner() {
        if (!guidePending) return
        guidePending = false
        hostScope().launch {
            withContext(Dispatchers.IO) {
                delay(400L)
            }
            DialogUtils.showWellDoneBanner(hostContext(), hostFragment(), R.id.scroll_rv)
        }
    }

    /**
     * Example: stored progress 23 shows "20/20" with 20 in orange, while boxBrv still receives the
     * raw 23.
     */
    private fun updateProgress() {
        val boxProgressData = UserPrefs.get().boxProgress
        val progress = boxProgressData.progress
        val color = ContextCompat.getColor(hostContext(), R.color.orange_400)
        // The shown count is capped at the box target of 20
        val shown = if (progress > 20) "20" else progress.toString()
        progressTv.text = SpanUtils.fromHtml("${SpanUtils.colorToHtml(shown, color)}/20")
        boxBrv.setProgress(progress)
        // The box animates once progress reaches 20 and it has not been opened yet
        if (progress >= 20 && !boxProgressData.isClicked()) {
            boxBrv.startBoxAnimation()
        } else {
            boxBrv.stopBoxAnimation()
        }
    }

    private fun updateBubbleView() {
        bubbleLl.removeAllViews()

        // At most three bubbles a day, minus those already shown
        val count = 3 - UserPrefs.get().dayReadBubble.getShowCount()
        // Example: a show count of 1 builds two bubbles, and a count of 3 or more builds none.
        if (count <= 0) return

        for (i in 0 until count) {
            val itemView = View.inflate(hostContext(), R.layout.item_child_smail_bubble, null)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(ScreenUtils.dpToPx(hostContext(),8f),0,0,0)
            itemView.layoutParams = params

            // A click plays a reward video. Only a rewarded result shows the dialog, records the
            // bubble through doneReadBubbleCount and removes this view 400 ms later. Otherwise the
            // bubble stays.
            itemView.setOnClickListener(object : ClickListener() {
                override fun firstClick(v: View) {
                    super.firstClick(v)
                    hostScope().launch {
                        EventLogger.log("_video_show_bubble")
                        val result = AdManager.instance.playRewardVideo(hostActivity())
                        if (result.isReward()) {
                            DialogUtils.showRewardDialog(hostActivity(), PointsType.TodayBubble)
                            UserPrefs.get().doneReadBubbleCount()

                            bubbleLl.postDelayed({
                                bubbleLl.removeView(itemView)
                            }, 400)
                        }
                    }
                }
            })
            bubbleLl.addView(itemView)
        }

        // After 500 ms each bubble starts bobbing, staggered by 250 ms per index: 250, 500 and 750
        // ms for three bubbles.
        hostScope().launch {
            withContext(Dispatchers.IO) {
                delay(500L)
            }
            bubbleLl.children.forEachIndexed { i, v ->
                v.postDelayed({
                    animateBubble(v)
                }, 250L * (i + 1))
            }
        }
    }

    private fun animateBubble(targetView: View) {
        // repeat(-1) keeps the one-second bob looping until the view is removed.
        YoYo.with(BubbleBobAnimator()).duration(1000L).interpolate(LinearInterpolator()).repeat(-1).playOn(targetView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_scanner
    override fun isImmersive(): Boolean = true

    private fun updateCalendarTip() {
        // The tip stays visible until today's sign-in is recorded.
        calendarTipRfl.visibility = if (!UserPrefs.get().daySign.hasSignInDay()) View.VISIBLE else View.GONE
    }

    /**
     * A day already signed shows the completed dialog. Otherwise the sign-in dialog opens,
     * doneSignInDay runs only while fewer than 30 days are counted, and the tip is then refreshed
     * from the stored state.
     */
    private fun onCalendarClick(v: View) {
        val userPrefs = UserPrefs.get()
        val daySign = userPrefs.daySign
        if (daySign.hasSignInDay()) {
            DailySignCompletedDialog().showDialog(childFragmentManager)
        } else {
            ToDaySignInDialog().showDialog(childFragmentManager)
            val days = daySign.getSignInDays()
            if (days < 30)
                userPrefs.doneSignInDay()

            updateCalendarTip()
        }
    }

    private fun onPointsClick(v: View) {
        Navigator.toPoints(hostContext())
    }

    /**
     * Assigns every lateinit view the other methods use. onPointsChanged checks balanceTv's
     * initialisation rather than assuming this has run.
     */
    override fun bindViews(rootView: View) {
        super.bindViews(rootView)
        appBarLayout = rootView.findViewById(R.id.appbar_layout)
        toolbar = rootView.findViewById(R.id.tool_bar)
        scrollRv = rootView.findViewById(R.id.scroll_rv)
        nestedScrollView = rootView.findViewById(R.id.nested_scrollview)
        loadingLayout = rootView.findViewById(R.id.loading_layout)
        calendarIv = rootView.findViewById(R.id.calendar_iv)
        calendarTipRfl = rootView.findViewById(R.id.calendar_tip_rfl)
        balanceTv = rootView.findViewById(R.id.balance_tv)
        progressTv = rootView.findViewById(R.id.progress_tv)
        boxBrv = rootView.findViewById(R.id.box_brv)
        bubbleLl = rootView.findViewById(R.id.bubble_ll)
        pointsRll = rootView.findViewById(R.id.points_rll)
        gameEntryView = rootView.findViewById(R.id.game_entry_view)
        adRl = rootView.findViewById(R.id.ad_rl)
    }

    /**
     * Both properties are lazy, so the swipe, countdown and receiver paths share one callback and
     * one adapter. The adapter starts empty and is filled only through reloadCards.
     */
    private val swipeCallback by lazy { SwipeCallback() }
    private val homeCardAdapter by lazy { HomeCardAdapter(mutableListOf()) }

    /**
     * After 300 ms, treats the RecyclerView's last child as the top card. It returns quietly if
     * there is no child, the holder is not a CardViewHolder, or the holder has no card data. A
     * card with index 5 while box progress is under 30 also shows ReadTextTotal5Dialog.
     */
    private fun countDownTopCard() {
        hostScope().launch {
            withContext(Dispatchers.IO) {
                delay(300L)
            }
            val view = scrollRv.getChildAt(scrollRv.childCount - 1) ?: return@launch
            val viewHolder = scrollRv.getChildViewHolder(view) as? HomeCardAdapter.CardViewHolder ?: return@launch
            val item = viewHolder.getCardData() ?: return@launch
            if (item.index == 5 && UserPrefs.get().boxProgress.progress < 30) {
                ReadTextTotal5Dialog().showDialog(childFragmentManager)
            }
            // When countDown() reports true, swiping stays disabled until the countdown ends and
            // its update re-enables it.
            if (viewHolder.countDown()) {
                swipeCallback.disableSwipe()
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onLazyLoad(rootView: View) {
        super.onLazyLoad(rootView)
        updateBubbleView()

        scrollRv.layoutManager = OverLayCardLayoutManager(hostContext())
        scrollRv.adapter = homeCardAdapter
        // Starts enabled; the first countDownTopCard after loading may disable it.
        swipeCallback.enableSwipe()
        swipeCallback.setSwipeListener(object : SwipeCallback.SwipeListener {
            // Re-enables swiping, drops the swiped position and refills from a cleared store when
            // that position was 5. It then redraws the whole stack and starts the countdown for
            // the new top card.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int, direction: Int) {
                swipeCallback.enableSwipe()
                homeCardAdapter.remove(position)
                if (position == 5) {
                    reloadCards(false)
                }
                homeCardAdapter.notifyDataSetChanged()
                countDownTopCard()
            }
            override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, moveDistance: Float) {}
        })
        // Attaching the callback here lets its enable and disable calls govern drag-to-swipe on
        // this list.
        ItemTouchHelper(swipeCallback).attachToRecyclerView(scrollRv)
        calendarIv.setOnClickListener(this::onCalendarClick)
        pointsRll.setOnClickListener(this::onPointsClick)

        gameEntryView.setOnCustomClickListener(object : GameEntryView.OnCustomClickListener {
            override fun onClickPuzzle() {
                Navigator.toPuzzleGame(hostContext())
            }
            override fun onClickRecommendAudio() {
                Navigator.toListenEnjoy(hostContext())
            }

            override fun onClickRecommendSound() {
                Navigator.toNaturalSounds(hostContext())
            }
        })


        scannerReceiver = UpdateScannerInitialReceiver.UpdateReceiver(hostContext(),
            object : UpdateScannerInitialReceiver.UpdateListener {
                override fun onUpdate() {
                    // The top card has been read: it may be swiped now.
                    swipeCallback.enableSwipe()
                    // Progress grows by one per update while below 30. The box is redrawn only
                    // while progress is at most 20, so values 21 to 30 are stored but the display
                    // stays at the 20/20 of the last redraw.
                    if (UserPrefs.get().boxProgress.progress < 30) UserPrefs.get().increaseBoxProgress()
                    if (UserPrefs.get().boxProgress.progress <= 20)
                        updateProgress()
                }
            })
        scannerReceiver?.register()

        balanceTv.text = CoinPrefs.get().getCoins().toString()

        // Matches the target of 20 hard-coded in updateProgress.
        boxBrv.setInitBoxCount(20)
        boxBrv.onBoxClickLister = object : BoxProgressView.OnBoxClickListener() {
            override fun onClick(v: View) {
                val boxProgress = UserPrefs.get().boxProgress
                if (boxProgress.isClicked()) return
                // A tap is ignored once the box was claimed or while progress is outside 20 to 30.
                // Otherwise a reward video plays, and only a rewarded result shows the dialog,
                // marks the box through doneReadBoxPoint and stops its animation.
                if (boxProgress.progress < 20 || boxProgress.progress > 30) return
                hostScope().launch {
                    EventLogger.log("_video_show_read_text_box")
                    val result = AdManager.instance.playRewardVideo(hostActivity())
                    if (result.isReward()) {
                        DialogUtils.showRewardDialog(hostActivity(), PointsType.ReadTextBoxPoint)
                        UserPrefs.get().doneReadBoxPoint()
                        boxBrv.stopBoxAnimation()
                    }
                }
            }
        }
        updateProgress()
        updateCalendarTip()

        val userPrefs = UserPrefs.get()
        // Clearing the install flag first means the guide runs on one load only. The guide flag is
        // set before the dialog so the first-show path can still show the banner.
        if (userPrefs.isInitInstall()) {
            userPrefs.setInitInstall(false)
            guidePending = true
            showNewUserAndGuideDialog()
        }

        // The store is cleared and rebuilt off the main thread. An empty result or any exception
        // leaves the empty state. Otherwise the cards are added without a second clear and the
        // countdown starts on the top card.
        hostScope().launch {
            try {
                loadingLayout.showLoading()
                withContext(Dispatchers.IO) {
                    AppDataManager.scannerCard.clearScannerCards()
                    AppDataManager.scannerCard.initScannerCard(hostContext())
                }
                if (AppDataManager.scannerCard.getScannerCard().isEmpty()) {
                    loadingLayout.showEmpty()
                } else {
                    loadingLayout.showContent()
                    reloadCards(true)
                    countDownTopCard()
                }
            } catch (e: Exception) {
                loadingLayout.showEmpty()
            }
        }
        AdManager.instance.setActivityView(hostActivity(), hostFragment(), adRl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the receiver so its updates stop reaching the views of this destroyed
        // layout.
        ViewReleaser.release()
        scannerReceiver?.unregister()
    }

    override fun onFirstShow(rootView: View) {
        super.onFirstShow(rootView)
        // Shows the well-done banner here only if the first-install guide left guidePending set.
        showResumeGuideScrollBanner()
    }

    /**
     * Re-reads the coin balance from CoinPrefs rather than using the passed type. It returns early
     * when the views are not bound yet.
     */
    override fun onPointsChanged(point: PointsType?) {
        super.onPointsChanged(point)
        if (!this::balanceTv.isInitialized) return
        val balance = CoinPrefs.get().getCoins()
        balanceTv.text = balance.toString()
    }

    /**
     * Waits for the guide dialog. Any result other than OK clears guidePending and shows the
     * banner at once, so the first-show path will not show it again. An OK leaves the banner to
     * showResumeGuideScrollBanner.
     */
    private fun showNewUserAndGuideDialog() {
        hostScope().launch {
            val result = DialogUtils.showNewUserGuideDialog(hostFragment())
            if (result != DialogClickType.OK) {
                guidePending = false
                DialogUtils.showWellDoneBanner(hostContext(), hostFragment(), scrollRv.id)
            }
        }
    }
}
