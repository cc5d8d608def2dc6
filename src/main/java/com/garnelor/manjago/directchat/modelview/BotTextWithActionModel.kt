/*
 * Shows a bot text message with up to three action buttons, as an Epoxy model. bind runs the
 * shared BaseChatHolder layout and date helpers first. It then sets the description as HTML or
 * plain text, passes the content's actions and the three action views to bindActions, and, for
 * messages newer than minAutoActionTime, sends the auto action to the listener. chatType and
 * message are lateinit and must be set before the holder is created or bound.
 */
package com.garnelor.manjago.directchat.modelview

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatTextContentViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotTextWithActionModel :
    EpoxyModelWithHolder<BotTextWithActionModel.BotTextWithActionHolder>() {
    private val TAG = javaClass.simpleName

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    @EpoxyAttribute
    var minAutoActionTime: Long = Long.MAX_VALUE

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_text_with_action
    }

    override fun bind(holder: BotTextWithActionHolder) {
        holder.applyItemLayout(
            holder.itemView,
            message.directionChanged,
            message.isLastItem,
            message.needMarginTop10dp,
            holder.viewChangeUserSpan,
            holder.viewLastItemSpan,
        )

        holder.bindMessage(
            holder.itemView,
            holder.tvGroupDate,
            holder.tvMessageDate,
            message
        )

        // A missing text content becomes a TEXT-typed placeholder of empty and null values, so the
        // steps below run without a null check on textContent.
        val textContent = message.chatContent.textContent ?: ChatTextContentViewModel(
            ChatContentType.TEXT.value,
            0,
            "",
            false,
            null,
            null,
            null,
            null
        )

        // A null htmlEnabled counts as false. The trim removes surrounding whitespace, such as the
        // trailing newlines that HTML paragraph tags produce.
        if (textContent.htmlEnabled == true) {
            holder.tvDescription.text = HtmlCompat.fromHtml(
                textContent.description,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).trim()

        } else {
            // A null description is shown as an empty string rather than passed to the TextView as
            // null.
            holder.tvDescription.text = textContent.description ?: ""
        }

        // The content's action list and all three button views go to the shared bindActions
        // helper, which decides how the list maps onto the buttons.
        holder.bindActions(
            textContent.actions,
            holder.tvAction1,
            holder.tvAction2,
            holder.tvAction3,
        )

        // Only messages newer than minAutoActionTime trigger their auto action
        if (minAutoActionTime < message.timestamp) {
            textContent.autoAction?.apply {
                // The listener gets the action's fields, with a null actionId replaced by an empty
                // string; nothing happens when listener is null.
                listener?.onChatActionWithPayload(
                    actionId ?: "",
                    text,
                    type,
                    payload,
                    delayDuration
                )
            }
        }
    }

    override fun unbind(holder: BotTextWithActionHolder) {
        super.unbind(holder)
        // Removes the root click listener so a recycled row does not keep the previous message's
        // handler.
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Inner class: it passes the model's chatType and listener to BaseChatHolder when it is
     * constructed, so both must be set by then.
     */
    inner class BotTextWithActionHolder :
        BaseChatHolder(
            chatType,
            listener,
        ) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val layoutText by lazyView<ConstraintLayout>(R.id.layoutSingleMixTextRegion)
        val tvDescription by lazyView<TextView>(R.id.tvDescription)
        val tvAction1 by lazyView<TextView>(R.id.tvAction1)
        val tvAction2 by lazyView<TextView>(R.id.tvAction2)
        val tvAction3 by lazyView<TextView>(R.id.tvAction3)
    }

    interface Listener {
        fun openUrl(url: String)
    }
}
