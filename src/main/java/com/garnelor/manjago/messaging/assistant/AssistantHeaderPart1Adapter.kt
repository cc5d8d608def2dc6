/*
 * Lists the assistant header's bots in one horizontal row; the list's More entry (a bot whose
 * viewType is ViewTypeMore or ViewTypeMoreOnboarding) ends it. A bot tile shows the bot's icon
 * and name and marks the selected bot; tapping it reports its position and bot to the Listener,
 * and tapping More asks for the full bot list.
 */
package com.garnelor.manjago.messaging.assistant

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.utils.BitmapUtils

const val ViewTypeBot = 0
const val ViewTypeMore = 1
const val ViewTypeMoreOnboarding = 2

class AssistantHeaderPart1Adapter(val listener: Listener) :
    ListAdapter<Bot, AssistantHeaderPart1Adapter.BotHolder>(BotDiff) {

    interface Listener {
        fun onBotSelected(position: Int, bot: Bot)
        fun onMoreSelected()
    }

    class BotHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.botIcon)
        val name: TextView = view.findViewById(R.id.textviewBotName)

        fun bindBot(bot: Bot) {
            name.text = bot.name
            itemView.isSelected = bot.chatBotSelected
            icon.visibility = View.VISIBLE
            bindBotIcon(icon, bot.iconUrl)
        }
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BotHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_livefeed_bot_icon, parent, false)
        val holder = BotHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (getItemViewType(position) == ViewTypeBot) listener.onBotSelected(position, getItem(position))
            else listener.onMoreSelected()
        }
        return holder
    }

    override fun onBindViewHolder(holder: BotHolder, position: Int) {
        val bot = getItem(position)
        holder.bindBot(bot)
        if (bot.viewType != ViewTypeBot) holder.icon.visibility = View.INVISIBLE
    }

    object BotDiff : DiffUtil.ItemCallback<Bot>() {
        override fun areItemsTheSame(oldItem: Bot, newItem: Bot) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Bot, newItem: Bot) = oldItem == newItem
    }
}

/** Loads a bot's icon into the view; an empty address or a failed load leaves the view empty. */
internal fun bindBotIcon(icon: ImageView, url: String) {
    icon.setImageDrawable(null)
    if (url.isEmpty()) return
    BitmapUtils.loadImage(icon, url, BitmapUtils.ScaleType.FIT_CENTER, object : BitmapUtils.LoadImageListener {
        override fun onImageLoaded(loadedImage: Bitmap) {
            icon.setImageBitmap(loadedImage)
        }

        override fun onLoadImageFailed() {
        }
    })
}
