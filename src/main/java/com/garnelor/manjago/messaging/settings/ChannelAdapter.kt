/*
 * Shows channels in a RecyclerView, with name, description and a tune toggle whose selected state
 * mirrors isTunedIn. Clicks are wired once per holder in onCreateViewHolder and resolved against
 * the current list by binding position, then passed to Listener as channel ids. Lists are swapped
 * through a DiffUtil pass, and setChannelTuned changes single items in place.
 */
package com.garnelor.manjago.messaging.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.settings.viewModel.Channel

class ChannelAdapter(val context: Context, var list: List<Channel>, var listener: Listener) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {
    class ViewHolder(var view: View, context: Context) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.name)
        var description: TextView = view.findViewById(R.id.description)
        var isTunedIn: ImageButton = view.findViewById(R.id.channelTune)
        fun bind(channel: Channel) {
            name.text = channel.getChannelName()
            description.text = channel.getChannelDescription()
            isTunedIn.isSelected = channel.isTunedIn()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.message_channel_setting_template, parent, false)
        val viewHolder = ViewHolder(view, context)
        // Listeners are set once at creation. Each click looks up the row again at click time, so
        // a recycled holder always reports its current channel.
        viewHolder.isTunedIn.setOnClickListener {
            onTuneClick(viewHolder)
        }
        viewHolder.view.setOnClickListener {
            onChannelClick(viewHolder)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    private fun onTuneClick(viewHolder: ViewHolder) {
        // Sends the inverse of the row's current isTunedIn, leaving the list itself unchanged. For
        // example, a tuned-in channel is reported as (id, false).
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        listener.onChannelTuneToggled(list[position].getChannelId(), !list[position].isTunedIn())
    }

    private fun onChannelClick(viewHolder: ViewHolder) {
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        listener.onChannelSelected(list[position].getChannelId())
    }

    fun updateList(newList: List<Channel>) {
        // ChannelDiffCallback takes the new list first, then the old one.
        val callback = ChannelDiffCallback(newList, list)
        val diffResult = DiffUtil.calculateDiff(callback)
        diffResult.dispatchUpdatesTo(this)
        this.list = newList
    }

    fun setChannelTuned(channelId: String, tunedIn: Boolean) {
        // Changes the matching Channel objects in place. Only rows whose state actually differs
        // are refreshed, so repeating a call does nothing.
        for (c in list) {
            if (c.getChannelId() == channelId && c.isTunedIn() != tunedIn) {
                c.setTunedIn(tunedIn)
                // indexOf finds the first element equal to c, and that index is the row that gets
                // refreshed.
                notifyItemChanged(list.indexOf(c))
            }
        }
    }

    interface Listener {
        fun onChannelTuneToggled(channelId: String, isTunedIn: Boolean)
        fun onChannelSelected(channelId: String)
    }

}
