/*
 * Gives each one-message dialog its own DialogFragment subclass with a no-argument constructor, so
 * the message comes back when the framework recreates the fragment.
 */
package com.zaltavik.mindjoy.ui.misc.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fjoy.mind.joy.self.affirmation.R

/** A small dialog with one message and OK. */
abstract class MessageDialog(private val messageRes: Int) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(messageRes).setPositiveButton(R.string.ok, null).create()

    fun showDialog(fragmentManager: FragmentManager) {
        // The simple class name is the tag, for example "ToDaySignInDialog", so findFragmentByTag
        // can find a dialog that is showing.
        show(fragmentManager, javaClass.simpleName)
    }
}

class DailySignCompletedDialog : MessageDialog(R.string.daily_sign_completed)

class ToDaySignInDialog : MessageDialog(R.string.today_sign_in)

class ReadTextTotal5Dialog : MessageDialog(R.string.read_text_total_5)
