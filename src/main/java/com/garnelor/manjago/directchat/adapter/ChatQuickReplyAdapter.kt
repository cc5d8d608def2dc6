/*
 * Shows quick reply texts as tappable buttons and passes the tapped text to a Listener. The
 * adapter keeps its own list: updateItems runs DiffUtil synchronously on the calling thread, sends
 * the row changes, and then stores the new list. setItems only swaps the list. Each holder is an
 * inner class, so it can reach the adapter's listener directly.
 */
package com.garnelor.manjago.directchat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.model.ChatQuickReplyViewModel

class ChatQuickReplyAdapter(
    private var items: List<ChatQuickReplyViewModel>, private val mListener: Listener
) : RecyclerView.Adapter<ChatQuickReplyAdapter.ChatQuickReplyViewHolder>() {

    private var mContext: Context? = null

    fun getItems(): List<ChatQuickReplyViewModel> {
        return items
    }

    fun getListener(): Listener {
        return mListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChatQuickReplyViewHolder, position: Int) {
        // The item is looked up by bindingAdapterPosition instead of the position argument.
        holder.bind(items[holder.bindingAdapterPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatQuickReplyViewHolder {
        mContext = parent.context
        return ChatQuickReplyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_quick_reply, parent, false)
        )
    }

    inner class ChatQuickReplyViewHolder constructor(
        itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val layoutButton: ConstraintLayout
        private val tvQuickReply: TextView
        init {
            layoutButton = itemView.findViewById(R.id.layout)
            tvQuickReply= itemView.findViewById(R.id.textViewQuickReply)
        }
        fun bind(chatQuickReply: ChatQuickReplyViewModel ) {
            tvQuickReply.text = chatQuickReply.text

            layoutButton.setOnClickListener {
                // The listener gets only the reply text and not the model, so two replies with the
                // same text look the same to it.
                mListener.onQuickReplyClick(chatQuickReply.text)
            }
        }
    }

    fun setItems(items: List<ChatQuickReplyViewModel>) {
        // No notify call is made here, so the RecyclerView is not told that the rows have changed.
        this.items = items
    }

    fun updateItems(newList: List<ChatQuickReplyViewModel>) {
        // The diff is computed on the caller's thread, so a long list blocks that thread until it
        // is done.
        val diffResult = DiffUtil.calculateDiff(ChatQuickReplyDiffCallback(items, newList))
        diffResult.dispatchUpdatesTo(this)
        // items is assigned after dispatch, so during dispatch the callback still compares the old
        // and new lists it was given.
        items = newList
    }

    interface Listener {
        fun onQuickReplyClick(text: String)
    }
}
