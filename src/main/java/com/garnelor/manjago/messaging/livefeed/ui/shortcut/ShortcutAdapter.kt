/*
 * Shows shortcut items in a RecyclerView and picks one of five row layouts for each item from its
 * shortcut type. Lists come in through submitList. AsyncListDiffer works out the changes on a
 * background thread, and its current list then drives the item count, the view types and the
 * binding. Row taps go back through Listener: a selection sends a deep link, and a star tap sends
 * the item id with its wanted favourite state. The ShortcutTab given at construction is handed to
 * every regular shortcut holder, where it sets whether the star shows and how wide the text may
 * grow.
 */
package com.garnelor.manjago.messaging.livefeed.ui.shortcut

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.R
import com.garnelor.manjago.base.SafeOnClickListener
import com.garnelor.manjago.messaging.livefeed.viewmodel.ShortcutType
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelShortcut
import com.garnelor.manjago.utils.BitmapUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The listener and tab given here are passed unchanged into each view holder created below.
 */
class ShortcutAdapter(val mListener: Listener, val shortcutTab: ShortcutTab) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Implemented by the host. The add and new-user cards pass null title and description. The
     * star callback receives the new state the user asks for, not the current one.
     */
    interface Listener {
        fun onShortcutSelected(deepLink: String, title: String?, description: String?)
        fun onStarToggled(id: String, favorite: Boolean)
    }

    /**
     * Rows match by id, and their contents are compared on seven fields. A change to
     * iconUrl or shortcutType alone, for the same id, counts as no change, so the row is
     * not rebound.
     */
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ViewModelShortcut>() {
        override fun areContentsTheSame(oldItem: ViewModelShortcut, newItem: ViewModelShortcut): Boolean {
            return oldItem.userId == newItem.userId &&
                    oldItem.sduName == newItem.sduName &&
                    oldItem.title == newItem.title &&
                    oldItem.description == newItem.description &&
                    oldItem.shortDescription == newItem.shortDescription &&
                    oldItem.favorite == newItem.favorite &&
                    oldItem.deepLink == newItem.deepLink
        }

        override fun areItemsTheSame(oldItem: ViewModelShortcut, newItem: ViewModelShortcut): Boolean {
            return oldItem.id == newItem.id
        }
    }

    /**
     * The differ sends its updates to this adapter, and its currentList is the only item store, so
     * every list change has to go through submitList.
     */
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * The view type is the integer value of ShortcutType. onCreateViewHolder turns it back with
     * ShortcutType.fromValue, so the two mappings must match.
     */
    override fun getItemViewType(position: Int): Int {
        return differ.currentList[position].shortcutType.value
    }

    /**
     * Picks the bind call by holder class. The placeholder is the only holder that takes no item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShortcutViewHolder) {
            holder.bind(differ.currentList[position])
        } else if (holder is ShortcutAddViewHolder) {
            holder.bind(differ.currentList[position])
        } else if (holder is ShortcutPlaceHolder) {
            holder.bind()
        } else if (holder is ShortcutNewUserSpecialViewHolder) {
            holder.bind(differ.currentList[position])
        } else if (holder is ShortcutNewUserSpecialViewOnlyViewHolder) {
            holder.bind(differ.currentList[position])
        }
    }

    /**
     * The inflates pass attachToRoot as false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ShortcutType.fromValue(viewType)) {
            ShortcutType.Shortcut -> {
                ShortcutViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_livefeed_shortcut, parent, false),
                    mListener,
                    shortcutTab
                )
            }

            ShortcutType.Add -> {
                return ShortcutAddViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_livefeed_add, parent, false), mListener
                )
            }

            ShortcutType.Placeholder -> {
                return ShortcutPlaceHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_shortcut_placeholder, parent, false), mListener
                )
            }

            ShortcutType.NewUserSpecialCard -> {
                return ShortcutNewUserSpecialViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_livefeed_shortcut_new_user, parent, false), mListener
                )
            }

            ShortcutType.NewUserSpecialCardViewOnly -> {
                return ShortcutNewUserSpecialViewOnlyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_livefeed_shortcut_new_user_view_only, parent, false), mListener
                )
            }
        }
    }

    /**
     * AsyncListDiffer ignores a list that is the same instance as its current one, so changing a
     * list in place and submitting it again shows nothing. Pass a new list each time.
     */
    fun submitList(list: List<ViewModelShortcut>) {
        "submitList - list size:${list.size}"
        differ.submitList(list)
    }

    /**
     * Only the add frame is clickable. A tap sends the item's deep link with no title or
     * description.
     */
    class ShortcutAddViewHolder(itemView: View, val mListener: Listener) : RecyclerView.ViewHolder(itemView) {
        private val flAdd: FrameLayout = itemView.findViewById(R.id.flAdd)

        fun bind(item: ViewModelShortcut) {
            // The listener is set again on every bind because holders are recycled, so the lambda
            // always holds the item currently shown.
            flAdd.setOnClickListener {
                mListener.onShortcutSelected(item.deepLink, null, null)
            }
        }
    }

    /**
     * Works like the add card, with a clickable frame that sends only the deep link, and also
     * shows the title and short description.
     */
    class ShortcutNewUserSpecialViewHolder(itemView: View, val mListener: Listener) : RecyclerView.ViewHolder(itemView) {
        private val flAdd: FrameLayout = itemView.findViewById(R.id.flAdd)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)


        fun bind(item: ViewModelShortcut) {
            flAdd.setOnClickListener {
                mListener.onShortcutSelected(item.deepLink, null, null)
            }
            tvTitle.text = item.title
            tvDescription.text = item.shortDescription
        }
    }

    /**
     * Shows the title and short description only. It never registers a click handler.
     */
    class ShortcutNewUserSpecialViewOnlyViewHolder(itemView: View, val mListener: Listener) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)


        fun bind(item: ViewModelShortcut) {
            tvTitle.text = item.title
            tvDescription.text = item.shortDescription
        }
    }

    /**
     * Binds no item data.
     */
    class ShortcutPlaceHolder(itemView: View, val mListener: Listener) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
        }
    }

    /**
     * Regular shortcut row: title, short description, icon, a tap to open the deep link, and a
     * star for every tab except favourites.
     */
    class ShortcutViewHolder(itemView: View, val mListener: Listener, val shortcutTab: ShortcutTab) : RecyclerView.ViewHolder(itemView) {
        private val mTag: String? = ShortcutViewHolder::class.java.simpleName
        private var boundIconUrl: String? = null
        /**
         * title and tvTitle look up the same id, as do description and tvDescription, so each pair
         * is the same view. Text is set through one name and width limits through the other.
         */
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val description: TextView = itemView.findViewById(R.id.tvDescription)
        val botIcon: CircleImageView = itemView.findViewById(R.id.ivBotIcon)
        val ivStar: ImageView = itemView.findViewById(R.id.ivStar)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDescription: TextView = itemView.findViewById(R.id.tvDescription)

        fun bind(item: ViewModelShortcut) {
            botIcon.setImageDrawable(null)
            boundIconUrl = null
            title.text = item.title
            description.text = item.shortDescription

            // A blank icon URL skips loading entirely.
            if (item.iconUrl.isNotEmpty()) {
                val iconFullUrl: String
                // Builds the full icon URL. For example, "/bot.png" becomes IMAGE_URL + "bot.png"
                // because the leading slash is dropped. A value starting with "http" (which also
                // covers "https") is used as is. "bot.png" becomes IMAGE_URL + "bot.png".
                iconFullUrl = when {
                    item.iconUrl.startsWith("/") -> {
                        MainApplication.IMAGE_URL + item.iconUrl.substring(1)
                    }

                    item.iconUrl.startsWith("http") -> {
                        item.iconUrl
                    }

                    else -> {
                        MainApplication.IMAGE_URL + item.iconUrl
                    }
                }

                boundIconUrl = iconFullUrl
                // BitmapUtils loads the image and reports back through the callback. The icon view
                // is updated only in onImageLoaded.
                BitmapUtils.loadImage(botIcon, iconFullUrl, BitmapUtils.ScaleType.FIT_CENTER, object : BitmapUtils.LoadImageListener {
                    override fun onImageLoaded(bitmap: Bitmap) {
                        if (boundIconUrl != iconFullUrl) return
                        botIcon.setImageBitmap(bitmap)
                    }

                    override fun onLoadImageFailed() {
                        mTag
                        "bind - onLoadImageFailed - icon url:${iconFullUrl}"
                    }
                })
            }

            // Only items with a non-empty deep link get a row click handler.
            if (item.deepLink.isNotEmpty()) {
                itemView.setOnClickListener {
                    // The listener is notified first. After that, an analytics event is logged
                    // with sduName, Label and the short description as Description.
                    mListener.onShortcutSelected(item.deepLink, item.title, item.description)

                    Bundle().apply {
                        putString("sduName", item.sduName)
                        putString("Label", item.title)
                        putString("Description", item.shortDescription)
                    }.also {
                        Analytic.logEventWithParams("ShortcutAdapter", "Shortcuts_Tap", it)
                    }
                }
            } else {
                itemView.setOnClickListener(null)
            }
            // The tab decides the layout of the row. Favourites hides the star and gives the text
            // 25 dp more at each bound (91–227 dp, against 66–202 dp).
            when (shortcutTab) {
                ShortcutTab.FAVOURITES -> {
                    ivStar.visibility = View.GONE
                    // dpToPx converts these dp bounds to pixels for the current device density.
                    tvTitle.minWidth = BitmapUtils.dpToPx(91.0f, itemView.context)
                    tvTitle.maxWidth = BitmapUtils.dpToPx(227.0f, itemView.context)
                    tvDescription.minWidth = BitmapUtils.dpToPx(91.0f, itemView.context)
                    tvDescription.maxWidth = BitmapUtils.dpToPx(227.0f, itemView.context)
                }

                else -> {
                    ivStar.visibility = View.VISIBLE
                    tvTitle.minWidth = BitmapUtils.dpToPx(66.0f, itemView.context)
                    tvTitle.maxWidth = BitmapUtils.dpToPx(202.0f, itemView.context)
                    tvDescription.minWidth = BitmapUtils.dpToPx(66.0f, itemView.context)
                    tvDescription.maxWidth = BitmapUtils.dpToPx(202.0f, itemView.context)
                    // The star's selected state shows the favourite flag as it was at bind time.
                    ivStar.isSelected = item.favorite
                    // Sends the id and the inverse of the bound flag; for example, bound false
                    // asks for true. The flag is captured at bind, so the next tap flips it
                    // correctly only after a new list with the changed favorite rebinds the
                    // row, which DIFF_CALLBACK counts as a content change.
                    ivStar.setOnClickListener(object : SafeOnClickListener() {
                        override fun onSafeClick(view: View) {
                            mListener.onStarToggled(item.id, item.favorite.not())
                        }
                    })
                }
            }
        }

    }
}
