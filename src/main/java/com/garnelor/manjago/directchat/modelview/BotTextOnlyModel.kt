/*
 * Shows a bot chat message that holds only text, as an Epoxy model whose attributes are set before
 * binding. bind first passes the row views to the shared BaseChatHolder helpers with the message's
 * spacing flags and dates. It then fills the description as HTML or plain text, and for plain text
 * picks a single-line or multi-line bubble. Last, it may fire the message's auto action through
 * the listener. chatType and message are lateinit, so reading either before it is set throws.
 */
package com.garnelor.manjago.directchat.modelview

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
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
abstract class BotTextOnlyModel : EpoxyModelWithHolder<BotTextOnlyModel.BotTextOnlyHolder>() {
    private val TAG = javaClass.simpleName

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    @EpoxyAttribute
    var minAutoActionTime: Long = Long.MAX_VALUE

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    override fun bind(holder: BotTextOnlyHolder) {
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

        val context = holder.itemView.context

        // A missing text content is replaced by a TEXT-typed placeholder built from empty and null
        // values, so the code below never has to null-check textContent itself.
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

        // htmlEnabled is a nullable Boolean; both null and false take the plain-text branch.
        // trim() strips leading and trailing whitespace, such as the newlines that block tags
        // leave after HTML parsing.
        if (textContent.htmlEnabled == true) {
            holder.tvDescription.text = HtmlCompat.fromHtml(
                textContent.description,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).trim()

        } else {
            holder.tvDescription.text = textContent.description
            // Only plain text chooses a bubble shape: more than one line gets the multi-line
            // background, otherwise the single-line one. The HTML branch leaves the background as
            // it is.
            holder.tvDescription.post {
                if (holder.tvDescription.lineCount > 1) {
                    holder.layoutSingleTextOnly.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.background_chat_message_bot_multiple_line
                    )
                } else {
                    holder.layoutSingleTextOnly.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.background_chat_message_bot_single_line
                    )
                }
            }
        }

        // Only messages newer than minAutoActionTime trigger their auto action
        if (minAutoActionTime < message.timestamp) {
            // A null actionId is passed on as an empty string. The remaining fields go to the
            // listener unchanged, and nothing is sent when listener is null.
            textContent.autoAction?.apply {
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

    override fun unbind(holder: BotTextOnlyHolder) {
        super.unbind(holder)
        // Clears the root view's click listener so a recycled row does not keep one from its
        // previous message.
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_text_only
    }

    /**
     * Inner class, so when it is created it hands the model's current chatType and listener to
     * BaseChatHolder; chatType must already be set at that point.
     */
    inner class BotTextOnlyHolder :
        BaseChatHolder(
            chatType,
            listener,
        ) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val layoutSingleTextOnly by lazyView<ConstraintLayout>(R.id.layoutSingleTextOnlyContent)
        val tvDescription by lazyView<TextView>(R.id.tvDescription)
    }

    interface Listener {
        fun openUrl(url: String)
    }
}
