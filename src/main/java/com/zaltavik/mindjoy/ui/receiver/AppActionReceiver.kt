/*
 * Carries three app-wide signals over AndroidBus: a points change, an account change and a
 * pack-channel purchase. Senders call the companion send functions, which build an Intent whose
 * action is one of three lazily built names and attach any payload under a private key. An
 * ActionReceiver registers for those same actions and routes each one to the matching
 * ActionListener callback. register must be called before events can arrive, and unregister uses
 * the same stored context.
 */
package com.zaltavik.mindjoy.ui.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.model.bean.AccountBean
import com.zaltavik.mindjoy.ui.base.receiver.BaseBroadcastReceiver

class AppActionReceiver {

    interface ActionListener {
        fun onPointsChanged(type: PointsType?)

        fun onAccountChanged(account: AccountBean)

        fun onBuyPackChannel()
    }

    open class ActionReceiver(private val context: Context, private val listener: ActionListener) :
        BaseBroadcastReceiver() {

        /**
         * A missing extra, or one that is not a PointsType, reaches onPointsChanged as null. A
         * missing account skips its callback. Actions not listed here are ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                null -> {
                    return
                }
                Points -> {
                    listener.onPointsChanged(
                        intent.getSerializableExtra(
                            KEY_PAR_POINTS_TYPE
                        ) as? PointsType
                    )
                }
                Account -> {
                    val account = intent.getParcelableExtra<AccountBean>(KEY_PAR_ACCOUNT)
                    account?.let { listener.onAccountChanged(it) }
                }
                BuyPackChannel -> {
                    listener.onBuyPackChannel()
                }
            }
        }

        open fun register() {
            val filter = IntentFilter()
            filter.addAction(Points)
            filter.addAction(Account)
            filter.addAction(BuyPackChannel)
            AndroidBus.register(context, this, filter)
        }

        open fun unregister() {
            AndroidBus.unregister(context, this)
        }
    }

    companion object {
        private const val KEY_PAR_ACCOUNT = "key_par_account"
        private const val KEY_PAR_POINTS_TYPE = "key_par_pointsType"
        /**
         * Each action name is the simple class name plus a suffix, for example
         * "AppActionReceiver.species".
         */
        private val Points: String by lazy {
            "${AppActionReceiver::class.java.simpleName}.species"
        }
        private val Account: String by lazy {
            "${AppActionReceiver::class.java.simpleName}.account"
        }
        private val BuyPackChannel: String by lazy {
            "${AppActionReceiver::class.java.simpleName}.buy_pack_channel"
        }

        fun sendAccount(mContext: Context, account: AccountBean) {
            val intent = Intent(Account)
            intent.putExtra(KEY_PAR_ACCOUNT, account)
            AndroidBus.sendBroadcast(mContext, intent)
        }

        /**
         * A null type is still sent, and the receiver passes null on to onPointsChanged.
         */
        fun sendPointsType(mContext: Context, type: PointsType?) {
            val intent = Intent(Points)
            intent.putExtra(KEY_PAR_POINTS_TYPE, type)
            AndroidBus.sendBroadcast(mContext, intent)
        }

        fun sendBuyPackChannel(mContext: Context) {
            val intent = Intent(BuyPackChannel)
            AndroidBus.sendBroadcast(mContext, intent)
        }
    }
}
