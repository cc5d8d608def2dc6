/*
 * Renders a bot chat message that asks the user to pick a time, as an Epoxy row. bind first
 * applies the shared layout and date helpers from BaseChatHolder, then fills the description and
 * the tappable time field from the message's time content. A tap on that field reports the
 * message's uniqueId through the holder's listener. The holder is an inner class built from the
 * model's chatType and listener, so both attributes must be set before Epoxy creates it, or the
 * lateinit chatType throws.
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
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatTimeContentViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotTimePickerModel : EpoxyModelWithHolder<BotTimePickerModel.BotTimePickerHolder>() {

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    private val TAG = this.javaClass.simpleName

    override fun getDefaultLayout(): Int = R.layout.item_chat_bot_time_picker

    private fun onTimePickerClicked(holder: BotTimePickerHolder, model: BotTimePickerModel, view: View) {
        holder.listener?.onTimePicked(model.message.uniqueId)
    }

    override fun bind(holder: BotTimePickerHolder) {
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // When the message carries no time content, a default time-picker content is used instead,
        // so the row still binds rather than failing on null.
        val timePickerContent = message.chatContent.timeContent ?: ChatTimeContentViewModel(ChatContentType.TIME_PICKER.value, 0, "", "", null)
        holder.tvDescription.text = timePickerContent.description ?: ""

        // The picker label is set as the hint, so it shows only while the field's text is empty.
        holder.tvHint.hint = timePickerContent.pickerLabel
        holder.tvHint.setOnClickListener { view ->
            onTimePickerClicked(holder, this, view)
        }
        // Text is cleared when nothing has been picked, because recycled holders would otherwise
        // keep the previous row's picked time and hide the hint.
        timePickerContent.pickedText?.run {
            holder.tvHint.text = timePickerContent.pickedText
        } ?: run {
            holder.tvHint.text = ""
        }
    }

    override fun unbind(holder: BotTimePickerHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        holder.tvHint.setOnClickListener(null)
    }


    interface Listener {
        fun onTimePicked(uniqueId: String)
    }

    /**
     * Inner, so the base holder is built with this model's chatType and listener at creation time.
     */
    inner class BotTimePickerHolder : BaseChatHolder(chatType, listener) {
        val itemView: RelativeLayout by bind(R.id.layoutParent)
        val tvDescription: TextView by bind(R.id.tvDescription)
        val tvHint: TextView by bind(R.id.tvHint)
    }
}
