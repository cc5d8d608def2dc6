/*
 * Shows a list of bots in a RecyclerView, with a name, description, round logo, connect button,
 * notification bell and a connector line under every row but the last. Rows are built by
 * ViewHolder.bind from the Bot at each position, and each row reacts to a bot's status. Taps are
 * wired once per holder and forwarded to the Listener with the bot's id. The update methods change
 * bots in place and refresh their rows, or swap in a whole new list through a diff.
 */
package com.garnelor.manjago.messaging.settings

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.messaging.viewModel.Status
import com.garnelor.manjago.utils.BitmapUtils

class BotAdapter(
        val context: Context,
        var list: List<Bot>,
        var listener: Listener) : RecyclerView.Adapter<BotAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bots = list[position]

        // Only the final row gets isLast true, so with three bots, position 2 hides its connector
        // line.
        if (position == itemCount - 1) {
            holder.bind(bots, true)
        } else {
            holder.bind(bots, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_bot, parent, false)
        // Click listeners are attached here once per holder, not in onBindViewHolder. Each tap
        // looks up the bot through bindingAdapterPosition at that moment, so a recycled holder
        // always acts on the bot it now shows.
        val viewHolder = ViewHolder(view, context)

        viewHolder.connect.setOnClickListener {
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            Analytic.logEventWithParams(
                    "BotListFragment",
                    "ConnectBots_TapOnAction",
                    Bundle().apply {
                        putString("Name of assistant", list[viewHolder.bindingAdapterPosition].name)
                        // The analytics status is "Connect" only for Status.CONNECT, and
                        // "Disconnect" for every other status.
                        putString("Status", if (list[viewHolder.bindingAdapterPosition].followStatus == Status.CONNECT) "Connect" else "Disconnect")
                    }
            )
            listener.onConnectClick(list[viewHolder.bindingAdapterPosition].id)
        }

        viewHolder.view.setOnClickListener {
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // A tap on the whole row is forwarded only while the manage-channels label is visible.
            if (viewHolder.manageChannels.visibility == View.VISIBLE) {
                listener.onManageChannelsClick(list[viewHolder.bindingAdapterPosition].id)
            }
        }
        viewHolder.ivNotification.setOnClickListener {
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The bell is selected when notifications are off, so tapping a selected bell reports
            // enabled = true.
            listener.onNotificationToggle(list[viewHolder.bindingAdapterPosition].id, it.isSelected)
        }

        return viewHolder
    }

    class ViewHolder(v: View, ctx: Context) : RecyclerView.ViewHolder(v) {
        var view = v
        var context = ctx
        var icon: ImageView = v.findViewById(R.id.icon)
        var name: TextView = view.findViewById(R.id.name)
        var description: TextView = view.findViewById(R.id.description)
        var connect: Button = view.findViewById(R.id.connect)
        var manageChannels: TextView = view.findViewById(R.id.manageChannels)
        var link: View = view.findViewById(R.id.link)
        var ivNotification: ImageView = view.findViewById(R.id.ivNotification)

        fun bind(bot: Bot, isLast: Boolean) {
            name.text = bot.name
            description.text = bot.description

            // Holders are recycled, so both callbacks set the icon's visibility, which clears what
            // an earlier bot left behind.
            BitmapUtils.loadImage(icon, bot.iconUrl, BitmapUtils.ScaleType.CIRCLE,
                    object : BitmapUtils.LoadImageListener {

                        override fun onImageLoaded(loadedImage: Bitmap) {
                            icon.visibility = View.VISIBLE
                            icon.setImageBitmap(loadedImage)
                        }

                        override fun onLoadImageFailed() {
                            icon.visibility = View.GONE
                        }
                    })

            if (isLast) {
                // INVISIBLE keeps the line's space in the layout, unlike GONE.
                link.visibility = View.INVISIBLE
            } else {
                link.visibility = View.VISIBLE
            }

            // Every branch sets the visibility of the button, bell and label again, because a
            // recycled holder keeps the values from the bot it showed before.
            when (bot.followStatus) {
                Status.ALWAYS_CONNECTED -> {
                    connect.visibility = View.GONE
                    ivNotification.visibility = View.VISIBLE
                    manageChannels.visibility = View.GONE
                }
                Status.CONNECTED -> {
                    connect.text = context.getText(R.string.onboarding_bot_connected_text)
                    connect.visibility = View.VISIBLE
                    connect.isSelected = true
                    ivNotification.visibility = View.VISIBLE
                    manageChannels.visibility = View.GONE
                }
                Status.CONNECT -> {
                    connect.text = context.getText(R.string.onboarding_bot_connect_text)
                    connect.visibility = View.VISIBLE
                    connect.isSelected = false
                    manageChannels.visibility = View.GONE
                    ivNotification.visibility = View.GONE
                }
            }
            ivNotification.isSelected = !bot.allowNotification
        }
    }

    /**
     * Every bot with a matching id has followStatus changed in place, and its row is redrawn.
     */
    fun updateStatus(id: String, status: Status) {
        for (bot in list) {
            if (bot.id == id) {
                bot.followStatus = status
                notifyItemChanged(list.indexOf(bot))
            }
        }
    }

    fun updateNotification(botId: String, muted: Boolean) {
        for (bot in list) {
            if (bot.id == botId) {
                // The stored flag is the inverse of muted, and bind reads that flag back to set
                // the bell's selected state.
                bot.allowNotification = !muted
                notifyItemChanged(list.indexOf(bot))
            }
        }
    }

    fun updateItems(items: List<Bot>) {
        // The incoming items are compared against the list still shown before the reference is
        // replaced. BotDiffCallback takes the new list first.
        val diffResult = DiffUtil.calculateDiff(BotDiffCallback(items, list))
        diffResult.dispatchUpdatesTo(this)
        list = items
    }

    interface Listener {
        fun onManageChannelsClick(id: String)
        fun onConnectClick(id: String)
        fun onNotificationToggle(id: String, enabled: Boolean)
    }
}
