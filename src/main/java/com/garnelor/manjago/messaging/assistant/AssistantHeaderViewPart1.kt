/*
 * Shows the header's horizontal bot list: it inflates its layout into itself, gives the
 * RecyclerView an AssistantHeaderPart1Adapter and passes the adapter's bot and More taps on to a
 * Listener. setBots submits each new list to the adapter. setListener must be called before any
 * tap arrives, because mListener is lateinit.
 */
package com.garnelor.manjago.messaging.assistant

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.Bot

@SuppressLint("ClickableViewAccessibility")
class AssistantHeaderViewPart1 : ConstraintLayout, AssistantHeaderPart1Adapter.Listener {

    lateinit var mListener: Listener

    private val TAG = AssistantHeaderViewPart1::class.java.simpleName

    /**
     * Lazy, so the lookup runs on first use in the constructor, after the layout has been
     * inflated.
     */
    val recyclerview: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerview)
    }
    val adapter: AssistantHeaderPart1Adapter by lazy { AssistantHeaderPart1Adapter(this) }

    /**
     * Both constructors end here, so inflation and adapter setup happen once for every instance.
     */
    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.layout_assistant_header_view_part1, this, true)

        recyclerview.setAdapter(adapter)
        recyclerview.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    fun setGreyCoverVisible(visible: Boolean) {
        // Looked up on every call; GONE removes the cover from the layout instead of only hiding
        // it.
        val grayCover = findViewById<View>(R.id.layoutGreyCoverForKeyboard)
        if (visible) {
            grayCover.visibility = View.VISIBLE
        } else {
            grayCover.visibility = View.GONE
        }
    }

    override fun onBotSelected(position: Int, bot: Bot) {
        mListener.onBotSelected(position, bot)
    }

    override fun onMoreSelected() {
        mListener.onMoreSelected()
    }

    fun getRecyclerView(): RecyclerView {
        return recyclerview
    }

    fun setBots(bots: ArrayList<Bot>) {
        adapter.submitList(bots)
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    interface Listener {
        fun onBotSelected(position: Int, bot: Bot)
        fun onMoreSelected()
    }
}
