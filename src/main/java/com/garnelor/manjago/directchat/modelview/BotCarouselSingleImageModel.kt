/*
 * Epoxy model that draws a bot chat message whose carousel holds a single image. bind applies the
 * shared spacing and date views through BaseChatHolder, then reads only the first carousel entry.
 * When that entry has a URL, it shows the card and loads the thumbnail; otherwise it hides the
 * card. The holder is an inner class, so it takes chatType and listener from the model when Epoxy
 * creates it.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.card.MaterialCardView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.utils.BitmapUtils

@EpoxyModelClass
abstract class BotCarouselSingleImageModel : EpoxyModelWithHolder<BotCarouselSingleImageModel.BotCarouselSingleImageHolder>() {
    private val TAG = javaClass.simpleName

    /**
     * Passed to BaseChatHolder's constructor when the holder is built, so it must be set before
     * Epoxy creates the holder; a later change does not reach an existing holder.
     */
    @EpoxyAttribute lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute var listener: ChatModelListener? = null
    @EpoxyAttribute lateinit var message: ChatMessageViewModel

    override fun bind(holder: BotCarouselSingleImageHolder) {
        val context = holder.itemView.context

        // Spacing depends on whether the sender changed, whether this is the last item and whether
        // a 10dp top margin is needed, all read from the message.
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)

        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // Both the message's carousel and its inner list must be non-null and the list non-empty,
        // or bind throws; entries after index 0 are never shown.
        val chatCarouselContents = message.chatContent.carouselContents!!
        val chatContentViewModel = chatCarouselContents.carouselContents!![0]

        val thumbnailUrl = chatContentViewModel.thumbnailUrl

        // A null or empty URL collapses the card with GONE, so it takes no space in the list.
        if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
            holder.chatCardView.visibility = View.VISIBLE
        } else {
            holder.chatCardView.visibility = View.GONE
        }

        if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
            val url = thumbnailUrl
            BitmapUtils.loadImage(holder.ivThumbnail, url, object : BitmapUtils.LoadImageListener {
                override fun onImageLoaded(bitmap: Bitmap) {
                }

                override fun onLoadImageFailed() {
                    // fall back to the bundled "no image" picture
                    val drawable = context.resources.getDrawable(R.drawable.img_no_image)

                    // The cast requires img_no_image to be a bitmap resource; a vector or shape
                    // drawable would throw ClassCastException here.
                    val bitmap = (drawable as BitmapDrawable).bitmap

                    holder.ivThumbnail.setImageBitmap(BitmapUtils.transformBitmap(context, bitmap))
                }
            })
        }
    }

    override fun unbind(holder: BotCarouselSingleImageHolder) {
        super.unbind(holder)

        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_carousel_single_image_only
    }

    interface Listener

    inner class BotCarouselSingleImageHolder : BaseChatHolder(chatType, listener) {
        val itemView: RelativeLayout by lazyView(R.id.layoutParent)
        val chatCardView: MaterialCardView by lazyView(R.id.chatCardView)
        val ivThumbnail: ImageView by lazyView(R.id.ivThumbnail)
    }
}
