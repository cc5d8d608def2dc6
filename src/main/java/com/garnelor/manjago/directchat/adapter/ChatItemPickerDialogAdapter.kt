/*
 * Shows the text items of a chat item picker in a RecyclerView and reports the label the user taps.
 * Callers hand a new list to submitList and AsyncListDiffer applies the changes; rows count as the
 * same item when their label matches. An item that is not selectable is shown disabled and reports
 * no tap.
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
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel

class ChatItemPickerDialogAdapter(private val interaction: Interaction? = null) :
    RecyclerView.Adapter<ChatItemPickerDialogAdapter.ChatItemPickerViewHolder>() {

    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ChatMessagePickerItemViewModel>() {
        override fun areItemsTheSame(oldItem: ChatMessagePickerItemViewModel, newItem: ChatMessagePickerItemViewModel) =
            oldItem.label == newItem.label

        override fun areContentsTheSame(oldItem: ChatMessagePickerItemViewModel, newItem: ChatMessagePickerItemViewModel) =
            oldItem == newItem
    })

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChatItemPickerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_item_chat_menu_action, parent, false),
        interaction
    )

    override fun onBindViewHolder(holder: ChatItemPickerViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    class ChatItemPickerViewHolder(itemView: View, private val interaction: Interaction?) :
        RecyclerView.ViewHolder(itemView) {

        private val tvMenu: TextView = itemView.findViewById(R.id.tvMenu)

        fun bind(item: ChatMessagePickerItemViewModel) {
            tvMenu.text = item.label
            itemView.isEnabled = item.selectable
            tvMenu.isEnabled = item.selectable
            itemView.setOnClickListener { if (item.selectable) interaction?.onActionClick(item.label) }
        }
    }

    interface Interaction {
        fun onActionClick(item: String)
    }

    fun submitList(list: List<ChatMessagePickerItemViewModel>) {
        differ.submitList(list)
    }
}
