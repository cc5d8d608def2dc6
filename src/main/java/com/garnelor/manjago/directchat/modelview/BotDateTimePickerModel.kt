/*
 * Renders a bot chat message that asks the user to pick a date or time, as an Epoxy model with a
 * holder built on BaseChatHolder. bind first applies the shared chat layout and the group and
 * message dates. It then fills in the description, uses the picker label as the hint, and shows
 * any value already picked. Taps on that field request a date picker, keyed by the message's
 * uniqueId.
 */
package com.garnelor.manjago.directchat.modelview

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatDateTimeContentViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotDateTimePickerModel : EpoxyModelWithHolder<BotDateTimePickerModel.BotDateTimePickerHolder>() {
    private val TAG = this::class.java.simpleName

    interface Listener {
        fun onDatePickerRequested(uniqueId: String)
    }

    /**
     * chatType and listener are read when the inner holder is constructed, so both must be set
     * before Epoxy creates a holder; an unset chatType throws at that point.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    override fun getDefaultLayout() = R.layout.item_chat_bot_date_time_picker

    override fun bind(holder: BotDateTimePickerHolder) {
        holder.applyItemLayout(
            holder.itemView,
            message.directionChanged, message.isLastItem, message.needMarginTop10dp,
            holder.viewChangeUserSpan,
            holder.viewLastItemSpan
        )
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // Fall back to an empty picker when the message carries no date/time content
        val dateTimeContent = message.chatContent.dateTimeContent ?: ChatDateTimeContentViewModel(
            ChatContentType.DATE_TIME_PICKER.value, 0, "", "", null
        )
        // A null description becomes empty text, so a recycled row never keeps the previous
        // message's description.
        holder.tvDescription.text = dateTimeContent.description ?: ""
        holder.tvHint.hint = dateTimeContent.pickerLabel
        holder.tvHint.setOnClickListener { view ->
            onPickerClicked(holder, this, view)
        }
        // Recycled holders keep the last text they showed, so the else branch clears it; a message
        // with nothing picked yet, including the fallback content, then shows only the hint label.
        if (dateTimeContent.pickedText != null) {
            holder.tvHint.text = dateTimeContent.pickedText
        } else {
            holder.tvHint.text = ""
        }
    }

    override fun unbind(holder: BotDateTimePickerHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        holder.tvHint.setOnClickListener(null)
    }

    private fun onPickerClicked(holder: BotDateTimePickerHolder, model: BotDateTimePickerModel, view: View) {
        // Goes through the listener the holder captured when it was built, not this model's
        // current listener field; with no listener the tap does nothing.
        holder.listener?.onDatePickerRequested(model.message.uniqueId)
    }

    /**
     * Inner class so its constructor can hand this model's chatType and listener to
     * BaseChatHolder.
     */
    inner class BotDateTimePickerHolder : BaseChatHolder(chatType, listener) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val tvDescription by lazyView<TextView>(R.id.tvDescription)
        val tvHint by lazyView<TextView>(R.id.tvHint)
    }
}
