/*
 * Shows live feed cards in a RecyclerView, either full cards or static placeholders, with the view
 * type coming from each item's liveCardType. Lists come in through submitList and go to an
 * AsyncListDiffer; its currentList is what every count, type and bind lookup reads. For each
 * changed item, DIFF_CALLBACK builds a ViewModelLiveCardDiff that holds only the changed fields.
 * The payload overload of onBindViewHolder applies that partial update, and falls back to a full
 * bind when no payload is present.
 */
package com.garnelor.manjago.messaging.livefeed

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.renderFields
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.viewmodel.LiveCardType
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelLiveCard
import com.garnelor.manjago.utils.BitmapUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The single listener given here is passed to every LiveCardViewHolder, and from there to the
 * fields rendered into each card.
 */
class LiveCardAdapter(
    val mListener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Because it extends OnClickListener, the same object can be passed straight to renderFields
     * as the click handler for rendered content.
     */
    interface Listener : OnClickListener {
        fun onItemClicked(id: String)
    }

    /**
     * Payload of a partial update: a non-null field carries the new value, and a null field means
     * the value did not change and is left as it is on screen.
     */
    data class ViewModelLiveCardDiff(
        val id: String? = null,
        val name: String? = null,
        val description: String? = null,
        val botId: String? = null,
        val botName: String? = null,
        val content: LinearLayoutField? = null,
        val contentView: View? = null,
        val iconUrl: String? = null,
        val lastUpdate: String? = null,
        val localIconUrl: Int? = null
    )

    /**
     * Binds one live card: bot name, title, description, bot icon, and a content area filled
     * either by a ready-made view or by rendered fields.
     */
    class LiveCardViewHolder(
        itemView: View,
        val mListener: Listener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Log tag, used when an icon download fails.
         */
        val mTag = LiveCardViewHolder::class.java.simpleName
        /**
         * Each lookup is lazy, so findViewById runs once, on first access, and the result is
         * reused on later binds.
         */
        val card: CardView by lazy { itemView.findViewById<CardView>(R.id.card) }
        val botName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvBotName) }
        val title: TextView by lazy { itemView.findViewById<TextView>(R.id.tvTitle) }
        val description: TextView by lazy { itemView.findViewById<TextView>(R.id.tvDescription) }
        val botIcon: CircleImageView by lazy { itemView.findViewById<CircleImageView>(R.id.ivBotIcon) }
        val linearLayout: LinearLayout by lazy { itemView.findViewById<LinearLayout>(R.id.llContent) }

        /**
         * A local drawable id is used before the URL; an id of 0 counts as absent. For example,
         * iconUrl "/bots/a.png" becomes IMAGE_URL + "bots/a.png" with the leading slash removed,
         * and an empty iconUrl hides the icon.
         */
        fun setupBotIcon(integer: Int?, iconUrl: String, botIcon: CircleImageView) {
            if (integer != null && integer != 0) {
                botIcon.setImageResource(integer)
                botIcon.visibility = View.VISIBLE
            } else {
                val fullUrl = iconUrl.let {
                    if (it.isNotEmpty()) {
                        "${MainApplication.IMAGE_URL}${if (it.startsWith("/")) it.substring(1) else it}"
                    } else {
                        null
                    }
                }
                if (fullUrl != null) {
                    botIcon.visibility = View.VISIBLE
                    BitmapUtils.loadImage(
                        botIcon,
                        fullUrl,
                        BitmapUtils.ScaleType.FIT_CENTER,
                        object : BitmapUtils.LoadImageListener {
                            // On failure only a log line is written, so the icon stays visible
                            // with whatever image it showed before.
                            override fun onLoadImageFailed() {
                                Log.i(mTag, "bind - onLoadImageFailed - icon url:$fullUrl")
                            }

                            override fun onImageLoaded(bitmap: Bitmap?) {
                                botIcon.setImageBitmap(bitmap)
                            }
                        }
                    )
                } else {
                    botIcon.visibility = View.GONE
                }
            }
        }

        /**
         * A non-null view is added as it is and wins over field; field is rendered only when there
         * is no view. If both are null, the content area is left empty.
         */
        fun setupContent(
            field: LinearLayoutField?,
            v: View?,
            linearLayout: LinearLayout
        ) {
            // Views are recycled, so earlier content must be removed first, or else each rebind
            // would stack new content under the old.
            linearLayout.removeAllViews()
            if (v != null) {
                linearLayout.background = null
                (v.parent as? ViewGroup)?.removeView(v)
                linearLayout.addView(v)
            } else if (field != null) {
                linearLayout.background = null
                // The rendered field fills the width, wraps its height, and has a transparent
                // colour, zero padding, zero margin, zero radius and zero border width.
                val properties = DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                    _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
                    _borderColor = "#dddddd",
                    _borderWidthDp = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
                )
                renderFields(
                    parent = linearLayout,
                    screen = listOf(field),
                    direction = "VERTICAL",
                    color = "#ffffff",
                    defaultProperties = properties,
                    onClickListener = mListener
                )
            }
        }

        /**
         * Full bind, used both for a fresh bind and when no payload is present. Each text view is
         * hidden when its value is empty, so missing values leave no gap.
         */
        fun bind(item: ViewModelLiveCard) {
            botName.text = item.botName.ifEmpty { "" }
            botName.visibility = if (item.botName.isNotEmpty()) View.VISIBLE else View.GONE

            title.text = item.name.ifEmpty { "" }
            title.visibility = if (item.name.isNotEmpty()) View.VISIBLE else View.GONE

            // description can be null, unlike name and botName, which are read with isNotEmpty
            // directly.
            description.text = if (!item.description.isNullOrEmpty()) item.description else ""
            description.visibility =
                if (!item.description.isNullOrEmpty()) View.VISIBLE else View.GONE

            setupBotIcon(item.localIconUrl, item.iconUrl, botIcon)
            setupContent(item.content, item.contentView, linearLayout)
        }
    }

    /**
     * Holder for the loading placeholder row, created for LiveCardType.Placeholder.
     */
    class LiveCardPlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // The placeholder layout is static, so there is nothing to bind
        fun bindPlaceholder() {
        }
    }

    /**
     * Items count as the same card when their ids match. Once that is true, contents decide
     * whether the card is rebound, and getChangePayload decides what is sent to it.
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ViewModelLiveCard>() {
        override fun areItemsTheSame(
            oldItem: ViewModelLiveCard,
            newItem: ViewModelLiveCard
        ): Boolean {
            return oldItem.id == newItem.id
        }

        // localIconUrl is among the compared fields.
        override fun areContentsTheSame(
            oldItem: ViewModelLiveCard,
            newItem: ViewModelLiveCard
        ): Boolean {
            // Cards with a custom content view are always rebound
            val areContentsTheSame = oldItem.name == newItem.name &&
                    oldItem.description == newItem.description &&
                    oldItem.botId == newItem.botId &&
                    oldItem.botName == newItem.botName &&
                    oldItem.iconUrl == newItem.iconUrl &&
                    oldItem.localIconUrl == newItem.localIconUrl &&
                    oldItem.lastUpdate == newItem.lastUpdate &&
                    oldItem.content == newItem.content &&
                    (oldItem.contentView == null && newItem.contentView == null)

            return areContentsTheSame
        }

        override fun getChangePayload(
            oldItem: ViewModelLiveCard,
            newItem: ViewModelLiveCard
        ): Any? {

            // Starts as null and is created by the first field that differs. If nothing differs,
            // null is returned and the holder gets an empty payload list, which means a full bind.
            var viewModelLiveCardDiff: ViewModelLiveCardDiff? = null

            if (oldItem.name != newItem.name) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        name = newItem.name
                    )
            }

            if (oldItem.description != newItem.description) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        description = newItem.description ?: ""
                    )
            }

            if (oldItem.botId != newItem.botId) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        botId = newItem.botId
                    )
            }

            if (oldItem.botName != newItem.botName) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        botName = newItem.botName
                    )
            }

            if (oldItem.content != newItem.content) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        content = newItem.content
                    )
            }

            if (oldItem.iconUrl != newItem.iconUrl || oldItem.localIconUrl != newItem.localIconUrl) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        iconUrl = newItem.iconUrl,
                        localIconUrl = newItem.localIconUrl
                    )
            }

            if (oldItem.lastUpdate != newItem.lastUpdate) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        lastUpdate = newItem.lastUpdate
                    )
            }

            if (oldItem.contentView != newItem.contentView) {
                viewModelLiveCardDiff =
                    (viewModelLiveCardDiff ?: ViewModelLiveCardDiff()).copy(
                        contentView = newItem.contentView,
                        content = newItem.content
                    )
            }

            return viewModelLiveCardDiff
        }
    }

    /**
     * Diffing runs off the main thread, and the resulting updates are sent to this adapter.
     * currentList is replaced only after each diff completes.
     */
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    /**
     * Reads from differ.currentList instead of from a field of its own, so position and item
     * always refer to the same list that getItemCount reports.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveCardViewHolder) {
            val item = differ.currentList[position]
            holder.bind(item)
        } else if (holder is LiveCardPlaceHolder) {
            holder.bindPlaceholder()
        }
    }

    /**
     * RecyclerView calls this overload. The two-argument overload is used for full binds, when no
     * payload is present.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is LiveCardViewHolder) {
            if (payloads.isEmpty()) {
                // No payload means a fresh holder or an unchanged item, so every view is bound
                // again.
                onBindViewHolder(holder, position)
            } else {

                for (p in payloads) (p as ViewModelLiveCardDiff).let { payload ->

                    payload.name?.let {
                        holder.title.text = it
                        holder.title.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    }

                    payload.description?.let {
                        holder.description.text = it
                        holder.description.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    }

                    payload.botName?.let {
                        holder.botName.text = it
                        holder.botName.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    }

                    payload.iconUrl?.let {
                        // getChangePayload fills localIconUrl together with iconUrl, so a local
                        // drawable is still used first.
                        holder.setupBotIcon(payload.localIconUrl, it, holder.botIcon)
                    }

                    // Content is rebuilt if either source changed. setupContent still prefers the
                    // view when both are set.
                    if (payload.contentView != null || payload.content != null) {
                        holder.setupContent(
                            payload.content,
                            payload.contentView,
                            holder.linearLayout
                        )
                    }
                }
            }
        } else if (holder is LiveCardPlaceHolder) {
            // The placeholder has nothing to update, so payloads are ignored.
            holder.bindPlaceholder()
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The int returned here is turned back into a LiveCardType in onCreateViewHolder, so both
        // must use the same LiveCardType values.
        return differ.currentList[position].liveCardType.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when covers both LiveCardType cases, so every view type gets a holder.
        return when (LiveCardType.fromValue(viewType)) {
            LiveCardType.LiveCard -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_livefeed_livecard, parent, false)
                LiveCardViewHolder(view, mListener)
            }

            LiveCardType.Placeholder -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_livecard_placeholder, parent, false)
                LiveCardPlaceHolder(view)
            }
        }
    }

    /**
     * AsyncListDiffer ignores a list instance it already holds, so a changed list must be passed
     * as a new list object to trigger a diff.
     */
    fun submitList(list: List<ViewModelLiveCard>) {
        differ.submitList(list)
    }
}
