/*
 * Base Epoxy holder for direct-chat message rows. It binds the shared parts of a message row: the
 * group date header, the message time, the spacer views and up to three action buttons. Child
 * views are looked up lazily by id through KotlinHolder, so Epoxy must call bindView before any of
 * them is read. User taps are forwarded to the nullable ChatModelListener. Changes of state, such
 * as clearing a send failure or toggling the time, are never applied to the views here; a changed
 * copy of the message is passed to onMessageReceived instead.
 */
package com.garnelor.manjago.directchat.modelview.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.MiscUtils

/**
 * chatType decides whether tapping a plain message toggles its time. When mListener is null, every
 * tap still runs but reaches no callback.
 */
open class BaseChatHolder(val chatType: DirectChatActivity.ChatType,
                          val mListener: ChatModelListener?) : KotlinHolder() {

    private val TAG = javaClass.simpleName

    // The name the row models reach the listener by.
    val listener: ChatModelListener? get() = mListener

    /**
     * Each of these throws IllegalStateException on first read if the bound layout lacks the id,
     * so every subclass layout must contain all four views.
     */
    val tvGroupDate by lazyView<TextView>(R.id.tvGroupDate)
    val tvMessageDate by lazyView<TextView>(R.id.tvMessageTime)
    val viewChangeUserSpan by lazyView<View>(R.id.viewChangeUserSpan)
    val viewLastItemSpan by lazyView<View>(R.id.viewLastItemSpan)

    /**
     * Sets the vertical spacing of a row. A change of sender direction gets no top margin and
     * shows the direction span instead. Otherwise the top gap is 10dp for a clicked message and
     * 5dp for any other, and the last-item span shows only on the final row.
     */
    fun applyItemLayout(itemView: View,
                        isDirectionChanged: Boolean,
                        isLastItem: Boolean,
                        isMessageClicked: Boolean,
                        viewDirectionChangedSpan: View,
                        viewLastItemSpan: View) {
        // The cast requires the row to be a RecyclerView child, or it throws ClassCastException.
        // The params object is changed in place, not replaced.
        var layoutParams: ViewGroup.MarginLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams

        if (isDirectionChanged) {
            layoutParams.setMargins(0, 0, 0, 0)
            viewDirectionChangedSpan.visibility = View.VISIBLE
        } else {
            viewDirectionChangedSpan.visibility = View.GONE
            if (isMessageClicked) {
                layoutParams.setMargins(0, BitmapUtils.dpToPx(10F, itemView.context), 0, 0)
            } else {
                layoutParams.setMargins(0, BitmapUtils.dpToPx(5F, itemView.context), 0, 0)
            }
        }
        if (isLastItem) {
            viewLastItemSpan.visibility = View.VISIBLE
        } else {
            viewLastItemSpan.visibility = View.GONE
        }
    }

    /**
     * The group date header shows only when showGroupDate is set.
     */
    fun bindMessage(itemView : View,
                    tvGroupDate: TextView,
                    tvMessageDate: TextView,
                    chatMessage: ChatMessageViewModel) {
        if (chatMessage.showGroupDate) {
            tvGroupDate.setText(chatMessage.groupDate)
            tvGroupDate.visibility = View.VISIBLE
        } else {
            tvGroupDate.visibility = View.GONE
        }
        // The time text is always written, even when the view is hidden, so a later visibility
        // toggle shows the current value.
        tvMessageDate.setText(chatMessage.messageDate)
        if (chatMessage.showMessageDate) {
            tvMessageDate.visibility = View.VISIBLE
        } else {
            tvMessageDate.visibility = View.GONE
        }

        // A tap on a failed message resends it; otherwise the tap is handled as a normal click.
        itemView.setOnClickListener {
            if (chatMessage.sendFailed) {
                // The copy with sendFailed cleared is sent first so the row can be redrawn as not
                // failed. onChatAction then resends the text description, or an empty string when
                // there is no text content, under the same uniqueId and transactionId.
                mListener?.onMessageReceived(chatMessage.copy().apply { sendFailed = false })
                mListener?.onChatAction(chatMessage.chatContent.textContent?.description ?: "", chatMessage.uniqueId, chatMessage.transactionId)
            } else {
                handleMessageClick(chatMessage, itemView)
            }
        }
    }

    /**
     * Shows one button per action, for at most three. A list of five shows the first three and
     * ignores the rest. A null or empty list hides all three.
     */
    fun bindActions(
        actions: List<ChatContentActionViewModel>?,
        tvAction1: TextView,
        tvAction2: TextView,
        tvAction3: TextView
    ) {
        if (actions != null && actions.isNotEmpty()) {
            when (actions.size) {
                1 -> {
                    tvAction1.visibility = View.VISIBLE
                    tvAction2.visibility = View.GONE
                    tvAction3.visibility = View.GONE
                    tvAction1.text = actions[0].text
                    // Each listener sends the actionId, or an empty string when it is null,
                    // together with the action's text, type and payload to onActionClicked.
                    tvAction1.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload)
                    }
                }
                2 -> {
                    tvAction1.visibility = View.VISIBLE
                    tvAction2.visibility = View.VISIBLE
                    tvAction3.visibility = View.GONE

                    tvAction1.text = actions[0].text
                    tvAction2.text = actions[1].text

                    tvAction1.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload)
                    }
                    tvAction2.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[1].actionId ?: "", actions[1].text, actions[1].type, actions[1].payload)
                    }
                }
                else -> {
                    tvAction1.visibility = View.VISIBLE
                    tvAction2.visibility = View.VISIBLE
                    tvAction3.visibility = View.VISIBLE

                    tvAction1.text = actions[0].text
                    tvAction2.text = actions[1].text
                    tvAction3.text = actions[2].text

                    tvAction1.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[0].actionId ?: "", actions[0].text, actions[0].type, actions[0].payload)
                    }
                    tvAction2.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[1].actionId ?: "", actions[1].text, actions[1].type, actions[1].payload)
                    }
                    tvAction3.setOnClickListener { view ->
                        mListener?.onActionClicked(actions[2].actionId ?: "", actions[2].text, actions[2].type, actions[2].payload)
                    }
                }
            }
        } else {
            // Only visibility changes here; listeners set by an earlier bind stay attached to the
            // hidden views.
            tvAction1.visibility = View.GONE
            tvAction2.visibility = View.GONE
            tvAction3.visibility = View.GONE
        }
    }

    /**
     * Hides the keyboard first on every tap. A single-card carousel with a default action fires
     * that action. Otherwise, in ChatType.Chat only, the time display is toggled; any other chat
     * type does nothing more.
     */
    private fun handleMessageClick(chatMessage: ChatMessageViewModel, itemView: View) {
        MiscUtils.hideKeyboard(itemView)

        val carouselContent = chatMessage.chatContent.carouselContents?.carouselContents
        // The default action applies only when there is exactly one card. A carousel of two cards
        // falls through to the time toggle even if its cards have default actions.
        if (carouselContent != null && carouselContent.size == 1 && carouselContent[0].defaultAction != null) {
            val defaultAction: ChatContentActionViewModel = carouselContent[0].defaultAction!!
            mListener?.onActionClicked(defaultAction.actionId ?: "", defaultAction.text, defaultAction.type, defaultAction.payload)
        } else if (chatType == DirectChatActivity.ChatType.Chat) {
            // Toggle the message time display.
            if (chatMessage.showMessageDate) {
                // The bound message is not changed; the flipped flag travels on a copy through
                // onMessageReceived.
                chatMessage.copy().apply {
                    showMessageDate = false
                    mListener?.onMessageReceived(this)
                }
            } else {
                chatMessage.copy().apply {
                    showMessageDate = true
                    mListener?.onMessageReceived(this)
                }
            }
        }
    }
}
