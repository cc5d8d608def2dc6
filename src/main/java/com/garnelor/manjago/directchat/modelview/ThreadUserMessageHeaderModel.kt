/*
 * Renders the header above a user's own message in a thread, showing only how long ago it was
 * sent. Epoxy binds the single tvTimestamp view from the timestamp attribute, and unlike the bot
 * header there is no name or avatar.
 */
package com.garnelor.manjago.directchat.modelview

import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.modelview.base.KotlinHolder
import com.garnelor.manjago.utils.DateUtils

@EpoxyModelClass
abstract class ThreadUserMessageHeaderModel : EpoxyModelWithHolder<ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder>() {

    @EpoxyAttribute
    var timestamp: Long? = null


    override fun getDefaultLayout(): Int {
        return R.layout.item_user_thread_message_header
    }


    inner class ThreadUserMessageHeaderHolder: KotlinHolder() {
        val tvTimestamp by bind<TextView>(R.id.tvTimestamp)
    }

    /**
     * javaClass yields the runtime subclass, so the tag is that subclass's name.
     */
    private val TAG = this.javaClass.simpleName


    override fun bind(holder: ThreadUserMessageHeaderHolder) {
        super.bind(holder)

        // Bind Data to Ui Views - IMPORTANT: Bind all model attributes to their associated views

        holder.tvTimestamp.text = null
        timestamp?.let {
            // With a null timestamp the text stays cleared.
            holder.tvTimestamp.text = DateUtils.getRelativeTimeAgo(holder.tvTimestamp.context, it)
        }

    }

}
