/*
 * Common abstract parent for the app's broadcast receivers; it adds no behaviour of its own.
 */
package com.zaltavik.mindjoy.ui.base.receiver

import android.content.BroadcastReceiver

abstract class BaseBroadcastReceiver : BroadcastReceiver()
