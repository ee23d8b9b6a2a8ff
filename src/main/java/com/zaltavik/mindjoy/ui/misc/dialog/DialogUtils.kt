/*
 * Shows the app's reward, new-user and well-done feedback. The reward dialog credits coins and
 * broadcasts the points type before it appears. The guide dialog suspends the caller until it is
 * dismissed. The banner sits over the activity's content at the anchor's window position and is
 * removed after BANNER_MS; ViewReleaser holds it too, so it can be taken down earlier.
 */
package com.zaltavik.mindjoy.ui.misc.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.app.ViewReleaser
import com.zaltavik.mindjoy.model.prefs.CoinPrefs
import com.zaltavik.mindjoy.ui.receiver.AppActionReceiver
import com.zaltavik.mindjoy.utils.ScreenUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

enum class DialogClickType { OK, CLOSE }

object DialogUtils {
    const val BANNER_MS = 2000L

    /** Credits the type's coins, tells the app about them and shows what was earned. */
    fun showRewardDialog(activity: Activity, type: PointsType) {
        // Coins are credited before the dialog shows, so the balance changes even if the dialog is
        // never seen.
        CoinPrefs.get().addCoins(type.coins)
        AppActionReceiver.sendPointsType(activity, type)
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.reward_coins, type.coins))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /** The new user's guide; returns the button pressed, CLOSE when it is dismissed otherwise. */
    suspend fun showNewUserGuideDialog(fragment: Fragment): DialogClickType = suspendCancellableCoroutine { cont ->
        var result = DialogClickType.CLOSE
        // Every way of closing, whether OK, close, back or a touch outside, ends in the dismiss
        // listener, which resumes once with result; only the positive button sets it to OK.
        val dialog = AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.new_user_guide)
            .setPositiveButton(R.string.ok) { _, _ -> result = DialogClickType.OK }
            .setNegativeButton(R.string.close, null)
            .setOnDismissListener { if (cont.isActive) cont.resume(result) }
            .show()
        // Cancelling the coroutine dismisses the dialog; the dismiss listener then finds cont
        // inactive and does not resume it.
        cont.invokeOnCancellation { dialog.dismiss() }
    }

    /** Shows a short banner over the anchor view of the fragment, for BANNER_MS. */
    fun showWellDoneBanner(context: Context, fragment: Fragment, anchorId: Int) {
        // Returns without showing anything when the fragment has no view, the anchor is missing or
        // the fragment is detached.
        val anchor = fragment.view?.findViewById<View>(anchorId) ?: return
        val content = fragment.activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val banner = TextView(context).apply {
            setText(R.string.well_done)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            setBackgroundColor(ContextCompat.getColor(context, R.color.cyan_700))
            gravity = Gravity.CENTER
            val padding = ScreenUtils.dpToPx(context, 12f)
            setPadding(padding, padding, padding, padding)
        }
        // The anchor's window coordinates become the margins, so the banner lines up with the
        // anchor when the content view sits at the window's origin.
        val location = IntArray(2).also { anchor.getLocationInWindow(it) }
        // coerceAtLeast(1) keeps the width at one pixel or more when the anchor has not been laid
        // out yet.
        content.addView(banner, FrameLayout.LayoutParams(anchor.width.coerceAtLeast(1), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = location[0]
            topMargin = location[1]
        })
        ViewReleaser.hold(banner)
        banner.postDelayed({ content.removeView(banner) }, BANNER_MS)
    }
}
