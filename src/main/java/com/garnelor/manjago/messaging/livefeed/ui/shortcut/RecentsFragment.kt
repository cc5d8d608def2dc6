/*
 * Shows a horizontal strip of recent shortcuts: two placeholders first, then whatever the
 * repository returns, loaded again on every resume. Each load runs on the IO dispatcher and posts
 * its result to the adapter and to the host Listener on the main thread. A load that reads without
 * forcing remote then starts a second, forced remote load, so one resume can update the list
 * twice. Starring a shortcut sends the change through the repository and then forces a remote
 * reload.
 */
package com.garnelor.manjago.messaging.livefeed.ui.shortcut

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.CustomItemAnimator
import com.garnelor.manjago.messaging.livefeed.EdgeMarginItemDecoration
import com.garnelor.manjago.messaging.livefeed.SensitiveHorizontalRecyclerView
import com.garnelor.manjago.messaging.livefeed.repository.LivefeedRepository
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelShortcut
import com.garnelor.manjago.utils.BitmapUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentsFragment : Fragment(), ShortcutAdapter.Listener {

    private val mTag = RecentsFragment::class.java.simpleName

    interface Listener {
        fun onDeeplinkOpened(deeplinkUrl: String, customHeaderTitle: String?, customIcon: String?)
        fun onDataLoaded(isNotEmpty: Boolean)
    }

    private var mListener: Listener? = null

    private lateinit var mAdapter: ShortcutAdapter
    private lateinit var mLivefeedRepository: LivefeedRepository
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The parent fragment is preferred over the hosting activity; if neither implements
            // Listener, the exception is caught and mListener stays null, so every callback below
            // is skipped through the safe call.
            mListener = parentFragment as? Listener ?: context as? Listener ?: throw ClassCastException(
                "${parentFragment.toString()} or $context must implement RecentsFragment.Listener")
        } catch (ex: ClassCastException) {
            // A host without a Listener only loses the callbacks
        } catch (ex: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.fragment_shortcut_recents, container, false)

        val recyclerView = view.findViewById<SensitiveHorizontalRecyclerView>(R.id.rvRecents)

        mLivefeedRepository = LivefeedRepository.getOrCreate(requireContext())

        // Passing this as the adapter's listener routes taps back to onShortcutSelected and
        // onStarToggled.
        mAdapter = ShortcutAdapter(this, ShortcutTab.RECENTS)
        // These two placeholders stay visible until the first load reaches the finally block with
        // a list.
        mAdapter.submitList(listOf(
            ViewModelShortcut.createPlaceholder("placeHolder1"),
            ViewModelShortcut.createPlaceholder("placeHolder2")
        ))

        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = CustomItemAnimator()
        recyclerView.adapter = mAdapter
        // All margins are given in dp and converted for the RecyclerView's context before being
        // handed to the decoration.
        recyclerView.addItemDecoration(
            EdgeMarginItemDecoration(
                BitmapUtils.dpToPx(15f, recyclerView.context),
                BitmapUtils.dpToPx(15f, recyclerView.context),
                BitmapUtils.dpToPx(4f, recyclerView.context),
                0,
                BitmapUtils.dpToPx(10f, recyclerView.context)
            )
        )

        return view
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts with a non-forced read, which in turn triggers the forced remote
        // read.
        loadAndDisplayData(false)
    }

    private fun loadAndDisplayData(forceRemote: Boolean) {

        // Both values are written inside the coroutine; if the repository throws before
        // shortcutsVM is assigned, it stays null and the finally block leaves the adapter's list
        // unchanged.
        var hasData = false
        var shortcutsVM: MutableList<ViewModelShortcut>? = null

        mScope.launch {
            try {

                val shortcuts = mLivefeedRepository.getRecentShortcuts(forceRemote)
                // Only real shortcuts count, so an empty result reports false even though the
                // new-user item is still shown.
                hasData = shortcuts.isNotEmpty()
                shortcutsVM = mutableListOf()

                // Users without any recent shortcuts are shown a default "new user" view.
                if (shortcuts.isEmpty()) {
                    // Inside this branch shortcuts.isNotEmpty() is always false.
                    shortcutsVM!!.add(ViewModelShortcut.createNewUserShortcut(ShortcutTab.RECENTS, shortcuts.isNotEmpty()))
                }

                // Shortcuts go in at index 0, ahead of anything already added: an empty result
                // gives just the new-user item, and three shortcuts give three items.
                shortcutsVM!!.addAll(0, shortcuts.map { it.toViewModel() })

            } catch (ex: Exception) {
                Log.e(mTag, "Error loading recent shortcuts", ex)
                // Failures still fall through to the UI update below
            } finally {
                withContext(Dispatchers.Main) {
                    // Each item is copied, so the adapter receives new instances rather than the
                    // ones held in shortcutsVM.
                    shortcutsVM?.let { mAdapter.submitList(shortcutsVM!!.map { it.copy() }) }
                    // This runs even after a failure, reporting whatever hasData held when the
                    // exception occurred.
                    mListener?.onDataLoaded(hasData)
                }
                // The forced call does not recurse again, so a non-forced load causes at most one
                // extra load, also after a failed one.
                if (!forceRemote) {
                    loadAndDisplayData(true)
                }
            }
        }
    }

    override fun onShortcutSelected(deeplinkUrl: String, customHeaderTitle: String?, customIcon: String?) {

        mListener?.onDeeplinkOpened(deeplinkUrl, customHeaderTitle, customIcon)
    }

    override fun onStarToggled(shortcutId: String, isFavourite: Boolean) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = mLivefeedRepository.sendShortcutRequest(shortcutId, isFavourite)

                // A null response and an unsuccessful one are both handled as errors.
                if (response?.success == true) {
                    Log.d(mTag, "Recent shortcut updated successfully")
                } else {

                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Error updating Recent shortcut", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ex: Exception) {
                Log.e(mTag, "Error updating Recent shortcut", ex)
            } finally {
                // The reload runs whatever the outcome, so the star state shown comes from a
                // forced remote read.
                loadAndDisplayData(true)
            }
        }
    }

    override fun onDestroyView() {
        mScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
