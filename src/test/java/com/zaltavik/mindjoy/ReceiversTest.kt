/*
 * Checks that each broadcast helper delivers every send to a registered listener and delivers
 * nothing after unregister. Each test records what its listener hears in a shared list, then
 * compares that list with the expected order.
 */
package com.zaltavik.mindjoy

import com.zaltavik.mindjoy.app.App
import com.zaltavik.mindjoy.app.PointsType
import com.zaltavik.mindjoy.model.bean.AccountBean
import com.zaltavik.mindjoy.ui.receiver.AppActionReceiver
import com.zaltavik.mindjoy.ui.receiver.UpdateScannerInitialReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app = App.instance()
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private val heard = mutableListOf<Any?>()

    @Test
    fun actionsReachTheListenerUntilUnregistered() {
        val receiver = AppActionReceiver.ActionReceiver(app, object : AppActionReceiver.ActionListener {
            override fun onPointsChanged(type: PointsType?) { heard += type }
            override fun onAccountChanged(account: AccountBean) { heard += account.name }
            override fun onBuyPackChannel() { heard += "buy" }
        })
        receiver.register()
        AppActionReceiver.sendPointsType(app, PointsType.TodayBubble)
        AppActionReceiver.sendAccount(app, AccountBean(1, "ann"))
        AppActionReceiver.sendBuyPackChannel(app)
        // Running the main looper delivers the queued broadcasts before the receiver unregisters.
        // Without it, the sends could still be pending when the receiver goes away.
        settle()
        receiver.unregister()
        // This send comes after unregister, so the expected list ends with a single "buy".
        AppActionReceiver.sendBuyPackChannel(app)
        settle()
        // The list shows each callback's own payload in send order: the points type, only the
        // account's name, then a plain signal.
        assertEquals(listOf(PointsType.TodayBubble, "ann", "buy"), heard)
    }

    @Test
    fun updateReachesTheListenerUntilUnregistered() {
        val receiver = UpdateScannerInitialReceiver.UpdateReceiver(app, object : UpdateScannerInitialReceiver.UpdateListener {
            override fun onUpdate() { heard += "update" }
        })
        receiver.register()
        UpdateScannerInitialReceiver.sendUpdate(app)
        settle()
        receiver.unregister()
        // This send after unregister must not add a second "update".
        UpdateScannerInitialReceiver.sendUpdate(app)
        settle()
        assertEquals(listOf("update"), heard)
    }
}
