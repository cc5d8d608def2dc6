/*
 * Shows a thread entry as a title row with an unread-count badge. The row's style depends on
 * whether the message also carries action items below it. initView inflates the template and finds
 * the row, the title and the badge, so it must run before bindBody. With no actions, bindBody
 * gives the row a fully rounded background and a bottom gap. With actions, it gives a top-rounded
 * background and zero margins, so the row joins the action block beneath it. When the thread has a
 * default action, a tap on the row sends the message id and the adapter's default action index to
 * the Listener.
 */
package com.garnelor.manjago.messaging.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.MessageAdapter
import com.garnelor.manjago.messaging.viewModel.MessageItem
import com.garnelor.manjago.messaging.viewModel.MessageThreadContentItem

class MessageThreadTemplate : Message {
    private lateinit var mListener: Listener
    private lateinit var threadTitle: TextView
    private lateinit var threadLayout: ConstraintLayout
    private lateinit var threadNewMsgCount: TextView

    constructor(context: Context?, idx: Int) : super(context, idx)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    interface Listener {
        fun onItemClick(id: String, idx: Int)
    }

    override fun bindBody(message: MessageItem?) {
        message?.let {
            // A null list and an empty list both count as having no actions.
            if(message.getActionItems().isNullOrEmpty()){
                threadLayout.setBackgroundResource(R.drawable.timeline_actionblock_allcurve_multilink)
                // The cast needs the row's parent to be a RelativeLayout. Setting the params again
                // is what makes the view lay itself out with the new margin.
                val layoutParams = threadLayout.layoutParams as RelativeLayout.LayoutParams
                // 12 dp in pixels, for example 36 px at density 3.
                layoutParams.bottomMargin = 12.dpToPx(context)
                threadLayout.layoutParams = layoutParams
            }else{
                threadLayout.setBackgroundResource(R.drawable.timeline_actionblock_top_curve_grey)
                val layoutParams = threadLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = 0 // No margin in this case
                threadLayout.layoutParams = layoutParams

                // Both top margins are set to zero so the action block sits flush under the title
                // row, with no gap between them.
                val containerLayoutParams = actionItemContentContainer.layoutParams as ConstraintLayout.LayoutParams
                containerLayoutParams.topMargin = 0
                actionItemContentContainer.layoutParams = containerLayoutParams

                val actionLayoutParams = actionItemContent.layoutParams as LinearLayout.LayoutParams
                actionLayoutParams.topMargin = 0
                actionItemContent.layoutParams = actionLayoutParams
            }
            val threadItem = message.getContentItem() as MessageThreadContentItem
            threadTitle.text = threadItem.content
            // A missing count, or one of zero or less, hides the badge. A count of 3 shows "3".
            threadItem.newMsgCount?.toInt()?.let { count ->
                if (count <= 0) {
                    threadNewMsgCount.visibility = View.GONE
                } else {
                    threadNewMsgCount.text = count.toString()
                    threadNewMsgCount.visibility = View.VISIBLE
                }
            } ?: run {
                threadNewMsgCount.visibility = View.GONE
            }
            // The click handler is attached only when a default action exists.
            threadItem.defaultAction?.let {
                threadLayout.setOnClickListener { view ->
                    handleItemClick(this, threadItem, view)
                }
            }
        }
    }

    override fun initView(context: Context?, idx: Int) {
        super.initView(context, idx)
        val inflater = LayoutInflater.from(bodyContent.context)
        inflater.inflate(R.layout.message_thread_template, bodyContent, true)
        threadLayout = bodyContent.findViewById(R.id.layoutThreadTitle)
        threadTitle = bodyContent.findViewById(R.id.threadTitle)
        threadNewMsgCount = bodyContent.findViewById(R.id.tvNewMsgCount)
    }

    override fun reset() {
    }

    private fun handleItemClick(
        template: MessageThreadTemplate,
        item: MessageThreadContentItem,
        view: View
    ){
        // mListener is lateinit, so a tap before setListener throws here.
        template.mListener.onItemClick(item.messageId, MessageAdapter.DefaultActionIndex)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    /**
     * applyDimension multiplies by the display density and toInt truncates the result. For
     * example, 12 at density 2.625 gives 31.5, which becomes 31.
     */
    fun Int.dpToPx(context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }
}
