/*
 * Epoxy row that inflates the chat loading layout. Its `bind` is empty, so the row looks the same
 * no matter which attributes it carries. Only `chatType` is required. `listener` and `timestamp`
 * default to null.
 */
package com.garnelor.manjago.directchat.modelview

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.lottie.LottieAnimationView
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.modelview.base.BaseChatHolder
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener

@EpoxyModelClass
abstract class LoadingModel : EpoxyModelWithHolder<LoadingModel.LoadingHolder>() {
    private val TAG = this::class.java.simpleName

    @EpoxyAttribute lateinit var chatType: DirectChatActivity.ChatType
    /**
     * Nullable here, unlike in `LoadOlderMessageModel`. A model without a listener passes null
     * into `BaseChatHolder`.
     */
    @EpoxyAttribute var listener: ChatModelListener? = null
    @EpoxyAttribute var timestamp: Long? = null

    /**
     * The holder constructor reads `chatType` and `listener`, so `chatType` must be set before
     * Epoxy creates this holder.
     */
    inner class LoadingHolder : BaseChatHolder(chatType, listener) {
        val itemView: ConstraintLayout by bind(R.id.layoutLoading)
        val lottieLoadingView: LottieAnimationView by bind(R.id.animViewLoading)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_chat_loading
    }

    /**
     * Nothing is bound per item. The bound views keep whatever state the layout gives them.
     */
    override fun bind(holder: LoadingHolder) {
    }

    interface Listener
}
