/*
 * Shows a horizontal list of bots inside a constraint layout and passes taps from its adapter to
 * one outside listener. The constructor inflates the layout into this view and only then touches
 * the lazily found RecyclerView, so the inflate has to come first. It then attaches the lazily
 * built adapter and a horizontal layout manager. showBots sets the header height for the pin mode
 * before giving the list to the adapter. Bot and header taps come back through the adapter
 * callbacks and go to mListener, so setListener must run before any tap.
 */
package com.garnelor.manjago.messaging.assistant

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.viewModel.Bot

class AssistantHeaderViewPart2 : ConstraintLayout, AssistantHeaderPart2Adapter.Listener {

    private val TAG = AssistantHeaderViewPart2::class.java.simpleName

    /**
     * Lazy so the lookup runs on first use, which the constructor places after inflation; looked
     * up any earlier, findViewById would find no child and return null.
     */
    val recyclerview : RecyclerView by lazy {
        findRecyclerView(this)
    }

    val recyclerView : RecyclerView
        get() {
            return recyclerview
        }

    interface Listener {
        fun onBotSelected(position: Int, bot: Bot)
        fun onMoreSelected()
    }

    lateinit var mListener: Listener

    companion object {
        private fun createAdapter(view: AssistantHeaderViewPart2) : AssistantHeaderPart2Adapter {
            return AssistantHeaderPart2Adapter(view)
        }

        private fun findRecyclerView(view: AssistantHeaderViewPart2) : RecyclerView {
            return view.findViewById(R.id.recyclerview)
        }
    }

    val adapter : AssistantHeaderPart2Adapter by lazy {
        createAdapter(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_assistant_header_view_part2, this, true)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
    }

    fun setGreyCoverVisible(isVisible: Boolean) {
        val greyCover = findViewById<View>(R.id.layoutGreyCoverForKeyboard)
        if (isVisible) {
            greyCover.visibility = View.VISIBLE
        } else {
            greyCover.visibility = View.GONE
        }
    }

    /**
     * Height is written into the existing layoutParams, so the view must already have them (for
     * example, after it is added to a parent). The pin flag is also passed to the adapter, so the
     * rows can match the chosen height.
     */
    fun showBots(bots: ArrayList<Bot>, isPinOneLine: Boolean) {
        if (isPinOneLine) {
            layoutParams.height = resources.getDimension(R.dimen.dp_chat_bot_tab_height_pin_one_line).toInt()
        } else {
            layoutParams.height = resources.getDimension(R.dimen.dp_chat_bot_tab_height_pin_two_line).toInt()
        }
        adapter.updateBots(bots, isPinOneLine)
    }

    override fun onBotSelected(position: Int, bot: Bot) {
        mListener.onBotSelected(position, bot)
    }

    override fun onHeaderTapped() {
        mListener.onMoreSelected()
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }
}
