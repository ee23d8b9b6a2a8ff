/*
 * Inflates a layout, pads it below the status bar unless it is immersive, and turns the first two
 * resumes into one-time hooks. It registers an in-app action receiver in onCreate and unregisters
 * it in onDestroy. Points, account and pack events reach overridable methods that do nothing by
 * default.
 */
package com.zaltavik.mindjoy.ui.base.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.model.bean.AccountBean
import com.zaltavik.mindjoy.ui.receiver.AppActionReceiver

/**
 * Binds the views when they are made, loads on the first resume (onLazyLoad) and calls onFirstShow
 * on the resume after it. Hears the in-app actions from onCreate to onDestroy.
 */
abstract class BaseCommonFragment : Fragment(), AppActionReceiver.ActionListener {
    /**
     * Counts resumes over the fragment's whole life, not the view's, so after the view is
     * recreated neither hook runs again.
     */
    private var resumeCount = 0
    private var actionReceiver: AppActionReceiver.ActionReceiver? = null

    abstract fun getLayoutId(): Int

    /** false: the root gets the status bar's height as top padding. */
    open fun isImmersive(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionReceiver = AppActionReceiver.ActionReceiver(requireContext(), this).also { it.register() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutId(), container, false)
        if (!isImmersive()) {
            // Looks the system dimension up by name; when it is not found the id is 0 and the top
            // padding becomes 0.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            // Only the top padding changes; the layout's own left, right and bottom padding are
            // kept.
            root.setPadding(root.paddingLeft, if (id > 0) resources.getDimensionPixelSize(id) else 0, root.paddingRight, root.paddingBottom)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    override fun onResume() {
        super.onResume()
        resumeCount++
        if (resumeCount == 1) onLazyLoad(requireView())
        // Needs a pause and a second resume, for example on return from another screen; it never
        // runs on the first resume.
        if (resumeCount == 2) onFirstShow(requireView())
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so the receiver lives as long as the fragment
        // and not only its view.
        actionReceiver?.unregister()
        super.onDestroy()
    }

    open fun bindViews(rootView: View) {}

    open fun onLazyLoad(rootView: View) {}

    open fun onFirstShow(rootView: View) {}

    /**
     * Tied to the view's lifecycle, so it can be used only while a view exists, and its work is
     * cancelled when the view is destroyed.
     */
    fun hostScope(): LifecycleCoroutineScope = viewLifecycleOwner.lifecycleScope

    fun hostContext(): Context = requireContext()

    fun hostFragment(): Fragment = this

    fun hostActivity(): Activity = requireActivity()

    override fun onPointsChanged(point: PointsType?) {}

    override fun onAccountChanged(account: AccountBean) {}

    override fun onBuyPackChannel() {}
}
