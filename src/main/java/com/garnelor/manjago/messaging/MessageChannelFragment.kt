/*
 * The dashboard's channels tab: lists the channels of the bots the user follows, each with its
 * bot, latest message and unread count; a pull refreshes the list, the total unread count goes to
 * the dashboard's tab badge, and tapping a channel asks the host to open its timeline.
 */
package com.garnelor.manjago.messaging

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnelor.manjago.R
import com.garnelor.manjago.base.BaseFragment
import com.garnelor.manjago.dashboard.DashboardFragment
import com.garnelor.manjago.messaging.api.model.NewsChannelCount
import com.garnelor.manjago.messaging.repository.MessageRepository
import com.garnelor.manjago.messaging.viewModel.TimelineChannelViewModel

class MessageChannelFragment : BaseFragment(), MessageChannelContract.View {

    private var presenter: MessageChannelContract.Presenter? = null
    private var listener: Listener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyView: TextView
    private lateinit var progressBar: ProgressBar
    private val adapter = ChannelAdapter { channel ->
        listener?.onChannelOpened(channel.channelId ?: "", channel.channelName ?: "")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_message_channel, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewChannels)
        swipeRefresh = view.findViewById(R.id.swipeRefreshChannels)
        emptyView = view.findViewById(R.id.textviewChannelsEmpty)
        progressBar = view.findViewById(R.id.progressChannels)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        swipeRefresh.setOnRefreshListener { presenter?.refreshChannels() }
        setPresenter(MessageChannelPresenter(this, MessageRepository.getInstance(requireContext())))
        return view
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    override fun onStop() {
        presenter?.stop2()
        super.onStop()
    }

    override fun setPresenter(presenter: MessageChannelContract.Presenter) {
        this.presenter = presenter
    }

    override fun getFragmentName(): String = "Channels"

    /** The dashboard asks for fresh channels when the tab is shown again. */
    fun refreshTimeline() {
        presenter?.refreshChannels()
    }

    fun scrollToTop2() {
        scrollToTop()
    }

    fun destroyPresenter() {
        presenter?.stop2()
        presenter = null
    }

    override fun showDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    override fun showUnreadCount(unreadCount: Int) {
        (parentFragment as? DashboardFragment)?.setMessageCount(unreadCount)
    }

    override fun showChannels(channels: List<TimelineChannelViewModel>) {
        adapter.channels = channels
        adapter.notifyDataSetChanged()
    }

    override fun showNewsCounts(counts: List<NewsChannelCount>) {
        for (count in counts) {
            adapter.channels.filter { it.channelId == count.channelId }.forEach { it.unreadCount = count.count }
        }
        adapter.notifyDataSetChanged()
        showUnreadCount(adapter.channels.sumOf { it.unreadCount ?: 0 })
    }

    override fun setLoadingVisible(visible: Boolean) {
        setProgressVisible(visible)
    }

    override fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showContent() {
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    override fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    override fun setProgressVisible(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        swipeRefresh.isRefreshing = refreshing
    }

    override fun clearList() {
        showChannels(emptyList())
    }

    override fun showNoNetwork() {
        emptyView.setText(R.string.message_channels_no_network)
        showEmptyState()
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        swipeRefresh.isEnabled = enabled
    }

    override fun onBackPressed(): Boolean = false

    override fun showMessage(message: String) {
        showMessage2(message)
    }

    /** One row a channel: channel name, bot, latest message and the unread badge. */
    private class ChannelAdapter(val onOpen: (TimelineChannelViewModel) -> Unit) :
        RecyclerView.Adapter<ChannelAdapter.Holder>() {
        var channels: List<TimelineChannelViewModel> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.textviewChannelName)
            val bot: TextView = view.findViewById(R.id.textviewChannelBot)
            val desc: TextView = view.findViewById(R.id.textviewChannelDesc)
            val unread: TextView = view.findViewById(R.id.textviewChannelUnread)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_channel, parent, false)
        )

        override fun getItemCount() = channels.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val channel = channels[position]
            holder.name.text = channel.channelName
            holder.bot.text = channel.botName
            holder.desc.text = channel.desc
            val unread = channel.unreadCount ?: 0
            holder.unread.text = unread.toString()
            holder.unread.visibility = if (unread > 0) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onOpen(channel) }
        }
    }

    interface Listener {
        fun onChannelOpened(channelId: String, channelName: String)
    }

    companion object Shared {
        fun newInstance() = MessageChannelFragment()
    }
}
