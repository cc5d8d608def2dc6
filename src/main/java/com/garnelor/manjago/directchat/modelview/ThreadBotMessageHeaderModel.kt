/*
 * Renders the header row above a bot's message in a thread: the bot's name, its round avatar and
 * how long ago the message was sent. Epoxy creates the holder, which looks up the three views in
 * item_bot_thread_message_header, and then calls one of the two bind methods. A full bind fills
 * every view from threadMessage and timestamp. The bind that receives the previously bound model
 * binds every view again when threadMessage differs, and otherwise touches only the timestamp text.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.util.Log
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.modelview.base.KotlinHolder
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DateUtils

import de.hdodenhof.circleimageview.CircleImageView

@EpoxyModelClass
abstract class ThreadBotMessageHeaderModel : EpoxyModelWithHolder<ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder>() {

    /**
     * Passed as is to DateUtils.getRelativeTimeAgo. When it is null, neither bind method changes
     * tvTimestamp.
     */
    @EpoxyAttribute
    var timestamp: Long? = null
    @EpoxyAttribute
    var threadMessage: MessageThread? = null
    @EpoxyAttribute
    var belongsToFirstMessage: Boolean = false
    @EpoxyAttribute
    var belongsToLoading: Boolean = false
    @EpoxyAttribute
    var belongsToNewlyAdded: Boolean = false

    override fun getDefaultLayout(): Int {
        return R.layout.item_bot_thread_message_header
    }


    inner class ThreadBotMessageHeaderHolder: KotlinHolder() {
        val tvBotName by bind<TextView>(R.id.tvName)
        val tvTimestamp by bind<TextView>(R.id.tvTimestamp)
        val ivAvatar by bind<CircleImageView>(R.id.ivAvatar)
    }

    /**
     * javaClass gives the runtime class, so the tag holds the name of the concrete subclass that
     * is instantiated, not the name of this abstract class.
     */
    private val TAG = this.javaClass.simpleName


    override fun bind(holder: ThreadBotMessageHeaderHolder) {
        super.bind(holder)

        // Bind Data to Ui Views - IMPORTANT: Bind all model attributes to their associated views
        threadMessage?.let {
            // If threadMessage or its bot is null, the name and avatar views are not touched.
            it.bot?.let { bot ->
                holder.tvBotName.text = bot.name
                // The listener only writes a debug log with the logo URL on success or failure and
                // changes no view.
                BitmapUtils.loadImage(holder.ivAvatar,
                        bot.logo,
                        object : BitmapUtils.LoadImageListener {
                            override fun onImageLoaded(bitmap: Bitmap) {
                                Log.d(TAG, "onImageLoaded - url:" + bot.logo)
                            }

                            override fun onLoadImageFailed() {
                                Log.d(TAG, "onLoadImageFailed - url:" + bot.logo)
                            }
                        })
            }
        }

        timestamp?.let {
            holder.tvTimestamp.text = DateUtils.getRelativeTimeAgo(holder.tvTimestamp.context, it)
        }

    }

    override fun bind(holder: ThreadBotMessageHeaderHolder, previouslyBoundModel: EpoxyModel<*>) {
        // Another thread message, or another bot in it, needs the name and avatar bound again. The
        // casts assume Epoxy passes a ThreadBotMessageHeaderModel_ here.
        if ((previouslyBoundModel as ThreadBotMessageHeaderModel_).threadMessage != threadMessage) return bind(holder)
        timestamp?.let {
            // With the same thread message only the timestamp is compared.
            if ((previouslyBoundModel as ThreadBotMessageHeaderModel_).timestamp != this.timestamp) {
                holder.tvTimestamp.text = DateUtils.getRelativeTimeAgo(holder.tvTimestamp.context, it)
            }
        }
    }

}
