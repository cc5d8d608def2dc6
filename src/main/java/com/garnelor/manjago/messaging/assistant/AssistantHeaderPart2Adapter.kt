/*
 * Lists the pinned bots of the assistant header's second part in a horizontal row. updateBots
 * replaces the list and says whether names stay on one line; tapping a bot reports its position
 * and bot to the Listener, and tapping the list's More entry reports onHeaderTapped.
 */
package com.garnelor.manjago.messaging.assistant

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.Bot

class AssistantHeaderPart2Adapter(val listener: Listener) :
    RecyclerView.Adapter<AssistantHeaderPart1Adapter.BotHolder>() {

    interface Listener {
        fun onBotSelected(position: Int, bot: Bot)
        fun onHeaderTapped()
    }

    private var bots: List<Bot> = emptyList()
    private var isPinOneLine = false

    @SuppressLint("NotifyDataSetChanged")
    fun updateBots(bots: List<Bot>, isPinOneLine: Boolean) {
        this.bots = ArrayList(bots)
        this.isPinOneLine = isPinOneLine
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = bots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssistantHeaderPart1Adapter.BotHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_livefeed_bot_icon, parent, false)
        val holder = AssistantHeaderPart1Adapter.BotHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (bots[position].viewType == ViewTypeBot) listener.onBotSelected(position, bots[position]) else listener.onHeaderTapped()
        }
        return holder
    }

    override fun onBindViewHolder(holder: AssistantHeaderPart1Adapter.BotHolder, position: Int) {
        holder.name.maxLines = if (isPinOneLine) 1 else 2
        holder.bindBot(bots[position])
        if (bots[position].viewType != ViewTypeBot) holder.icon.visibility = View.INVISIBLE
    }
}
