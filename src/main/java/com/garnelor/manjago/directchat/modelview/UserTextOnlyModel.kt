/*
 * Renders one user-authored text message as an Epoxy row built from item_chat_user. Epoxy fills
 * the annotated attributes, builds the inner holder and calls bind. bind delegates layout spacing
 * and dates to BaseChatHolder, then styles the bubble by line count and send status. It may also
 * pass the message's auto action to the listener when the message is newer than minAutoActionTime.
 * unbind removes the click handler before the view is reused.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatTextContentViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class UserTextOnlyModel : EpoxyModelWithHolder<UserTextOnlyModel.UserTextOnlyHolder>() {

    private val TAG = javaClass.simpleName
    /**
     * Lateinit, so it must be assigned before bind reads it or an exception is thrown.
     */
    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel
    /**
     * Acts as a cutoff: a message fires its auto action only if its timestamp is strictly above
     * this value. Left at Long.MAX_VALUE, no message ever qualifies.
     */
    @EpoxyAttribute
    var minAutoActionTime = Long.MAX_VALUE
    /**
     * Passed to BaseChatHolder when the holder is created, so it must already be set at that
     * point.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute
    var listener: ChatModelListener? = null

    override fun bind(holder: UserTextOnlyHolder) {
        val context = holder.itemView.context
        // The shared helpers handle spacing from the message flags and fill the group and message
        // date views before the text is styled here.
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)
        // Without text content the fallback has an empty description and no auto action, so the
        // bubble is blank and no action can fire.
        val textContent = message.chatContent.textContent ?: ChatTextContentViewModel(ChatContentType.TEXT.value, 0, "", false, null, null, null, null)
        holder.tvTextMessage.text = textContent.description

        // Line count selects the drawable family: text laid out on 2 or more lines gets the
        // multiple-line bubble, and a single line gets the single-line bubble.
        // Deferred until the new text has been laid out so lineCount reflects it.
        holder.tvTextMessage.post {
        if (holder.tvTextMessage.lineCount > 1) {
            // Failed sends reveal the icon and both failure labels with dark text. Successful ones
            // hide them with GONE and use white text. Each branch resets all of these views, so
            // recycled rows carry no stale state.
            if (message.sendFailed) {
                holder.ivSendFailed.visibility = View.VISIBLE
                holder.tvSendFailedPart1.visibility = View.VISIBLE
                holder.tvSendFailedPart2.visibility = View.VISIBLE
                holder.layoutSingleTextOnlyContent.background = ContextCompat.getDrawable(context, R.drawable.background_chat_message_user_multiple_line_failed)
                holder.tvTextMessage.setTextColor(Color.parseColor("#dd000000"))
            } else {
                holder.ivSendFailed.visibility = View.GONE
                holder.tvSendFailedPart1.visibility = View.GONE
                holder.tvSendFailedPart2.visibility = View.GONE
                holder.layoutSingleTextOnlyContent.background = ContextCompat.getDrawable(context, R.drawable.background_chat_message_user_multiple_line_normal)
                holder.tvTextMessage.setTextColor(Color.parseColor("#ffffff"))
            }
        } else {
            if (message.sendFailed) {
                holder.ivSendFailed.visibility = View.VISIBLE
                holder.tvSendFailedPart1.visibility = View.VISIBLE
                holder.tvSendFailedPart2.visibility = View.VISIBLE
                holder.layoutSingleTextOnlyContent.background = ContextCompat.getDrawable(context, R.drawable.background_chat_message_user_single_line_failed)
                holder.tvTextMessage.setTextColor(Color.parseColor("#dd000000"))
            } else {
                holder.ivSendFailed.visibility = View.GONE
                holder.tvSendFailedPart1.visibility = View.GONE
                holder.tvSendFailedPart2.visibility = View.GONE
                holder.layoutSingleTextOnlyContent.background = ContextCompat.getDrawable(context, R.drawable.background_chat_message_user_single_line_normal)
                holder.tvTextMessage.setTextColor(Color.parseColor("#ffffff"))
            }
        }
        }

        // Example: with minAutoActionTime 500, a message timestamped 800 passes its auto action
        // on, while one timestamped 500 does not.
        if (minAutoActionTime < message.timestamp) {
            val autoAction = textContent.autoAction
            if (autoAction != null) {
                listener?.let {
                    // An absent actionId becomes an empty string; the call is skipped entirely
                    // when listener is null.
                    it.onChatActionWithPayload(autoAction.actionId ?: "", autoAction.text, autoAction.type, autoAction.payload, autoAction.delayDuration)
                }
            }
        }
    }

    override fun unbind(holder: UserTextOnlyHolder) {
        super.unbind(holder)
        // Clearing the handler stops a reused row from reacting to taps with a handler from its
        // previous message.
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_chat_user

    /**
     * Declared inner so construction can read the enclosing model's chatType and listener for
     * BaseChatHolder. Views resolve lazily through lazyView when first used.
     */
    inner class UserTextOnlyHolder : BaseChatHolder(chatType, listener) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val layoutSingleTextOnlyContent by lazyView<ConstraintLayout>(R.id.layoutSingleTextOnlyContent)
        val tvTextMessage by lazyView<TextView>(R.id.tvTextMessage)
        val ivSendFailed by lazyView<View>(R.id.ivSendFailed)
        val tvSendFailedPart1 by lazyView<View>(R.id.tvSendFailedPart1)
        val tvSendFailedPart2 by lazyView<View>(R.id.tvSendFailedPart2)
    }

    interface Listener {
        fun openUrl(url: String)
    }
}
