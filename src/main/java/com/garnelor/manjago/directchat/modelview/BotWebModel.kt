/*
 * Renders a bot chat message whose body is HTML in a CustomWebView, with up to three action
 * buttons below it. bind sizes the web view from the precalculated height, loads the HTML and
 * reports height growth through the model's listener. When the content has a default action, a
 * short tap on the web view fires that action through the holder's listener. unbind restores
 * wrap-content sizing so the next message bound to a recycled holder starts clean. The
 * motionDownTime field carries state from a touch's ACTION_DOWN to its ACTION_UP.
 */
package com.garnelor.manjago.directchat.modelview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.base.view.CustomWebView
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatContentType
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class BotWebModel : EpoxyModelWithHolder<BotWebModel.BotWebHolder>() {

    @EpoxyAttribute
    var listener: ChatModelListener? = null

    @EpoxyAttribute
    lateinit var message: ChatMessageViewModel

    @EpoxyAttribute
    lateinit var chatType: DirectChatActivity.ChatType

    private val TAG = this.javaClass.simpleName

    /**
     * Holds the eventTime of the last ACTION_DOWN on the web view, in milliseconds, and is read on
     * the matching ACTION_UP.
     */
    var motionDownTime = 0L

    /**
     * A touch counts as a tap only if ACTION_UP comes at most this many milliseconds after
     * ACTION_DOWN. For example, down at 5000 and up at 5080 gives 80, so the action fires; up at
     * 5150 gives 150, so it is ignored.
     */
    val MAX_TOUCH_DURATION = 100

    @EpoxyAttribute var minAutoActionTime = Long.MAX_VALUE

    override fun getDefaultLayout(): Int = R.layout.item_chat_bot_web

    inner class BotWebHolder : BaseChatHolder(chatType, listener) {
        val itemView: RelativeLayout by bind(R.id.layoutParent)
        val webview: CustomWebView by bind(R.id.webview)
        val tvAction1: TextView by bind(R.id.tvAction1)
        val tvAction2: TextView by bind(R.id.tvAction2)
        val tvAction3: TextView by bind(R.id.tvAction3)
        var layoutListener: View.OnLayoutChangeListener? = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(holder: BotWebHolder) {
        holder.applyItemLayout(holder.itemView, message.directionChanged, message.isLastItem, message.needMarginTop10dp, holder.viewChangeUserSpan, holder.viewLastItemSpan)
        holder.bindMessage(holder.itemView, holder.tvGroupDate, holder.tvMessageDate, message)

        val webViewContent = message.chatContent.webContent ?: ChatWebContentViewModel(ChatContentType.TEXT.value, 0, "", false, null, null, null, null, 0)
        holder.webview.isVerticalScrollBarEnabled = false
        // The height comes from the precalculated value, so the row has its expected size before
        // the HTML has loaded and laid out.
        holder.webview.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, webViewContent.preCalculateHeight)
        holder.webview.loadDataWithBaseURL(null, webViewContent.description, "text/html", "UTF-8", null)

        holder.layoutListener?.let { holder.webview.removeOnLayoutChangeListener(it) }
        val layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom != 0 && bottom - oldBottom > 0) { // Notify only when the web view has grown to a non-zero bottom
                listener?.onWebHeightChanged()
            }
        }
        holder.layoutListener = layoutListener
        holder.webview.addOnLayoutChangeListener(layoutListener)

        val defaultAction = webViewContent.defaultAction
        defaultAction?.run {
            // Installed only when a default action exists. Inside run, actionId, text, type and
            // payload are that action's properties, and a null actionId is sent as an empty
            // string.
            holder.webview.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        motionDownTime = motionEvent.eventTime
                    }
                    MotionEvent.ACTION_UP -> {
                        if (motionEvent.eventTime - motionDownTime <= MAX_TOUCH_DURATION) {
                            holder.listener?.onActionClicked(
                                actionId ?: "", text, type, payload
                            )
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the web view still receives it
                // for its own handling, such as scrolling.
                return@setOnTouchListener false
            }
        }

        // Passes true only when the content has no default action.
        holder.webview.setEnableLink(webViewContent.defaultAction == null)

        // Binds the content's action list onto the three fixed action views through the shared
        // holder helper.
        holder.bindActions(webViewContent.actions, holder.tvAction1, holder.tvAction2, holder.tvAction3)

    }

    override fun unbind(holder: BotWebHolder) {
        super.unbind(holder)
        holder.itemView.setOnClickListener(null)
        holder.layoutListener?.let { holder.webview.removeOnLayoutChangeListener(it) }
        holder.layoutListener = null
        holder.webview.setOnTouchListener(null)
        // Undoes the fixed height set in bind, so a recycled holder does not keep the previous
        // message's precalculated height.
        holder.webview.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

    }


    interface Listener {
        fun onWebHeightChanged()
    }
}
