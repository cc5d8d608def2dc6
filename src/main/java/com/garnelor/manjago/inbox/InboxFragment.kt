/*
 * Shows the inbox as a scrolling list fed by the repository. Each resume launches a load on the
 * main thread that fetches on the IO dispatcher and hands a successful result to the adapter. It
 * then hides the spinner, runs any completion callback and rechecks the bottom shadow. The running
 * load is kept in job so that onPause can cancel it.
 */
package com.garnelor.manjago.inbox

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garnelor.manjago.R
import com.garnelor.manjago.base.OnBackPressed
import com.garnelor.manjago.inbox.repository.SduRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InboxFragment : Fragment(), OnBackPressed {

    companion object {
        fun newInstance() = InboxFragment()
    }

    private val logTag = InboxFragment::class.java.simpleName
    private val sduRepository = SduRepository.getInstance()

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: InboxMessagesAdapter
    private lateinit var shadowView: View

    /**
     * Holds the most recent load; it is replaced on every call to loadInboxMessages and cancelled
     * in onPause.
     */
    private var job: Job? = null

    override fun onBackPressed(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_inbox_message, container, false)

        recyclerView = view.findViewById(R.id.rvInboxMessages)
        adapter = InboxMessagesAdapter()
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        shadowView = view.findViewById(R.id.shadowOverlay)

        // Attach scroll listener
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Rechecked on every scroll, since moving the list changes which item is last
                // visible.
                updateShadowVisibility(shadowView)
            }
        })

        // Initial check (in case list is short or already not scrolled)
        updateShadowVisibility(shadowView)

        // Loader to visible the loading effect.
        progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The swipe layout draws its own indicator, so this path passes true to skip the progress
        // bar and clears isRefreshing from the completion callback.
        swipeRefreshLayout.setOnRefreshListener { refreshInbox(swipeRefreshLayout) }

        return view
    }

    override fun onPause() {
        super.onPause()
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground, since onPause cancels any
        // unfinished load.
        loadInboxMessages(false)
    }

    private fun refreshInbox(swipeRefreshLayout: SwipeRefreshLayout) {
        this.loadInboxMessages(true) { stopRefreshing(swipeRefreshLayout) }
    }

    private fun stopRefreshing(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.isRefreshing = false
    }

    private fun loadInboxMessages(pullToRefresh: Boolean, onComplete: (() -> Unit)? = null) {
        if (!pullToRefresh)
            progressBar.visibility = View.VISIBLE

        job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    sduRepository.fetchMessages()
                }
                // Only a 200 status replaces the list; any other status is logged and the previous
                // items stay shown.
                if (response.statusCode == 200) {
                    adapter.submitList(response.data)
                } else {
                    Log.w(logTag, "Failed to load messages: ${response.message}")
                }
            } catch (e: CancellationException) {
                // Ignore
            } catch (e: Exception) {
                // Reached for any failure other than cancellation, which the catch above ignores
                // when onPause cancels the job.
                Log.e(logTag, "Error fetching inbox messages: ${e.localizedMessage}", e)
            } finally {
                // The finally block also runs after cancellation or failure, so the spinner is
                // hidden and the refresh indicator stopped in every case.
                if (!pullToRefresh)
                    progressBar.visibility = View.GONE

                // Inform the completion to caller.
                onComplete?.invoke()

                // For update the scroll effect.
                updateShadowVisibility(shadowView)
            }
        }

    }

    private fun updateShadowVisibility(shadowView: View) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val totalItems = layoutManager.itemCount
        // The shadow shows while items remain below the view. With 10 items, last visible 6 gives
        // 6 < 9, so it is visible; last visible 9 hides it. An empty list gives -1 < -1, which is
        // false, so it stays hidden.
        shadowView.visibility = if (lastVisible < totalItems - 1) View.VISIBLE else View.GONE
    }
}
