/*
 * Renders one card of a bot's rich-content reply as an Epoxy list item: a description, an optional
 * thumbnail, an optional "more" icon and up to three action rows. Epoxy sets the attributes first,
 * then calls bind, which styles the card from its position in the group and the number of actions.
 * Every click goes through one of the private handlers to the holder's listener as an
 * onActionClicked call. unbind clears the click listeners that bind may have set, so a recycled
 * view never fires a handler that still holds an earlier card's data.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatRichContentViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.utils.BitmapUtils

@EpoxyModelClass
abstract class BotRichContentItemModel : EpoxyModelWithHolder<BotRichContentItemModel.BotRichContentItemHolder>() {

    private val TAG = javaClass.simpleName

    /**
     * Picks the background drawables in bind, so a card reads as a lone bubble or as the top,
     * middle or bottom of a stacked group.
     */
    @EpoxyAttribute
    lateinit var position: RichContentItemPosition

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    var timestamp: Long? = null

    @EpoxyAttribute
    lateinit var richContentItem: ChatRichContentViewModel

    /**
     * Null and empty are treated alike: both hide all three action rows.
     */
    @EpoxyAttribute
    var actions: List<ChatContentActionViewModel>? = null

    /**
     * Handed to the holder's base constructor when Epoxy creates the holder. Clicks are sent to
     * holder.listener, not read from this field at click time.
     */
    @EpoxyAttribute
    var listener: ChatModelListener? = null

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_rich_content_item
    }

    private fun onDefaultActionClicked(
        holder: BotRichContentItemHolder,
        model: ChatContentActionViewModel,
        view: View
    ) {
        // A null actionId is sent as an empty string, while text, type and payload pass through
        // unchanged. The other handlers do the same for their own action.
        holder.listener?.onActionClicked(model.actionId ?: "", model.text, model.type, model.payload )
    }

    private fun onSingleActionClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        // The lambda captures the list as it was at bind time, so index 0 always exists here
        // because the one-action branch only runs for a non-empty list.
        holder.listener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload )
    }
    private fun onFirstOfTwoActionsClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        holder.listener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload )
    }
    private fun onSecondOfTwoActionsClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        // Only wired when the list has exactly two entries, so index 1 is in range.
        holder.listener?.onActionClicked(actions[1].actionId ?: "", actions[1].text, actions[1].type, actions[1].payload )
    }
    private fun onFirstActionClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        holder.listener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload )
    }
    private fun onSecondActionClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        holder.listener?.onActionClicked(actions[1].actionId ?: "", actions[1].text, actions[1].type, actions[1].payload )
    }
    private fun onThirdActionClicked(
        holder: BotRichContentItemHolder,
        actions: List<ChatContentActionViewModel>,
        view: View
    ) {
        // Only wired in the three-or-more branch, so index 2 always exists.
        holder.listener?.onActionClicked(actions[2].actionId ?: "", actions[2].text, actions[2].type, actions[2].payload )
    }
    private fun onMoreButtonClicked(
        holder: BotRichContentItemHolder,
        model: ChatContentActionViewModel,
        view: View
    ) {
        holder.listener?.onActionClicked(model.actionId ?: "", model.text, model.type, model.payload )
    }

    /**
     * Detaches every listener bind may set. The default-action and more-button listeners are only
     * set when their data exists, so they must be cleared here to avoid stale clicks.
     */
    override fun unbind(holder: BotRichContentItemHolder) {
        super.unbind(holder)
        holder.layoutTextAndImage.setOnClickListener(null)
        holder.ivMore.setOnClickListener(null)
        holder.tvAction1.setOnClickListener(null)
        holder.tvAction2.setOnClickListener(null)
        holder.tvAction3.setOnClickListener(null)
    }

    override fun bind(holder: BotRichContentItemHolder) {
        val context = holder.layoutRichContent.context
        val defaultTextAndImageBackground = holder.defaultTextAndImageBackground
        // Exhaustive over the enum, so no else is needed. Multiple_First and Multiple_Last
        // restyle layoutTextAndImage, and the others restore its layout background.
        when(position){
            RichContentItemPosition.Single_First -> {
                holder.layoutTextAndImage.background = defaultTextAndImageBackground
                holder.layoutRichContent.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_full_rounded)
            }
            RichContentItemPosition.Multiple_First -> {
                holder.layoutTextAndImage.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_text_and_image_first)
                holder.layoutRichContent.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_first)
            }
            RichContentItemPosition.Multiple_Center -> {
                holder.layoutTextAndImage.background = defaultTextAndImageBackground
                holder.layoutRichContent.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_center)
            }
            RichContentItemPosition.Multiple_Last -> {
                holder.layoutRichContent.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_bottom_white_background)
                // The last card's inner section takes a different bottom shape depending on
                // whether action rows will sit beneath it.
                if (actions.isNullOrEmpty())
                    holder.layoutTextAndImage.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_text_and_image_last_no_action)
                else holder.layoutTextAndImage.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_rich_content_text_and_image_last_with_actions)
            }
        }

        // With no default action, no listener is attached and the text-and-image area is not
        // clickable for this card.
        richContentItem.defaultAction?.let { action ->
            holder.layoutTextAndImage.setOnClickListener {
                onDefaultActionClicked(holder, action, it)
            }
        }

        // Compared with true so that a null flag falls through to plain text.
        if (  richContentItem.htmlEnabled == true){
            // The !! throws if HTML is enabled but the description is null. trim drops surrounding
            // whitespace, such as the line breaks that block tags leave at the end of the parsed
            // HTML.
            holder.tvDescription.text = HtmlCompat.fromHtml(richContentItem.description!!, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        }else{
            holder.tvDescription.text = richContentItem.description
        }

        // A null or empty URL hides the image entirely, which lets the text take its space.
        richContentItem.thumbnailUrl.let { thumbnailUrl ->
            if (!thumbnailUrl.isNullOrEmpty()) {
                holder.ivImage.visibility = View.VISIBLE
                BitmapUtils.loadImageWithListener(
                    holder.ivImage, thumbnailUrl,
                    object : BitmapUtils.LoadImageListener {
                        override fun onImageLoaded(bitmap: Bitmap) {
                            // Clipping to the outline makes the loaded bitmap follow the rounded
                            // background shape set on the next line.
                            holder.ivImage.clipToOutline = true
                            holder.ivImage.background = ContextCompat.getDrawable(context, R.drawable.chat_carousel_full_rounded)
                        }

                        override fun onLoadImageFailed() {
                            // The fallback path expects img_no_image to resolve to a
                            // BitmapDrawable. If it does not, the cast on the next line throws.
                            val drawable = context.resources.getDrawable(R.drawable.img_no_image)
                            var bitmap = (drawable as BitmapDrawable).bitmap
                            // The placeholder goes through the same transformBitmap step, and is
                            // then set directly rather than through the loader.
                            bitmap = BitmapUtils.transformBitmap(context, bitmap)
                            holder.ivImage.setImageBitmap(bitmap)
                        }
                    })
            }else{
                holder.ivImage.visibility = View.GONE
            }
        }

        // more button
        richContentItem.button?.let { moreButton ->
            val moreAction = moreButton.action
            // The icon shows only when both the button and its action exist. A button without an
            // action is hidden like a missing one.
            if (moreAction != null) {
                holder.ivMore.visibility = View.VISIBLE
                // With a null imageUrl, the icon stays visible but no image is loaded for this
                // card.
                moreButton.imageUrl?.let {
                    BitmapUtils.loadImage(holder.ivMore, it)
                }
                holder.ivMore.setOnClickListener {
                    onMoreButtonClicked(holder, moreAction, it)
                }
            } else {
                holder.ivMore.visibility = View.GONE
            }
        } ?: run {
            holder.ivMore.visibility = View.GONE
        }

        // actions
        actions?.let { actions ->
            if (actions.isNotEmpty()) {
                // Shows at most three rows. For example, five actions run the else branch, which
                // shows actions[0..2], while actions[3] and actions[4] get no view.
                when (actions.size) {
                    1 ->{
                        holder.groupAction1.visibility = View.VISIBLE
                        holder.groupAction2.visibility = View.GONE
                        holder.groupAction3.visibility = View.GONE
                        holder.tvAction1.text = actions[0].text
                        holder.tvAction1.setOnClickListener {
                            onSingleActionClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        // The only row is also the last one, so it takes the rounded-bottom
                        // background.
                        holder.tvAction1.background = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                    }
                    2 -> {
                        holder.groupAction1.visibility = View.VISIBLE
                        holder.groupAction2.visibility = View.VISIBLE
                        holder.groupAction3.visibility = View.GONE
                        holder.tvAction1.text = actions[0].text
                        holder.tvAction2.text = actions[1].text
                        holder.tvAction1.setOnClickListener {
                            onFirstOfTwoActionsClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        holder.tvAction2.setOnClickListener {
                            onSecondOfTwoActionsClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        // Upper rows get a flat white fill and only the last visible row is
                        // rounded. The same rule applies in the three-row case below.
                        holder.tvAction1.background = ContextCompat.getDrawable(context, R.color.white)
                        holder.tvAction2.background = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                    }
                    else -> {
                        holder.groupAction1.visibility = View.VISIBLE
                        holder.groupAction2.visibility = View.VISIBLE
                        holder.groupAction3.visibility = View.VISIBLE
                        holder.tvAction1.text = actions[0].text
                        holder.tvAction2.text = actions[1].text
                        holder.tvAction3.text = actions[2].text
                        holder.tvAction1.setOnClickListener {
                            onFirstActionClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        holder.tvAction2.setOnClickListener {
                            onSecondActionClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        holder.tvAction3.setOnClickListener {
                            onThirdActionClicked(
                                holder,
                                actions,
                                it
                            )
                        }
                        holder.tvAction1.background = ContextCompat.getDrawable(context, R.color.white)
                        holder.tvAction2.background = ContextCompat.getDrawable(context, R.color.white)
                        holder.tvAction3.background = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                    }
                }
            } else {
                // An empty list hides every row, the same as a null list in the run block below.
                holder.groupAction1.visibility = View.GONE
                holder.groupAction2.visibility = View.GONE
                holder.groupAction3.visibility = View.GONE
            }
        } ?: run {
            holder.groupAction1.visibility = View.GONE
            holder.groupAction2.visibility = View.GONE
            holder.groupAction3.visibility = View.GONE
        }
    }

    /**
     * Inner class, so it reads the model's chatType and listener at the moment Epoxy creates it.
     * These values stay with the holder while the view is recycled.
     */
    inner class BotRichContentItemHolder : BaseChatHolder(chatType, listener) {
        /**
         * Each view is found by id lazily, on first access, rather than when the holder is
         * created.
         */
        val layoutRichContent by lazyView<ConstraintLayout>(R.id.layoutRichContent)
        val layoutTextAndImage by lazyView<ConstraintLayout>(R.id.layoutTextAndImage)
        val defaultTextAndImageBackground: Drawable? by lazy { layoutTextAndImage.background }
        val ivImage by lazyView<ImageView>(R.id.ivImage)
        val tvDescription by lazyView<TextView>(R.id.tvDescription)
        val ivMore by lazyView<ImageView>(R.id.ivMore)
        val groupAction1 by lazyView<Group>(R.id.groupAction1)
        val groupAction2 by lazyView<Group>(R.id.groupAction2)
        val groupAction3 by lazyView<Group>(R.id.groupAction3)
        val tvAction1 by lazyView<TextView>(R.id.tvAction1)
        val tvAction2 by lazyView<TextView>(R.id.tvAction2)
        val tvAction3 by lazyView<TextView>(R.id.tvAction3)
        /**
         * Declared as TextViews but never read or changed by bind, so their state comes from the
         * layout alone.
         */
        val divider1 by lazyView<TextView>(R.id.divider1)
        val divider2 by lazyView<TextView>(R.id.divider2)
        val divider3 by lazyView<TextView>(R.id.divider3)
    }

    /**
     * Chosen by the caller for each card: Single_First for a lone card, and the Multiple_* values
     * for the top, middle and bottom of a stack.
     */
    enum class RichContentItemPosition {
        Single_First,
        Multiple_First,
        Multiple_Center,
        Multiple_Last
    }

    /**
     * Takes an id, text and payload. The clicks in this model go to holder.listener with an extra
     * type argument instead.
     */
    interface Listener {
        fun onActionClicked(actionId: String?, text: String?, payload: ChatActionPayloadViewModel?)
    }
}
