/*
 * Epoxy row that shows a "load older messages" control in the chat list. On bind, a click listener
 * is attached to the row's container. A tap plays the Lottie view and then asks the
 * model's listener for older messages. On unbind, the same Lottie view's animation is cancelled. The
 * holder is built from `chatType` and `listener`, so both must be set before Epoxy creates it.
 */
package com.garnelor.manjago.directchat.modelview

import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.lottie.LottieAnimationView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class LoadOlderMessageModel : EpoxyModelWithHolder<LoadOlderMessageModel.LoadingHolder>() {
    private companion object {
        /**
         * Plays the animation view before notifying the listener, so that call happens
         * first even if the listener does its work synchronously.
         */
        private fun handleLoadOlderClick(holder: LoadingHolder, model: LoadOlderMessageModel, view: View) {
            holder.animViewLoading.playAnimation()
            model.listener.onLoadOlderRequested()
        }
    }

    private val TAG = this::class.java.simpleName

    @EpoxyAttribute lateinit var chatType: DirectChatActivity.ChatType
    @EpoxyAttribute lateinit var listener: ChatModelListener

    /**
     * As an inner class, the holder reads `chatType` and `listener` when it is constructed. If
     * either `lateinit` property is still unset at that point, the access throws.
     */
    inner class LoadingHolder : BaseChatHolder(chatType, listener) {
        val llOlderMessages by bind<LinearLayout>(R.id.llOlderMessages)
        val animViewLoading by bind<LottieAnimationView>(R.id.animViewLoading)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_load_older_messages
    }

    override fun bind(holder: LoadingHolder) {
        // The click listener is replaced on every bind and captures this model. A recycled holder
        // therefore always calls the listener of the model currently bound to it.
        holder.llOlderMessages.setOnClickListener { view ->
            handleLoadOlderClick(holder, this, view)
        }
    }

    override fun unbind(holder: LoadingHolder) {
        super.unbind(holder)
        // Called after `super.unbind`, on the holder that is being released.
        holder.animViewLoading.cancelAnimation()
    }

    interface Listener {
        fun onLoadOlderRequested()
    }
}
