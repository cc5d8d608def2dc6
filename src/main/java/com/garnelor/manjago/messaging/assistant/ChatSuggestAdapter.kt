/*
 * Lists the typing suggestions under the assistant chat's input. A row shows the suggestion's
 * display text, coloured by whether it offers an intent or an entity value. Tapping a row that
 * completes a sentence sends its text at once; any other row fills the input with its text, and
 * an entity row also records the chosen value for its intent part.
 */
package com.garnelor.manjago.messaging.assistant

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.model.ChatSuggestType
import com.garnelor.manjago.directchat.model.ChatSuggestViewModel

class ChatSuggestAdapter(val listener: Listener) :
    ListAdapter<ChatSuggestViewModel, ChatSuggestAdapter.SuggestHolder>(SuggestDiff) {

    interface Listener {
        fun onSuggestItemClicked(item: String)
        fun applyAutoSuggestItem(item: String)
        fun submitEntityValue(entityName: String, entityIndex: Int, entityValue: String)
    }

    class SuggestHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_suggest, parent, false) as TextView
        val holder = SuggestHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onSuggestionTapped(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: SuggestHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.displayText
        val color = if (item.type == ChatSuggestType.Entity) R.color.chat_text_box_suggestion_entity_text_color
        else R.color.chat_text_box_suggestion_intent_text_color
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.context, color))
    }

    private fun onSuggestionTapped(item: ChatSuggestViewModel) {
        if (item.type == ChatSuggestType.Entity) {
            val part = item.intentParts.getOrNull(item.intentPartPos) ?: ""
            listener.submitEntityValue(part.removePrefix("@"), item.intentPartPos, item.displayText.removePrefix("... "))
        }
        if (item.canSendDirectly) listener.onSuggestItemClicked(item.contentText.trim())
        else listener.applyAutoSuggestItem(item.contentText)
    }

    object SuggestDiff : DiffUtil.ItemCallback<ChatSuggestViewModel>() {
        override fun areItemsTheSame(oldItem: ChatSuggestViewModel, newItem: ChatSuggestViewModel) =
            oldItem.contentText == newItem.contentText && oldItem.displayText == newItem.displayText
        override fun areContentsTheSame(oldItem: ChatSuggestViewModel, newItem: ChatSuggestViewModel) = oldItem == newItem
    }
}
