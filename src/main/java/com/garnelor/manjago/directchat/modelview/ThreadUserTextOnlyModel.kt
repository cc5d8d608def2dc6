/*
 * Binds one user-authored text message into an Epoxy row inflated from item_thread_chat_user.
 * Epoxy sets the annotated attributes, creates the inner holder, then calls bind. bind passes
 * layout spacing and date display to the BaseChatHolder helpers. It then picks a bubble drawable
 * and text colour from two inputs: whether the text wraps past one line, and whether sending
 * failed. Finally it may forward the message's auto action to the listener. unbind clears the
 * row's click handler.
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
abstract class ThreadUserTextOnlyModel : EpoxyModelWithHolder<ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder>() {

    private val TAG = javaClass.simpleName
    /**
     * Must be assigned before bind runs; as a lateinit property, reading it earlier throws.
     */
    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel
    /**
     * Only messages with a timestamp strictly greater than this value trigger their auto action.
     * The default Long.MAX_VALUE lets no timestamp qualify, so auto actions stay off until a
     * caller sets a lower value.
     */
    @EpoxyAttribute
    var minAutoActionTime = Long.MAX_VALUE
    /**
     * Read when the holder is constructed, so it must be set before Epoxy creates the holder.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute
    var listener: ChatModelListener? = null

    override fun bind(holder: ThreadUserTextOnlyHolder) {
        val context = holder.itemView.context
        // Margins and spacer views follow direction change, last-item status and the top-margin
        // flag; the date views are filled next from the same message.
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)
        // A message without text content falls back to an empty description and a null auto
        // action, so the row shows blank text and the auto-action step below does nothing.
        var textContent = message.chatContent.textContent ?: ChatTextContentViewModel(ChatContentType.TEXT.value, 0, "", false, null, null, null, null)
        holder.tvTextMessage.text = textContent.description

        // Wrapped text uses the multiple-line drawables and one-line text the single-line ones;
        // e.g. a description laid out on 3 lines takes this branch, while a 1-line description
        // takes the else branch.
        // Deferred until the new text has been laid out so lineCount reflects it.
        holder.tvTextMessage.post {
        if (holder.tvTextMessage.lineCount > 1) {
            // Failure shows the icon and both failure labels and uses dark text. The normal path
            // hides all three with GONE so they take no space. Every branch sets every styled
            // view, so a recycled row never keeps the previous message's look.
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

        // Example: with minAutoActionTime 1000, a message timestamped 1500 forwards its action,
        // while one timestamped 1000 or earlier does not.
        if (minAutoActionTime < message.timestamp) {
            val autoAction = textContent.autoAction
            if (autoAction != null) {
                listener?.let {
                    // A null actionId is sent as an empty string; the other fields pass through
                    // unchanged, and nothing is sent when no listener is set.
                    it.onChatActionWithPayload(autoAction.actionId ?: "", autoAction.text, autoAction.type, autoAction.payload, autoAction.delayDuration)
                }
            }
        }
    }

    override fun unbind(holder: ThreadUserTextOnlyHolder) {
        super.unbind(holder)
        // Detaching the click handler keeps a recycled row from invoking a handler tied to its
        // earlier binding.
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_thread_chat_user

    /**
     * Inner so it can hand the enclosing model's chatType and listener to BaseChatHolder at
     * construction. Each view is looked up through lazyView on first access rather than at
     * creation.
     */
    inner class ThreadUserTextOnlyHolder : BaseChatHolder(chatType, listener) {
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
