/*
 * Adapts a mutable list of deck cards to the RecyclerView and lets each holder run a reading
 * countdown on its card. The countdown posts itself again each second on the item view and first
 * checks that the holder still shows the same card. On the last tick it marks the card read and
 * broadcasts an update. addData and remove keep the list and the change notices in step.
 */
package com.zaltavik.mindjoy.ui.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fjoy.mind.joy.self.affirmation.R
import com.zaltavik.mindjoy.model.bean.ScannerCardBean
import com.zaltavik.mindjoy.ui.receiver.UpdateScannerInitialReceiver

class HomeCardAdapter(private val list: MutableList<ScannerCardBean>) : RecyclerView.Adapter<HomeCardAdapter.CardViewHolder>() {

    fun addData(position: Int, items: List<ScannerCardBean>) {
        // The list object comes from the caller, so changes made here are seen there too.
        list.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    fun remove(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(list[position])
    }

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textTv: TextView = view.findViewById(R.id.card_text_tv)
        private val countTv: TextView = view.findViewById(R.id.card_count_tv)
        private var item: ScannerCardBean? = null

        fun bind(item: ScannerCardBean) {
            this.item = item
            textTv.text = item.card.text
            // Clears any countdown text left from the card this recycled holder showed before.
            countTv.text = ""
        }

        fun getCardData(): ScannerCardBean? = item

        /**
         * Starts the card's reading countdown, shown on the card, and returns true; false when the
         * card was read already. At its end the card is read and the update is sent.
         */
        fun countDown(): Boolean {
            val card = item ?: return false
            if (card.read) return false
            tick(card, READ_SECONDS)
            return true
        }

        private fun tick(card: ScannerCardBean, left: Int) {
            // A holder that was recycled to show another card ends the chain here, so an old
            // countdown never marks or changes the wrong card.
            if (item !== card) return
            // Example: with READ_SECONDS at 5 the card shows 5, 4, 3, 2, 1 a second apart, and the
            // sixth call, with 0, finishes.
            if (left == 0) {
                card.read = true
                countTv.text = ""
                UpdateScannerInitialReceiver.sendUpdate(itemView.context)
                return
            }
            countTv.text = itemView.context.getString(R.string.read_countdown, left)
            // Posting on itemView runs on the main thread and makes the next tick one second
            // later.
            itemView.postDelayed({ tick(card, left - 1) }, 1000L)
        }
    }

    companion object {
        const val READ_SECONDS = 5
    }
}
