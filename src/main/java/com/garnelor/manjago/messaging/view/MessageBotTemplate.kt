/*
 * Renders a bot message as a card with an image, a heading and a description inside the body area
 * that the Message base class provides. initView inflates the card layout into bodyContent and
 * caches the three views, so it must run before bindBody, which reads a MessageBotContentItem from
 * the message and fills them in. The image loads asynchronously through BitmapUtils. If the load
 * fails, a bundled placeholder is shown instead, so the image view ends up visible either way.
 * reset clears any pending Glide request on the image view.
 */
package com.garnelor.manjago.messaging.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.MessageBotContentItem
import com.garnelor.manjago.messaging.viewModel.MessageItem
import com.garnelor.manjago.utils.BitmapUtils

class MessageBotTemplate : Message {
    private var imageViewChannel: ImageView? = null
    private var channelTitle: TextView? = null
    private var channelDescription: TextView? = null

    constructor(context: Context, idx: Int) : super(context, idx) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    private fun downloadImg(channelImgView: ImageView, imageUrl: String) {
        channelImgView.scaleType = ImageView.ScaleType.FIT_XY
        BitmapUtils.loadImage(channelImgView, imageUrl, BitmapUtils.ScaleType.CENTER_CROP, object : BitmapUtils.LoadImageListener {
            override fun onImageLoaded(loadedImage: Bitmap) {
                channelImgView.visibility = View.VISIBLE
                channelImgView.setImageDrawable(BitmapUtils.createDrawable(getContext(), loadedImage))
            }

            override fun onLoadImageFailed() {
                channelImgView.visibility = View.VISIBLE
                // The cast needs the placeholder resource to be a bitmap drawable; its bitmap goes
                // through createDrawable just like a loaded image.
                val placeholderDrawable = ResourcesCompat.getDrawable(resources, R.drawable.img_no_image, null) as BitmapDrawable
                channelImgView.setImageDrawable(
                    BitmapUtils.createDrawable(
                        getContext(),
                        placeholderDrawable.bitmap
                    )
                )
            }
        })
    }

    override fun bindBody(message: MessageItem) {
        // A null content item gives null here and fails at the !! on the next line, while content
        // of another type fails at this cast.
        val action = message.getContentItem() as MessageBotContentItem?
        channelTitle!!.text = action!!.title
        channelDescription!!.text = action.description
        downloadImg(imageViewChannel!!, action.imgUrl)
    }

    override fun initView(context: Context, idx: Int) {
        super.initView(context, idx)
        val inflater = LayoutInflater.from(bodyContent.context)
        inflater.inflate(R.layout.message_bot_template, bodyContent, true)
        imageViewChannel = findViewById(R.id.channelImgView)
        channelTitle = findViewById(R.id.channelTitle)
        channelDescription = findViewById(R.id.channelDescription)
    }

    override fun reset() {
        // Cancels any Glide load still running on this view, so a late result cannot land after
        // the view is bound to another message.
        Glide.with(context).clear(imageViewChannel!!)
    }
}
