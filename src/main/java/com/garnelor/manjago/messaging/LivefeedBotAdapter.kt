/*
 * Shows bot icons in a RecyclerView, each with a logo, a name and live, active and loading
 * indicators. New lists arrive through updateBots, which diffs them with BotIconDiffCallback and
 * dispatches change payloads to the adapter. The payload overload of onBindViewHolder then updates
 * only the changed indicators, while a full bind sets everything and starts the logo load. Clicks
 * pass the bot's id and its icon and name views to the Listener.
 */
package com.garnelor.manjago.messaging

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.BotIcon
import com.garnelor.manjago.utils.BitmapUtils

class LivefeedBotAdapter(
    val context: Context,
    bots: List<BotIcon>,
    val listener: Listener
) : RecyclerView.Adapter<LivefeedBotAdapter.BotIconHolder>() {

    /**
     * Set only by updateBots, after the diff against the previous list has been dispatched.
     */
    var bots: List<BotIcon> = bots
        private set

    class BotIconHolder(
        private val view: View,
        private val context: Context
    ) : RecyclerView.ViewHolder(view) {
        var botIcon: ImageView = view.findViewById(R.id.botIcon)
        var botName: TextView = view.findViewById(R.id.textviewBotName)
        private var isLive: ImageView = view.findViewById(R.id.isLive)
        var isActive: LottieAnimationView = view.findViewById(R.id.isActive)
        var isLoading: LottieAnimationView = view.findViewById(R.id.isLoading)
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Posts the restart to the main thread's queue, so it runs after the current bind or
         * layout work has finished rather than during it.
         */
        private fun playAnimationDeferred(view: LottieAnimationView) {
            mainHandler.postAtTime({
                resetAndShowAnimation(view)
            }, view, SystemClock.uptimeMillis())
        }

        /**
         * Rewinds progress to the start before showing the view, so an animation in a reused
         * holder begins from the beginning.
         */
        private fun resetAndShowAnimation(view: LottieAnimationView) {
            if (view.isAnimating) view.cancelAnimation()
            view.progress = 0f
            view.playAnimation()
            view.visibility = View.VISIBLE
        }

        /**
         * Sets all three indicators from the bot's flags, then starts the logo load, which sets
         * the bitmap when it arrives. The previous logo is cleared first, so a failed load leaves
         * the view empty.
         */
        fun bind(bot: BotIcon) {
            updateLiveState(bot.isLive)
            updateActiveState(bot.isActive)
            updateLoadingState(bot.isLoading)
            botIcon.setImageDrawable(null)
            BitmapUtils.loadImage(
                botIcon,
                bot.logo,
                BitmapUtils.ScaleType.FIT_CENTER,
                object : BitmapUtils.LoadImageListener {
                    override fun onImageLoaded(loadedImage: Bitmap) {
                        botIcon.setImageBitmap(loadedImage)
                    }

                    override fun onLoadImageFailed() {
                    }
                }
            )
            // The name is set only when it is non-null, so a null name leaves the view's text as
            // it is.
            bot.name.let { botName.text = it }
        }

        /**
         * Showing is deferred through playAnimationDeferred, while hiding happens at once.
         * INVISIBLE keeps the indicator's space, so the layout does not shift.
         */
        fun updateActiveState(active: Boolean) {
            if (active) {
                playAnimationDeferred(isActive)
            } else {
                mainHandler.removeCallbacksAndMessages(isActive)
                isActive.cancelAnimation()
                isActive.visibility = View.INVISIBLE
            }
        }

        fun updateLiveState(live: Boolean) {
            if (live) {
                isLive.visibility = View.VISIBLE
            } else {
                isLive.visibility = View.INVISIBLE
            }
        }

        fun updateLoadingState(loading: Boolean) {
            if (loading) {
                playAnimationDeferred(isLoading)
            } else {
                mainHandler.removeCallbacksAndMessages(isLoading)
                isLoading.cancelAnimation()
                isLoading.visibility = View.INVISIBLE
            }
        }

    }

    override fun getItemCount(): Int {
        return bots.size
    }

    override fun onBindViewHolder(holder: BotIconHolder, position: Int) {
        holder.bind(bots[position])
    }

    /**
     * Payloads come from BotIconDiffCallback as a set of flag names, and only the first payload is
     * read. For {LOADING}, only updateLoadingState runs, with the item's current flag. No payload,
     * or an unknown name, falls back to a full bind.
     */
    override fun onBindViewHolder(holder: BotIconHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            (payloads.firstOrNull() as Set<String>?)?.forEach { payload ->
                when (payload) {
                    BotIconDiffCallback.LOADING -> holder.updateLoadingState(bots[position].isLoading)
                    BotIconDiffCallback.ACTIVE -> holder.updateActiveState(bots[position].isActive)
                    BotIconDiffCallback.LIVE -> holder.updateLiveState(bots[position].isLive)
                    else -> onBindViewHolder(holder, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BotIconHolder {
        val itemView = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_livefeed_bot_icon, parent, false)
        val holder = BotIconHolder(itemView, context)
        // The position is read at click time, so the id belongs to the item the holder shows after
        // any moves.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onBotIconClicked(
                bots[position].botId,
                holder.botIcon,
                holder.botName
            )
        }
        return holder
    }

    /**
     * The diff runs on the calling thread. Notifications go out before bots is replaced, and the
     * rebinds they trigger happen on a later layout pass, so by then they read the new list.
     */
    fun updateBots(bots: List<BotIcon>) {
        val diffCallback = BotIconDiffCallback(bots, this.bots)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        this.bots = bots
    }
    interface Listener {
        fun onBotSelected(id: String)
        fun onBotIconClicked(id: String, view: ImageView, textView: TextView)
    }
}
