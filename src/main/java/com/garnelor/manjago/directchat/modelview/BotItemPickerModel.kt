/*
 * Renders a bot chat message that asks the user to choose from a list of items, as an Epoxy model
 * with a holder built on BaseChatHolder. bind applies the shared chat layout and dates, then fills
 * the description, the picker label as hint and any text already picked. Taps on that field report
 * the message's uniqueId and its list of items to the holder's listener.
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
import com.garnelor.manjago.directchat.model.ChatItemPickerContentViewModel
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotItemPickerModel : EpoxyModelWithHolder<BotItemPickerModel.BotItemPickerHolder>() {
    private val TAG = this::class.java.simpleName

    interface Listener {
        fun onItemPicked(uniqueId: String, items: List<ChatMessagePickerItemViewModel>?)
    }

    /**
     * chatType and listener are read when the inner holder is constructed, so both must be set
     * before Epoxy creates a holder.
     */
    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    override fun getDefaultLayout() = R.layout.item_chat_bot_item_picker

    override fun bind(holder: BotItemPickerHolder) {
        holder.applyItemLayout(
            holder.itemView,
            message.directionChanged, message.isLastItem, message.needMarginTop10dp,
            holder.viewChangeUserSpan,
            holder.viewLastItemSpan
        )
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        // The message must carry item-picker content: if it is null, this line throws
        // NullPointerException before any picker view is filled.
        val itempickerContent = message.chatContent.itempickerContent!!
        holder.tvDescription.text = itempickerContent.description ?: ""
        holder.tvHint.hint = itempickerContent.pickerLabel
        // The lambda captures the content from this bind, so a tap reports the items of the
        // message bound at that moment.
        holder.tvHint.setOnClickListener { view ->
            onItemPickerClicked(holder, this, itempickerContent, view)
        }
        // Clearing the text in the else branch stops a recycled holder from showing another
        // message's picked value, leaving only the hint visible.
        if (itempickerContent.pickedText != null) {
            holder.tvHint.text = itempickerContent.pickedText
        } else {
            holder.tvHint.text = ""
        }
    }

    override fun unbind(holder: BotItemPickerHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        holder.tvHint.setOnClickListener(null)
    }

    private fun onItemPickerClicked(
        holder: BotItemPickerHolder,
        model: BotItemPickerModel,
        itempickerContent: ChatItemPickerContentViewModel?,
        view: View
    ) {

        // items is passed on as is, so the listener may receive null; with no listener on the
        // holder the tap is ignored.
        holder.listener?.onItemPicked(model.message.uniqueId, itempickerContent?.items)
    }

    /**
     * Inner class so its constructor can pass this model's chatType and listener to
     * BaseChatHolder.
     */
    inner class BotItemPickerHolder : BaseChatHolder(chatType, listener) {
        val itemView by lazyView<RelativeLayout>(R.id.layoutParent)
        val tvDescription by lazyView<TextView>(R.id.tvDescription)
        val tvHint by lazyView<TextView>(R.id.tvHint)
    }
}
