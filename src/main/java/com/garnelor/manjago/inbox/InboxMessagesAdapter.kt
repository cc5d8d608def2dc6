/*
 * Binds inbox messages to list rows. submitList copies a new list into the adapter's own items and
 * redraws everything, and each row's holder fills in the title, the body and a formatted
 * timestamp.
 */
package com.garnelor.manjago.inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.inbox.model.SduResponse.InboxMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InboxMessagesAdapter : RecyclerView.Adapter<InboxMessagesAdapter.InboxViewHolder>() {

    private val items = mutableListOf<InboxMessage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inbox_message, parent, false)
        return InboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun submitList(list: List<InboxMessage>) {
        items.clear()
        items.addAll(list)
        // Redraws the whole list with no item diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    class InboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.textTitle)
        private val message: TextView = itemView.findViewById(R.id.textMessage)
        private val date: TextView = itemView.findViewById(R.id.textTimestamp)

        fun bind(item: InboxMessage) {
            title.text = item.title
            message.text = item.message
            // Built on every bind with the default locale, giving day, short month name, year and
            // a 12-hour time with an AM/PM marker.
            val dateFormatter = SimpleDateFormat("dd MMM yyyy 'at' hh:mm a", Locale.getDefault())
            // Date reads the timestamp as milliseconds since the epoch.
            val formattedDateTime = dateFormatter.format(Date(item.timestamp))
            date.text = "on $formattedDateTime"
        }
    }
}
