/*
 * Shows a list of chat menu actions in a RecyclerView and reports which one the user taps. Callers
 * hand a new list to submitList, AsyncListDiffer compares it with the current list in the
 * background, and then tells this adapter which rows were inserted, removed, moved or changed.
 * Rows count as the same action when their order matches, and they are redrawn only when type or
 * text differs. Each view holder sends its tap to the optional Interaction, so with no Interaction
 * a tap does nothing.
 */
package com.garnelor.manjago.directchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel

class ChatMenuActionDialogAdapter (private val interaction: ChatMenuActionDialogAdapter.Interaction? = null):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This must be declared before differ, because Kotlin runs property initializers from top to
     * bottom and differ reads this value when it is created.
     */
    private val DIFF_CALLBACK: DiffUtil.ItemCallback<ChatContentActionViewModel> = object :
        DiffUtil.ItemCallback<ChatContentActionViewModel>() {
        override fun areContentsTheSame(
            oldItem: ChatContentActionViewModel,
            newItem: ChatContentActionViewModel
        ): Boolean {
            return oldItem.type == newItem.type && oldItem.text == newItem.text
        }

        override fun areItemsTheSame(
            oldItem: ChatContentActionViewModel,
            newItem: ChatContentActionViewModel
        ): Boolean {
            // Only order identifies an action, so two entries with the same order are taken as one
            // row. For example, if order 2 changes its text from Copy to Reply, that row gets a
            // change event and is not removed and inserted again.
            return oldItem.order == newItem.order
        }

    }

    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    fun getDiffCallback(): DiffUtil.ItemCallback<ChatContentActionViewModel> {
        return DIFF_CALLBACK
    }


    override fun getItemCount(): Int {
        // The size is read from the differ's current list, so it only changes after a submitted
        // list has been diffed and applied.
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders from onCreateViewHolder are bound; any other holder type is left as it is.
        when (holder) {
            is ChatMenuActionDialogAdapter.ChatMenuActionViewHolder -> {
                holder.bind(differ.currentList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChatMenuActionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_chat_menu_action, parent, false),
            interaction
        )
    }

    class ChatMenuActionViewHolder constructor(
        itemView: View, private val interaction: Interaction?) : RecyclerView.ViewHolder(itemView) {

        private val tvMenu: TextView
        init {
            tvMenu = itemView.findViewById(R.id.tvMenu)
        }
        fun bind(item: ChatContentActionViewModel) {
            // The listener is set again on every bind, so a recycled row always reports the item
            // it shows now.
            itemView.setOnClickListener{
                interaction?.onActionClick(item)
            }

            // A null text is shown as an empty string, so a recycled row never keeps its previous
            // label.
            tvMenu.text = item.text ?:""
        }
        fun getTvMenu() = tvMenu
    }
    interface Interaction {
        fun onActionClick(model: ChatContentActionViewModel)
    }

    fun submitList(list: List<ChatContentActionViewModel>) {
        differ.submitList(list)
    }
}
