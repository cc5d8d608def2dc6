/*
 * Epoxy model for a bot carousel message with one entry that mixes a description, a thumbnail and
 * up to three action buttons. bind applies the shared spacing and date views and hands the first
 * entry's actions to BaseChatHolder. It then shows or hides the text region and the thumbnail
 * separately, so an entry can show text only, an image only, both or neither. As an inner class,
 * the holder receives chatType and listener when Epoxy creates it.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.utils.BitmapUtils

@EpoxyModelClass
abstract class BotCarouselSingleMixModel : EpoxyModelWithHolder<BotCarouselSingleMixModel.BotCarouselSingleMixHolder>() {
    private val TAG = javaClass.simpleName

    @EpoxyAttribute lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute var listener: ChatModelListener? = null
    @EpoxyAttribute lateinit var message: ChatMessageViewModel

    override fun bind(holder: BotCarouselSingleMixHolder) {
        val context = holder.itemView.context

        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)

        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // Only the outer carousel is asserted non-null; the inner list is indexed directly, so an
        // empty list throws IndexOutOfBoundsException and entries past the first are ignored.
        val chatCarouselContents = message.chatContent.carouselContents!!
        val chatContentViewModel = chatCarouselContents.carouselContents[0]

        // The entry's actions and the three action views are handed to BaseChatHolder in order,
        // and it decides how they are filled.
        holder.bindActions(chatContentViewModel.actions, holder.tvAction1, holder.tvAction2, holder.tvAction3)

        val description = chatContentViewModel.description

        // isNullOrEmpty treats null and an empty string the same way, and either one hides the
        // whole text region as well as the description view.
        if (!description.isNullOrEmpty()) {
            holder.layoutTextRegion.visibility = View.VISIBLE
            holder.tvDescription.visibility = View.VISIBLE

            // htmlEnabled is nullable, so only an explicit true renders HTML; null and false both
            // take the plain-text branch.
            if (chatContentViewModel.htmlEnabled == true) {
                // Flag 0 is the legacy HTML mode, which can add line breaks after block tags; trim
                // strips the surrounding whitespace so the bubble does not end in blank lines.
                holder.tvDescription.text = HtmlCompat.fromHtml(chatContentViewModel.description, 0).trim()
                holder.tvDescription.maxLines = Int.MAX_VALUE
            } else {
                holder.tvDescription.text = chatContentViewModel.description
                // Only the plain-text branch caps the description at five lines.
                holder.tvDescription.maxLines = 5
            }
        } else {
            holder.layoutTextRegion.visibility = View.GONE
            holder.tvDescription.visibility = View.GONE
        }

        val thumbnailUrl = chatContentViewModel.thumbnailUrl

        // Unlike the single-image model, only the image view is hidden here, not the card.
        if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
            holder.ivThumbnail.visibility = View.VISIBLE

            val url = thumbnailUrl
            BitmapUtils.loadImage(holder.ivThumbnail, url, object : BitmapUtils.LoadImageListener {
                override fun onImageLoaded(bitmap: Bitmap) {
                }

                override fun onLoadImageFailed() {
                    // fall back to the bundled "no image" picture
                    val drawable = context.resources.getDrawable(R.drawable.img_no_image)

                    val bitmap = (drawable as BitmapDrawable).bitmap

                    holder.ivThumbnail.setImageBitmap(BitmapUtils.transformBitmap(context, bitmap))
                }
            })
        } else {
            holder.ivThumbnail.visibility = View.GONE
        }
    }

    override fun unbind(holder: BotCarouselSingleMixHolder) {
        super.unbind(holder)

        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_carousel_single_mix
    }

    interface Listener

    inner class BotCarouselSingleMixHolder : BaseChatHolder(chatType, listener) {
        val itemView: RelativeLayout by lazyView(R.id.layoutParent)

        val layoutSingleMixContent: ConstraintLayout by lazyView(R.id.layoutSingleMixContent)
        val layoutTextRegion: ConstraintLayout by lazyView(R.id.layoutTextRegion)
        val chatCardView: CardView by lazyView(R.id.chatCardView)
        val ivThumbnail: ImageView by lazyView(R.id.ivThumbnail)

        val tvDescription: TextView by lazyView(R.id.tvDescription)
        val tvAction1: TextView by lazyView(R.id.tvAction1)
        val tvAction2: TextView by lazyView(R.id.tvAction2)
        val tvAction3: TextView by lazyView(R.id.tvAction3)
    }
}
