/*
 * Shows a bot thread message, with a title and up to three action buttons, as an Epoxy model. bind
 * applies the shared BaseChatHolder layout and date helpers, then sets the thread title from the
 * thread content and passes its actions to bindActions. Unlike the text models, bind has no
 * auto-action step. chatType and message are lateinit and must be set before the holder is created
 * or bound.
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
import com.garnelor.manjago.directchat.model.ChatThreadContentViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotThreadModel : EpoxyModelWithHolder<BotThreadModel.BotThreadHolder>() {
    private val TAG = javaClass.simpleName

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    @EpoxyAttribute
    var minAutoActionTime: Long = Long.MAX_VALUE

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    override fun bind(holder: BotThreadHolder) {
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

        // A missing thread content is replaced by a THREAD-typed placeholder of empty and null
        // values, so the title and action steps still run.
        val threadContent =
            message.chatContent.threadContent ?: ChatThreadContentViewModel(
                ChatContentType.THREAD.value,
                0,
                "",
                null,
                null
            )

        // HTML rendering depends on the payload's viewType, not on a flag. Only the exact string
        // "html" parses the description as HTML and trims its surrounding whitespace; a null
        // payload or any other viewType shows the description as plain text.
        if (threadContent.payload != null && threadContent.payload.viewType == "html") {
            holder.tvThreadTitle.text = HtmlCompat.fromHtml(
                threadContent.description,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ).trim()
        } else {
            holder.tvThreadTitle.text = threadContent.description
        }

        // The thread's action list and the three button views go to the shared bindActions helper,
        // the same step the text-with-action model uses.
        holder.bindActions(
            threadContent.actions,
            holder.tvAction1,
            holder.tvAction2,
            holder.tvAction3,
        )
    }

    override fun unbind(holder: BotThreadHolder) {
        super.unbind(holder)
        // Clears the root view's click listener so a reused row does not keep a handler from an
        // earlier message.
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_thread
    }

    /**
     * Inner class, so it reads chatType and listener from the model when it is constructed and
     * passes them to BaseChatHolder; chatType must be set by then.
     */
    inner class BotThreadHolder :
        BaseChatHolder(
            chatType,
            listener,
        ) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val layoutText by lazyView<ConstraintLayout>(R.id.layoutThreadTitle)
        val tvThreadTitle by lazyView<TextView>(R.id.threadTitle)
        val tvAction1 by lazyView<TextView>(R.id.tvAction1)
        val tvAction2 by lazyView<TextView>(R.id.tvAction2)
        val tvAction3 by lazyView<TextView>(R.id.tvAction3)
    }

    interface Listener {
        fun openUrl(url: String)
    }
}
