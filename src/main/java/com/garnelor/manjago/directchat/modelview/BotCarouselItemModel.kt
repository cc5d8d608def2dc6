/*
 * Binds one card of a bot carousel in a chat list: an optional thumbnail, an optional description
 * and up to three action buttons, each shown or hidden depending on whether its data is present.
 * Epoxy calls bind with a holder whose views are looked up lazily. bind reads carouselItem to set,
 * in order, click listeners, text, buttons, margins and the image. Every click, on the card or on
 * a button, ends in a private handler that sends the chosen action's id, text, type and payload to
 * the holder's listener. unbind removes the listeners before the holder is reused.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.card.MaterialCardView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatCarouselContentViewModel
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.utils.BitmapUtils

@EpoxyModelClass
abstract class BotCarouselItemModel : EpoxyModelWithHolder<BotCarouselItemModel.BotCarouselItemHolder>() {

    /**
     * The class is abstract, so this is the name of the concrete subclass, not
     * BotCarouselItemModel.
     */
    private val TAG = javaClass.simpleName

    /**
     * Passed to the holder when it is created; the click handlers call the holder's listener, not
     * this field.
     */
    @EpoxyAttribute
    var listener: ChatModelListener? = null

    /**
     * Must be set before the holder is created, because the holder's constructor reads it; reading
     * a lateinit before it is assigned throws.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    var timestamp: Long? = null

    /**
     * The source of all card content; it must be set before bind, which reads it throughout.
     */
    @EpoxyAttribute
    lateinit var carouselItem: ChatCarouselContentViewModel

    /**
     * The layout must contain every view id the holder looks up.
     */
    override fun getDefaultLayout(): Int = R.layout.item_chat_carousel

    override fun bind(holder: BotCarouselItemHolder) {
        with(holder) {
            val context = itemView.context
            // The whole card becomes clickable only when a default action exists; otherwise bind
            // sets no card listener.
            carouselItem.defaultAction?.let { defaultAction ->
                itemView.setOnClickListener { clickedView ->
                    onDefaultActionClicked( holder, defaultAction,  clickedView)
                }
            }

            // True only for a non-null, non-empty description; this flag also drives the text
            // area's visibility, the first button's margin and the image height below.
            val canShowDescription = carouselItem.description.isNullOrEmpty().not()
            if (canShowDescription) {
                tvDescription.visibility = View.VISIBLE
                if (carouselItem.htmlEnabled == true) {
                    // Legacy mode turns the HTML into styled text, and trim drops leading and
                    // trailing whitespace from the result.
                    tvDescription.text = HtmlCompat.fromHtml(carouselItem.description!!, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
                    tvDescription.maxLines = Int.MAX_VALUE
                    (layoutCarouselText.layoutParams as ConstraintLayout.LayoutParams).height =
                        ConstraintLayout.LayoutParams.WRAP_CONTENT

                } else {
                    tvDescription.text = carouselItem.description
                    // Plain text is capped at five lines, and the text area's height is fixed to
                    // fit them: five line heights, plus four 2 dp gaps, plus 20 dp. For example,
                    // with a 40 px line height, and dpToPx returning 4 for 2 dp and 40 for 20 dp,
                    // the height is 200 + 16 + 40 = 256 px.
                    tvDescription.maxLines = 5
                    (layoutCarouselText.layoutParams as ConstraintLayout.LayoutParams).height =
                        tvDescription.lineHeight * 5 + BitmapUtils.dpToPx(2f, context) * 4 + BitmapUtils.dpToPx(
                            20f,
                            context
                        )
                }
            } else {
                tvDescription.visibility = View.GONE
            }

            val canShowActions = carouselItem.actions.isNullOrEmpty().not()
            if (canShowActions) {
                carouselItem.actions?.let { actions ->
                    when (actions.size) {
                        1 -> {
                            tvAction1.visibility = View.VISIBLE
                            tvAction2.visibility = View.GONE
                            tvAction3.visibility = View.GONE
                            tvAction1.text = actions[0].text
                            tvAction1.background = ResourcesCompat.getDrawable(context.resources, R.drawable.chat_carousel_bottom_rounded, null)
                            // Each listener captures this bind's list and calls a handler fixed to
                            // one index.
                            tvAction1.setOnClickListener { clickedView ->
                                onSingleActionClicked( holder, actions,clickedView)
                            }
                        }
                        2 -> {
                            tvAction1.visibility = View.VISIBLE
                            tvAction2.visibility = View.VISIBLE
                            tvAction3.visibility = View.GONE
                            tvAction1.text = actions[0].text
                            tvAction2.text = actions[1].text
                            tvAction2.background = ResourcesCompat.getDrawable(context.resources, R.drawable.chat_carousel_bottom_rounded, null)
                            tvAction1.setOnClickListener { clickedView ->
                                onFirstOfTwoActionClicked( holder, actions, clickedView)
                            }
                            tvAction2.setOnClickListener { clickedView ->
                                onSecondOfTwoActionClicked( holder, actions,clickedView)
                            }
                        }
                        else -> {
                            tvAction1.visibility = View.VISIBLE
                            tvAction2.visibility = View.VISIBLE
                            tvAction3.visibility = View.VISIBLE
                            tvAction1.text = actions[0].text
                            tvAction2.text = actions[1].text
                            tvAction3.text = actions[2].text
                            tvAction3.background = ResourcesCompat.getDrawable(context.resources, R.drawable.chat_carousel_bottom_rounded, null)
                            tvAction1.setOnClickListener { clickedView ->
                                onFirstOfThreeActionClicked( holder, actions, clickedView)
                            }
                            tvAction2.setOnClickListener { clickedView ->
                                onSecondOfThreeActionClicked( holder, actions, clickedView)
                            }
                            tvAction3.setOnClickListener { clickedView ->
                                onThirdOfThreeActionClicked( holder, actions, clickedView)
                            }
                        }
                    }
                }
            } else {
                tvAction1.visibility = View.GONE
                tvAction2.visibility = View.GONE
                tvAction3.visibility = View.GONE
            }

            // Without a description the text area is gone, so the first button is pushed down 120
            // dp, the same height the image gets when buttons are present.
            if (canShowDescription) {
                if (layoutCarouselText.visibility != View.VISIBLE) {
                    layoutCarouselText.visibility = View.VISIBLE
                }
                // With a description the text area sits above the buttons, so the 120 dp margin,
                // which a reused holder may still carry, is cleared.
                if (canShowActions) (tvAction1.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
            } else {
                if (layoutCarouselText.visibility != View.GONE) {
                    layoutCarouselText.visibility = View.GONE
                }
                if (canShowActions) (tvAction1.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    BitmapUtils.dpToPx(120f, context),
                    0,
                    0
                )
            }

            // A null or empty thumbnail URL hides the image entirely.
            val urlImageIsNull = carouselItem.thumbnailUrl.isNullOrEmpty()

            if (urlImageIsNull) {
                ivImage.visibility = View.GONE
            } else {
                // The image is 220 dp tall when it is the card's only content, and 120 dp when
                // text or buttons share the card.
                if (!canShowDescription && !canShowActions) {
                    (ivImage.layoutParams as ConstraintLayout.LayoutParams).height = BitmapUtils.dpToPx(220f, context)
                } else {
                    (ivImage.layoutParams as ConstraintLayout.LayoutParams).height = BitmapUtils.dpToPx(120f, context)
                }
                ivImage.visibility = View.VISIBLE
                // On success the callback only restyles the view; on failure it shows a
                // placeholder instead.
                BitmapUtils.loadImage(ivImage,carouselItem.thumbnailUrl, object : BitmapUtils.LoadImageListener {
                    override fun onImageLoaded(bitmap: Bitmap?) {
                        // Clipping to the outline, with the top-rounded drawable as background,
                        // rounds the image's top corners.
                        ivImage.clipToOutline = true
                        ivImage.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.chat_carousel_top_rounded
                        )
                    }

                    override fun onLoadImageFailed() {
                        "onLoadImageFailed: url${
                            carouselItem.thumbnailUrl
                        }"
                        // The placeholder resource must be a bitmap drawable, or this cast throws
                        // ClassCastException. Its bitmap goes through prepareBitmap before it is
                        // shown.
                        val drawable = context.resources.getDrawable(R.drawable.img_no_image) as BitmapDrawable
                        val image = drawable.bitmap
                        ivImage.setImageBitmap(BitmapUtils.prepareBitmap(context , image))
                    }

                })
            }
        }
    }

    override fun unbind(holder: BotCarouselItemHolder) {
        super.unbind(holder)
        with(holder) {
            // bind sets listeners only for the card and the buttons it uses, so all four are
            // cleared here. Otherwise a reused holder could still fire actions from the item it
            // showed before.
            itemView.setOnClickListener(null)
            tvAction1.setOnClickListener(null)
            tvAction2.setOnClickListener(null)
            tvAction3.setOnClickListener(null)
        }
    }

    /**
     * Sends the card's default action. A null actionId is sent as an empty string, and nothing
     * happens when the holder has no listener; clickedView is not read.
     */
    private fun onDefaultActionClicked(holder: BotCarouselItemHolder, defaultAction : ChatContentActionViewModel , clickedView: View) {
        holder.listener?.onActionClicked(
            defaultAction.actionId ?: "",
            defaultAction.text,
            defaultAction.type,
            defaultAction.payload
        )
    }

    /**
     * Used when exactly one action exists; it sends index 0 with the same null handling.
     */
    private fun onSingleActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[0].actionId ?: "",
            actions[0].text,
            actions[0].type,
            actions[0].payload
        )
    }

    /**
     * The first button of the two-button layout; the call it makes matches onSingleActionClicked.
     */
    private fun onFirstOfTwoActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[0].actionId ?: "",
            actions[0].text,
            actions[0].type,
            actions[0].payload
        )
    }

    /**
     * Index 1 exists because this handler is attached only when the list has exactly two entries.
     */
    private fun onSecondOfTwoActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[1].actionId ?: "",
            actions[1].text,
            actions[1].type,
            actions[1].payload
        )
    }

    /**
     * The first button when three or more actions exist.
     */
    private fun onFirstOfThreeActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[0].actionId ?: "",
            actions[0].text,
            actions[0].type,
            actions[0].payload
        )
    }

    /**
     * The second button when three or more actions exist.
     */
    private fun onSecondOfThreeActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[1].actionId ?: "",
            actions[1].text,
            actions[1].type,
            actions[1].payload
        )
    }

    /**
     * Index 2 exists because this handler is attached only when the list has three or more
     * entries.
     */
    private fun onThirdOfThreeActionClicked(holder: BotCarouselItemHolder, actions: List<ChatContentActionViewModel> ,clickedView: View) {
        holder.listener?.onActionClicked(
            actions[2].actionId ?: "",
            actions[2].text,
            actions[2].type,
            actions[2].payload
        )
    }


    /**
     * A callback with the same four values every click handler sends: the id, with null sent as
     * empty, then text, type and payload.
     */
    interface Listener {
        fun onActionClicked(
            id: String,
            text: String?,
            type: String?,
            payload: ChatActionPayloadViewModel?
        )
    }

    /**
     * An inner class, so its constructor can pass the model's chatType and listener to
     * BaseChatHolder; both are read once, when the holder is built.
     */
    inner class BotCarouselItemHolder : BaseChatHolder(
        chatType,
        listener
    ) {
        /**
         * Resolved by id on first access through lazyView; itemView here is the card view, not the
         * view the holder was created with.
         */
        val itemView: MaterialCardView by lazyView(R.id.layoutParent)
        val layoutCarouselText: ConstraintLayout by lazyView(R.id.clCarouselTextRegion)
        val ivImage: ImageView by lazyView(R.id.ivAttachment)
        val tvDescription: TextView by lazyView(R.id.tvDescription)
        val tvAction1: TextView by lazyView(R.id.tvAction1)
        val tvAction2: TextView by lazyView(R.id.tvAction2)
        val tvAction3: TextView by lazyView(R.id.tvAction3)
    }
}
