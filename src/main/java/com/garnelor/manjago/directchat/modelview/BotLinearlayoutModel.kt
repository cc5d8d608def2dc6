/*
 * Renders a bot chat message as an Epoxy list item: a vertical container built from the message's
 * linear-layout content, followed by up to three tappable action rows. bind() clears and rebuilds
 * the content, applies the base holder's spacing and date handling, then picks background
 * drawables and shows or hides action rows by how many actions exist. A tap forwards the chosen
 * action's id, text, type and payload to the holder's listener, and unbind() removes every click
 * listener it set. The holder is an inner class, so it reads chatType and listener from this model
 * when it is constructed.
 */
package com.garnelor.manjago.directchat.modelview

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.functionalscreen.clearViewListeners
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

/**
 * Abstract because Epoxy's annotation processor generates the concrete subclass, with setters for
 * each EpoxyAttribute field below.
 */
@EpoxyModelClass
abstract class BotLinearlayoutModel : EpoxyModelWithHolder<BotLinearlayoutModel.BotTextOnlyHolder>() {

    private val TAG = javaClass.simpleName

    /**
     * Must be set before the holder is created, because the holder's constructor passes it to
     * BaseChatHolder; reading it earlier throws an uninitialized-property error.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType
    /**
     * Handed to BaseChatHolder when the holder is built; action taps call holder.listener rather
     * than this field, so a null here means taps do nothing.
     */
    @EpoxyAttribute
    var listener: ChatModelListener? = null
    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    /**
     * Passed to setupInputLayout so the views generated from the message's layout report their
     * clicks here.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    var minAutoActionTime: Long = Long.MAX_VALUE

    /**
     * Fallback styling for the generated content: full width, height fitted to content, a
     * transparent background, zero item padding and 7-unit padding on action views.
     */
    private var defaultProperties = DefaultProperties(
            width = DefaultDimension(DefaultDimensionType.MatchParent, null),
            height = DefaultDimension(DefaultDimensionType.WrapContent, null),
            _backgroundColor = "#00000000",
            _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            _borderWidthDp = arrayOf(0F, 0F, 0F, 0F).toFloatArray(),
            _borderColor = "#dddddd")

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_linearlayout
    }

    /**
     * SingleAction
     */
    private fun onSingleActionClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
       // A null actionId is sent as an empty string; the other fields pass through unchanged.
       // Index 0 exists because bind only attaches this for a one-item list.
       holder.listener?.onActionClicked(
                actions[0].actionId ?: "",
                actions[0].text,
                actions[0].type,
                actions[0].payload)
    }

    /**
     * Two Action
     */
    private fun onTwoActionFirstClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
        holder.listener?.onActionClicked(
                actions[0].actionId ?: "",
                actions[0].text,
                actions[0].type,
                actions[0].payload)
    }

    private fun onTwoActionSecondClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
        // Index 1 is valid because this handler is attached only in the two-action branch.
        holder.listener?.onActionClicked(
                actions[1].actionId ?: "",
                actions[1].text,
                actions[1].type,
                actions[1].payload)
    }

    /**
     * Three Action
     */

    private fun onThreeActionFirstClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
        holder.listener?.onActionClicked(
                actions[0].actionId ?: "",
                actions[0].text,
                actions[0].type,
                actions[0].payload)
    }

    private fun onThreeActionSecondClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
        holder.listener?.onActionClicked(
                actions[1].actionId ?: "",
                actions[1].text,
                actions[1].type,
                actions[1].payload)
    }

    private fun onThreeActionThirdClick(holder: BotTextOnlyHolder, actions: List<ChatContentActionViewModel>, view: View) {
        // Reached only from the else branch, which requires at least three actions; any actions
        // after the third are never shown or clickable.
        holder.listener?.onActionClicked(
                actions[2].actionId ?: "",
                actions[2].text,
                actions[2].type,
                actions[2].payload
        )
    }

    override fun bind(holder: BotTextOnlyHolder) {
        // A recycled holder still holds the previous message's generated views, so without this
        // the new content would be appended under the old.
        holder.llContent.removeAllViews()
        val context = holder.itemView.context

        // Spacing depends on whether the sender changed, whether this is the last item and whether
        // extra top margin is needed; the two span views are adjusted to match.
        holder.applyItemLayout(
                holder.itemView,
                message.directionChanged,
                message.isLastItem,
                message.needMarginTop10dp,
                holder.viewChangeUserSpan,
                holder.viewLastItemSpan)
        holder.bindMessage(
                holder.itemView,
                holder.tvGroupDate,
                holder.tvMessageDate,
                message)

        if (message.chatContent.linearLayoutContent?.layout != null) {
            // The single root layout is wrapped in a list because setupInputLayout builds from a
            // list of layouts, stacking them vertically.
            holder.llContent.setupInputLayout(arrayListOf(message.chatContent.linearLayoutContent?.layout!!),"VERTICAL","#fafafa", defaultProperties,onClickListener)
        }

        // With actions, the container keeps only its top corners rounded so the last action row
        // supplies the rounded bottom; without actions the container is rounded on all sides.
        if (message.chatContent.linearLayoutContent?.actions?.isNotEmpty() == true) {
            val topDrawable = ContextCompat.getDrawable(context, R.drawable.chat_linear_layout_top_rounded)
            holder.llParent.background = topDrawable
        } else {
            val fullDrawable = ContextCompat.getDrawable(context, R.drawable.chat_linear_layout_full_rounded)
            holder.llParent.background = fullDrawable
        }

        message.chatContent.linearLayoutContent?.actions?.apply {
            if (isNotEmpty()){
                // The row count follows size: 1 and 2 match exactly, anything larger falls to
                // else, so a list of 5 shows only its first three.
                when(size){
                    1-> {
                        holder.tvAction1.visibility = View.VISIBLE
                        holder.divider1.visibility = View.VISIBLE

                        holder.tvAction2.visibility = View.GONE
                        holder.divider2.visibility = View.GONE
                        holder.tvAction3.visibility = View.GONE
                        holder.divider3.visibility = View.GONE
                        holder.tvAction1.text = this[0].text

                        // The lambda captures this actions list, so a later tap reports the action
                        // that was bound at that moment.
                        holder.tvAction1.setOnClickListener { onSingleActionClick(holder, this, it) }

                        // The last visible row gets the rounded-bottom drawable so it closes the
                        // card's outline.
                        val actionDrawable = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                        holder.tvAction1.background = actionDrawable

                    }
                    2-> {
                        holder.tvAction1.visibility = View.VISIBLE
                        holder.divider1.visibility = View.VISIBLE

                        holder.tvAction2.visibility = View.VISIBLE
                        holder.divider2.visibility = View.VISIBLE

                        holder.tvAction3.visibility = View.GONE
                        holder.divider3.visibility = View.GONE
                        holder.tvAction1.text = this[0].text
                        holder.tvAction2.text = this[1].text


                        holder.tvAction1.setOnClickListener { onTwoActionFirstClick(holder, this, it) }
                        holder.tvAction2.setOnClickListener { onTwoActionSecondClick(holder, this, it) }

                        // Loading a color resource through getDrawable gives a plain white fill,
                        // so upper rows stay square and only the bottom row is rounded.
                        holder.tvAction1.background = ContextCompat.getDrawable(context, R.color.white)
                        val actionDrawable = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                        holder.tvAction2.background = actionDrawable
                    }
                    else-> {
                        holder.tvAction1.visibility = View.VISIBLE
                        holder.divider1.visibility = View.VISIBLE

                        holder.tvAction2.visibility = View.VISIBLE
                        holder.divider2.visibility = View.VISIBLE

                        holder.tvAction3.visibility = View.VISIBLE
                        holder.divider3.visibility = View.VISIBLE
                        holder.tvAction1.text = this[0].text
                        holder.tvAction2.text = this[1].text
                        holder.tvAction3.text = this[2].text


                        holder.tvAction1.setOnClickListener { onThreeActionFirstClick(holder, this, it) }
                        holder.tvAction2.setOnClickListener { onThreeActionSecondClick(holder, this, it) }
                        holder.tvAction3.setOnClickListener { onThreeActionThirdClick(holder, this, it) }

                        holder.tvAction1.background = ContextCompat.getDrawable(context, R.color.white)
                        holder.tvAction2.background = ContextCompat.getDrawable(context, R.color.white)

                        val actionDrawable = ContextCompat.getDrawable(context, R.drawable.chat_rounded_bottom_without_border_white)
                        holder.tvAction3.background = actionDrawable
                    }
                }
            } else{
                // An empty list hides every row and divider; this must be explicit because a
                // recycled holder may still show rows from an earlier message.
                holder.tvAction1.visibility = View.GONE
                holder.divider1.visibility = View.GONE
                holder.tvAction2.visibility = View.GONE
                holder.divider2.visibility = View.GONE
                holder.tvAction3.visibility = View.GONE
                holder.divider3.visibility = View.GONE
            }
        } ?: run {
            // Reached when the content or its actions are null; hides the rows for the same
            // recycling reason as the empty-list case.
            holder.tvAction1.visibility = View.GONE
            holder.divider1.visibility = View.GONE
            holder.tvAction2.visibility = View.GONE
            holder.divider2.visibility = View.GONE
            holder.tvAction3.visibility = View.GONE
            holder.divider3.visibility = View.GONE
        }

    }

    /**
     * Clearing listeners here keeps a recycled view from firing clicks for the message it showed
     * before.
     */
    override fun unbind(holder: BotTextOnlyHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        // Removes the listeners that setupInputLayout attached to the generated child views.
        holder.llContent.clearViewListeners()
        holder.tvAction1.setOnClickListener(null)
        holder.tvAction2.setOnClickListener(null)
        holder.tvAction3.setOnClickListener(null)
    }


    /**
     * Each view is looked up by id through the base holder's bind delegate; the dividers are
     * declared as TextViews.
     */
    inner class BotTextOnlyHolder : BaseChatHolder(chatType, listener) {
        val itemView by bind<RelativeLayout>(R.id.layoutParent)
        val llContent by bind<LinearLayout>(R.id.llContent)
        val llParent by bind<LinearLayout>(R.id.llContentParent)
        val tvAction1 by bind<TextView>(R.id.tvAction1)
        val divider1 by bind<TextView>(R.id.divider1)
        val tvAction2 by bind<TextView>(R.id.tvAction2)
        val divider2 by bind<TextView>(R.id.divider2)
        val tvAction3 by bind<TextView>(R.id.tvAction3)
        val divider3 by bind<TextView>(R.id.divider3)
    }

    interface Listener {
        fun onAction(blockId: String, action: Action)
    }
}
