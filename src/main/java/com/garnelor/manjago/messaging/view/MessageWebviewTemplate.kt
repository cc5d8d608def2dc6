/*
 * Shows a message's HTML text in a CustomWebView. When the content has an action, a short tap on
 * the web view becomes an action callback. initView first points bodyContent at the attachment
 * container, inflates the markdown layout there and then finds the web view, so it must run before
 * bindBody. When an action exists, link handling is switched off and a touch listener times each
 * press. The listener returns false, so the web view still handles the touch itself.
 */
package com.garnelor.manjago.messaging.view

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.garnelor.manjago.R
import com.garnelor.manjago.base.view.CustomWebView
import com.garnelor.manjago.messaging.api.model.ActionContent
import com.garnelor.manjago.messaging.viewModel.MessageItem
import com.garnelor.manjago.messaging.viewModel.MessageMarkdownContentItem

class MessageWebviewTemplate(context: Context, idx: Int) : Message(context, idx) {
    lateinit var webview: CustomWebView
    var motionDownTime: Long = 0
    /**
     * Measured in milliseconds, because it is compared with differences between MotionEvent
     * eventTime values.
     */
    val MAX_TOUCH_DURATION: Int = 100
    var mListener: Listener? = null

    interface Listener {
        fun onAction(id: String, actionContent: ActionContent)
    }

    override fun bindBody(message: MessageItem?) {
        message?.let {
            val contentItem = it.getContentItem() as MessageMarkdownContentItem
            (contentItem.content ?: "").let { text ->
                if (text.isNotEmpty()) {
                    // Null or empty text loads an empty page, so nothing shown before stays
                    // visible.
                    webview.loadDataWithBaseURL(null, contentItem.content, "text/html", "UTF-8", null)
                } else {
                    webview.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
                }
            }

            webview.setEnableLink(contentItem.defaultAction == null)
            webview.setOnTouchListener(null)

            contentItem.defaultAction?.let { action ->
                webview.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            motionDownTime = event.eventTime
                        }

                        MotionEvent.ACTION_UP -> {
                            // For example, a press down at 1000 ms and up at 1080 ms lasts 80 ms,
                            // which is within 100 and counts as a tap, while 150 ms does not.
                            if (event.eventTime - motionDownTime <= MAX_TOUCH_DURATION) {
                                mListener?.onAction(message.getId(), action)
                            }
                        }
                    }
                    false
                }
            }
        }
    }

    override fun initView(context: Context?, idx: Int) {
        super.initView(context, idx)
        bodyContent = findViewById<RelativeLayout>(R.id.attachmentContainer)
        val inflater = LayoutInflater.from(bodyContent.context)
        inflater.inflate(R.layout.message_markdown_template, bodyContent, true)
        webview = findViewById(R.id.webview)
    }

    override fun reset() {
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
}
