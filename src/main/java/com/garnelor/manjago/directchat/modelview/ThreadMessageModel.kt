/*
 * Renders one thread message either as an embedded web page or as a card with the bot's name,
 * avatar, relative time, title and body. The viewType string picks the form: "web" shows the
 * CustomWebView and hides the card, while any other value, including null, hides the web view and
 * fills the card. Inside the card, "html" parses the title and content as HTML, and any other type
 * shows them as plain text. Every bind redoes all of this work, because no bind overload taking
 * the previous model is defined.
 */
package com.garnelor.manjago.directchat.modelview

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.manjago.R
import com.garnelor.manjago.base.view.CustomWebView
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.modelview.base.KotlinHolder
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DateUtils

import de.hdodenhof.circleimageview.CircleImageView

@EpoxyModelClass
abstract class ThreadMessageModel : EpoxyModelWithHolder<ThreadMessageModel.ThreadMessageHolder>() {

    /**
     * This is the only input. When it is null, bind leaves visibility and every view as they were.
     */
    @EpoxyAttribute
    var threadMessage: MessageThread? = null

    override fun getDefaultLayout(): Int {
        return R.layout.item_thread_message
    }


    inner class ThreadMessageHolder: KotlinHolder() {

        val webview by bind<CustomWebView>(R.id.webview)
        val card by bind<CardView>(R.id.card)

        val tvBotName by bind<TextView>(R.id.tvName)
        val tvTimestamp by bind<TextView>(R.id.tvTimestamp)
        val tvTitle by bind<TextView>(R.id.tvTitle)
        val tvContent by bind<TextView>(R.id.tvContent)
        val ivAvatar by bind<CircleImageView>(R.id.ivAvatar)
    }

    /**
     * javaClass is the runtime subclass, so the tag is that subclass's simple name.
     */
    private val TAG = this.javaClass.simpleName


    override fun bind(holder: ThreadMessageHolder) {
        super.bind(holder)

        // Bind Data to Ui Views - IMPORTANT: Bind all model attributes to their associated views
        threadMessage?.let {
            if (it.viewType == "web") {
                // WebView
                holder.webview.visibility = View.VISIBLE
                holder.card.visibility = View.GONE
                // Both the base URL and the history URL are null. Null content becomes an empty
                // string, so the web view still loads an empty page.
                holder.webview.loadDataWithBaseURL(
                        null,
                        it.content ?: "",
                        "text/html",
                        "UTF-8",
                        null
                )
            } else {
                // Html or Text
                holder.webview.visibility = View.GONE
                holder.card.visibility = View.VISIBLE

                // This reads threadMessage again instead of using the outer value. Each nested
                // lambda's it shadows the one outside it, so every it refers to the nearest
                // enclosing value.
                threadMessage?.let {
                    holder.tvBotName.text = null
                    holder.ivAvatar.setImageDrawable(null)
                    it.bot?.let { bot ->
                        holder.tvBotName.text = bot.name
                        // The listener only logs the logo URL and sets nothing on the avatar view.
                        BitmapUtils.loadImage(
                                holder.ivAvatar,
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

                threadMessage?.let {
                    // The card shows the thread's latestTimestamp, unlike the header models, which
                    // take a separate timestamp attribute.
                    holder.tvTimestamp.text = null
                    it.latestTimestamp?.let {
                        holder.tvTimestamp.text =
                                DateUtils.getRelativeTimeAgo(holder.tvTimestamp.context, it)
                    }
                }

                holder.tvTitle.text = null
                holder.tvContent.text = null

                if (it.viewType == "html") {
                    threadMessage?.let {
                        it.title?.let {
                            // FROM_HTML_MODE_LEGACY separates block elements with blank lines.
                            // trim drops leading and trailing whitespace, such as the line breaks
                            // after a closing paragraph tag, so the title has no empty tail.
                            holder.tvTitle.text = HtmlCompat.fromHtml(
                                    it,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).trim()
                        }
                    }

                    threadMessage?.let {
                        it.content?.let {
                            // The body is parsed and trimmed the same way as the title. If content
                            // is null, the body stays empty.
                            holder.tvContent.text = HtmlCompat.fromHtml(
                                    it,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).trim()
                        }
                    }
                } else {
                    threadMessage?.let {
                        it.title?.let {
                            // On the plain-text path, title and content are shown exactly as
                            // given, with no trimming. A null value leaves the view empty.
                            holder.tvTitle.text = it
                        }
                    }

                    threadMessage?.let {
                        it.content?.let {
                            holder.tvContent.text = it
                        }
                    }
                }


            }
        }
    }

}
