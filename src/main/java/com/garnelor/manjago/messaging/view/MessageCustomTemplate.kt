/*
 * Shows a message whose content describes a view tree, which renderFields builds into a
 * LinearLayout. The layout uses fixed defaults: full width, wrapped height, a transparent
 * background and a light grey stroke. initView inflates the template and finds that layout, so it
 * must run before bindBody. Clicks inside the built views come back through onClick and go on to
 * the Listener's onAction. This class calls only onAction and never onItemClick.
 */
package com.garnelor.manjago.messaging.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.renderFields
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.MessageCustomContentItem
import com.garnelor.manjago.messaging.viewModel.MessageItem

class MessageCustomTemplate : Message, OnClickListener {
    private lateinit var mListener: Listener
    private lateinit var layout: LinearLayout
    /**
     * Match-parent width, wrap-content height, no padding, margin or radius, and a stroke width of
     * 4 in each of the four slots.
     */
    private var defaultProperties: DefaultProperties = DefaultProperties(
        DefaultDimension(DefaultDimensionType.MatchParent, null),
        DefaultDimension(DefaultDimensionType.WrapContent, null),
        _backgroundColor = "#00000000",
        _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
        _cornerRadius = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
        _borderColor = "#dddddd",
        _borderWidthDp = floatArrayOf(4.0f, 4.0f, 4.0f, 4.0f)
    )

    constructor(context: Context?, idx: Int) : super(context, idx) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    interface Listener {
        fun onItemClick(id: String, idx: Int)
        fun onAction(id: String, actionContent: Action)
    }

    override fun bindBody(message: MessageItem?) {
        // The layout is cleared on every bind, so a reused view does not keep the children built
        // for an earlier message.
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        // A null message or a null content item leaves the layout empty. A content item that is
        // not a MessageCustomContentItem throws at the cast.
        message?.getContentItem()?.let { contentItem ->
            (contentItem as MessageCustomContentItem).layout?.let { view ->
                renderFields(
                    parent = layout,
                    screen = listOf(view),
                    direction = "VERTICAL",
                    color = "#f2f2f2",
                    defaultProperties = defaultProperties,
                    onClickListener = this
                )
            } ?: run {
                layout.visibility = View.GONE
            }
        }
    }

    override fun initView(context: Context?, idx: Int) {
        super.initView(context, idx)
        val inflater = LayoutInflater.from(bodyContent.context)
        inflater.inflate(R.layout.message_custom_template, bodyContent, true)
        layout = bodyContent.findViewById(R.id.layout)
    }

    override fun reset() {
    }

    override fun onClick(id: String, action: Action, event: TrackClickEvent?, tracking: Tracking?) {
        // Only the id and the action are passed on; the event and tracking arguments are dropped.
        // mListener is lateinit, so a click before setListener throws
        // UninitializedPropertyAccessException.
        mListener.onAction(id, action)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
}
