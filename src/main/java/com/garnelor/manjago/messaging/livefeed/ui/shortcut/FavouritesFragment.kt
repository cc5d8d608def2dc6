/*
 * Shows a horizontal row of favourite shortcuts. It starts with two placeholders, then replaces
 * them with lists built on IO coroutines from LivefeedRepository. Each resume runs a cache-first
 * load, which launches a forced remote load. Every load submits its list to the adapter on the
 * main thread and reports to the listener whether any favourites exist. Starring a shortcut sends
 * a request and then always reloads from remote. The repository and adapter are set in
 * onCreateView, so loads and star clicks must only happen after the view exists.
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
import androidx.recyclerview.widget.RecyclerView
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

class FavouritesFragment : Fragment(), ShortcutAdapter.Listener {

    /**
     * Implemented by the parent fragment or the host context, whichever onAttach finds first.
     */
    interface Listener {
        fun onFavouriteDeeplinkOpened(deeplinkUrl: String, label: String?, description: String?)
        fun onFavouritesDataLoaded(hasData: Boolean)
    }

    private val mTag = FavouritesFragment::class.java.simpleName

    private lateinit var mLivefeedRepository: LivefeedRepository
    private var mListener: Listener? = null
    private lateinit var mAdapter: ShortcutAdapter
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Puts favourites first, then one trailing tile. If favourites exist, that tile is an add
     * shortcut for the recents tab, so three favourites give four items with the add tile last.
     * With no favourites the list is a single new-user tile, flagged by whether recents exist.
     */
    private fun loadAndDisplayData(forceRemote: Boolean) {
        mScope.launch {
            var hasData = false
            // Stays null if fetching favourites throws. The finally block then skips submitList
            // but still reports hasData as false.
            var shortcutsVM: MutableList<ViewModelShortcut>? = null
            try {
                val favourites = mLivefeedRepository.getFavoriteShortcuts(forceRemote)
                hasData = favourites.isNotEmpty()

                //fetch recents
                shortcutsVM = mutableListOf()
                if (favourites.isNotEmpty()) {
                    shortcutsVM.add(ViewModelShortcut.createAddShortcut(ShortcutTab.RECENTS))
                } else {
                    // Recents are fetched only when there are no favourites, just to set the
                    // new-user tile's flag.
                    val recents = mLivefeedRepository.getRecentShortcuts(forceRemote)
                    shortcutsVM.add(ViewModelShortcut.createNewUserShortcut(ShortcutTab.FAVOURITES, recents.isNotEmpty()))
                }

                // Inserting at index 0 puts the favourites ahead of the tile added above.
                shortcutsVM.addAll(0, favourites.map { it.toViewModel() })

            } catch (e: Exception) {
                // A partly built list is dropped, so the current items stay on screen
                shortcutsVM = null
            } finally {
                // Switch to Main thread to update the UI
                withContext(Dispatchers.Main) {
                    // Each item is copied so the adapter receives new instances on every load.
                    shortcutsVM?.let { tabs ->
                        mAdapter.submitList(tabs.map { it.copy()})
                    }
                    // Tell the listener whether any favourites were found
                    mListener?.onFavouritesDataLoaded(hasData)
                }
                // Only the cache-first call starts a second, remote load, so one call from
                // onResume leads to at most two loads. The remote load starts after this list is
                // submitted, so its list is the one that stays on screen.
                if (!forceRemote) {
                    loadAndDisplayData(true)
                }
            }
        }
    }

    override fun onShortcutSelected(deeplinkUrl: String, order2SduName: String?, order2SpName: String?) {
        mListener?.onFavouriteDeeplinkOpened(deeplinkUrl, order2SduName, order2SpName)
    }

    override fun onStarToggled(shortcutId: String, isFavourite: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = mLivefeedRepository.sendShortcutRequest(shortcutId, isFavourite)
                // A null or unsuccessful response shows a toast on the main thread. A thrown
                // exception is only logged.
                if (response != null && response.success) {
                    Log.d(mTag, "Favourite shortcut updated successfully")
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@FavouritesFragment.context, "Error updating favourite shortcut", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e(mTag, "Error updating favourite shortcut", e)
            } finally {
                // Runs on success, failure and exception alike, so the star states shown come back
                // from the server.
                loadAndDisplayData(true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attempt to cast the parent fragment to FavouritesFragment.Listener
            mListener = if (parentFragment is Listener) {
                parentFragment as Listener
            } else if (context is Listener) {
                context
            } else {
                // Caught just below, so mListener stays null and listener callbacks become no-ops.
                throw ClassCastException("$parentFragment or $context must implement FavouritesFragment.Listener")
            }

        } catch (e: ClassCastException) {
            // No listener; its callbacks are skipped
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_shortcut_favourites, container, false)
        val rvFavourites: SensitiveHorizontalRecyclerView = view.findViewById(R.id.rvFavourites)

        mLivefeedRepository = LivefeedRepository.getOrCreate(requireContext())

        mAdapter = ShortcutAdapter(this@FavouritesFragment, ShortcutTab.FAVOURITES)
        // Submit a list with only placeholders
        val placeholderList = listOf(
            ViewModelShortcut.createPlaceholder("placeHolder1"),
            ViewModelShortcut.createPlaceholder("placeHolder2")
        )
        // The placeholders stay visible until the first load submits real data.
        mAdapter.submitList(placeholderList)
        val layoutManager = LinearLayoutManager(rvFavourites.context, RecyclerView.HORIZONTAL, false)
        rvFavourites.layoutManager = layoutManager
        rvFavourites.itemAnimator = CustomItemAnimator()
        rvFavourites.adapter = mAdapter
        // Each dp value is converted to pixels for the RecyclerView's display density. The fourth
        // argument is passed as 0 directly.
        rvFavourites.addItemDecoration(EdgeMarginItemDecoration(
            BitmapUtils.dpToPx(15f, rvFavourites.context),
            BitmapUtils.dpToPx(15f, rvFavourites.context),
            BitmapUtils.dpToPx(4f, rvFavourites.context),
            0,
            BitmapUtils.dpToPx(10f, rvFavourites.context)))

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen refreshes from cache first, then from
        // remote.
        loadAndDisplayData(false)
    }

    override fun onDestroyView() {
        mScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
