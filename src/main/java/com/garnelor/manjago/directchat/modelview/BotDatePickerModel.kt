/*
 * Epoxy model for a bot message that asks the user to pick a date. bind fills a description and a
 * tappable hint field from the message's date content and shows any text already picked. A tap on
 * the field forwards the message's uniqueId to the holder's listener. The inner holder takes
 * chatType and listener from the model when Epoxy creates it.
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
import com.garnelor.manjago.directchat.model.ChatDateContentViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotDatePickerModel : EpoxyModelWithHolder<BotDatePickerModel.BotDatePickerHolder>() {
    private val TAG = javaClass.simpleName

    @EpoxyAttribute lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute var listener: ChatModelListener? = null
    @EpoxyAttribute lateinit var message: ChatMessageViewModel

    override fun bind(holder: BotDatePickerHolder) {
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)

        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // When the message has no date content, a default object built with the DATE_PICKER type
        // value is used, so the views below still bind instead of failing.
        val dateContentViewModel = message.chatContent.dateContent ?: ChatDateContentViewModel(ChatContentType.DATE_PICKER.value, 0, "", "", null)
        val description = dateContentViewModel.description

        holder.tvDescription.text = description ?: ""
        // The picker label is set as the hint, so it shows only while the field's text is empty.
        holder.tvHint.hint = dateContentViewModel.pickerLabel
        holder.tvHint.setOnClickListener { view -> this@BotDatePickerModel.onDatePickerClicked(holder, this@BotDatePickerModel, view) }

        // Text is reset to empty when nothing is picked, which clears a value left on a recycled
        // view and lets the hint appear.
        if (dateContentViewModel.pickedText != null) {
            holder.tvHint.text = dateContentViewModel.pickedText
        } else {
            holder.tvHint.text = ""
        }
    }

    override fun unbind(holder: BotDatePickerHolder) {
        super.unbind(holder)

        holder.itemView.setOnClickListener(null)
        holder.tvHint.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_bot_date_picker
    }

    /**
     * Nothing happens when the holder's listener is null; only the model's uniqueId is used, not
     * the view.
     */
    private fun onDatePickerClicked(holder: BotDatePickerHolder, model: BotDatePickerModel, view: View) {
        holder.listener?.onDatePicked(model.message.uniqueId)
    }

    interface Listener {
        fun onDatePicked(messageId: String)
    }

    inner class BotDatePickerHolder : BaseChatHolder(chatType, listener) {
        val itemView: RelativeLayout by lazyView(R.id.layoutParent)

        val tvDescription: TextView by lazyView(R.id.tvDescription)
        val tvHint: TextView by lazyView(R.id.tvHint)
    }
}
