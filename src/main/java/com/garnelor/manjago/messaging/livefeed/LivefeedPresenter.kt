/*
 * Loads live cards and super-app function tiles on background coroutines and hands the results to
 * the view on the main thread. setRefreshing is the usual entry point: it starts a function load
 * when the superapp resource flag is true (otherwise it hides loading), starts a live-card load
 * through setEditMode, and after a local load repeats the function load remotely. setEditMode also
 * re-posts a main-looper runnable that calls setRefreshing(true) every 30 seconds, and pause
 * removes it and cancels the stored jobs. The loading flags and mLiveCardInitialLoad are shared
 * between these loads.
 */
package com.garnelor.manjago.messaging.livefeed

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody
import com.garnelor.manjago.messaging.livefeed.repository.LivefeedRepository
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelFunction
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelLiveCard
import com.garnelor.manjago.utils.SharedPreferencesUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LivefeedPresenter (
    val view: LivefeedContract.View,
    val mUserId: String,
    val mListener: LivefeedFragment.Listener
) : LivefeedContract.Presenter {

    private val mTag = LivefeedPresenter::class.java.simpleName
    /**
     * The non-null assertion means the presenter can only be built while the view has a host
     * context.
     */
    private var mLivefeedRepository: LivefeedRepository =
        LivefeedRepository.getOrCreate(view.hostContext!!)

    private var mSuperAppFunctions: List<ViewModelFunction> = emptyList()
    private var mLiveCards: List<ViewModelLiveCard> = emptyList()

    private var mLoadingLiveCards = false
    private var mLoadingSuperAppFunctions = false

    /**
     * Stays true until the first live-card load finishes, so an empty first result is not shown
     * and the placeholders from loadShortcuts remain.
     */
    private var mLiveCardInitialLoad = true

    private var mLoadLiveCardsJob: Job? = null
    private var mLoadSuperAppfunctionsJob: Job? = null

    // Parent of every load coroutine, so pause can cancel all of them at once.
    private val mJob = SupervisorJob()


    private val handler = Handler(Looper.getMainLooper())
    /**
     * Forces a remote refresh; setEditMode posts it 30000 ms after each live-card load starts.
     */
    private val runnable = Runnable { setRefreshing(true) }


    /**
     * Runs from setEditMode's finally block, after mLoadingLiveCards has been cleared.
     */
    private fun updateLoadingState() {
            if (!mLoadingLiveCards) {
                view.showLoading()
            }
    }

    override fun start() {
    }

    override fun stop() {
    }


    override fun stop2() {
    }


    /**
     * Hides the empty state only when the manage-shortcut tooltip preference is set; without a
     * host context nothing happens.
     */
    override fun loadLiveFeed() {
        view.hostContext?.let {
            if (SharedPreferencesUtils.isManageShortcutTooltipShown(it)) {
                view.hideEmptyState()
            }
        }
    }

    /**
     * Returns false when there is no host context.
     */
    private fun shouldShowSuperAppFunctionToolTip(): Boolean =
        view.hostContext?.let {
            SharedPreferencesUtils.isSuperAppFunctionTooltipShown(it)
        } ?: false


    override fun loadFunctions() {
        view.hostContext?.let {
            SharedPreferencesUtils.setSuperAppFunctionTooltipShown(it, false)
        }
    }

    /**
     * Replaces the live cards with placeholders before any real data arrives.
     */
    override fun loadShortcuts() {
        val items = arrayListOf<ViewModelLiveCard>()
        items.addAll(ViewModelLiveCard.placeholders())
        mLiveCards = items
        view.showLiveCards(items, false)
    }

    /**
     * Removing the runnable ends the 30-second refresh cycle until setEditMode runs again.
     */
    override fun pause() {
        handler.removeCallbacks(runnable)

        mLoadSuperAppfunctionsJob?.cancel()
        mLoadLiveCardsJob?.cancel()
        mJob.cancelChildren()
    }

    /**
     * Starts a local load and then a forced remote load straight away, so both run at the same
     * time.
     */
    override fun resume() {
        setRefreshing(false)
        setRefreshing(true)
    }

    override fun setRefreshing(forceRemote: Boolean) {
        CoroutineScope(Dispatchers.Default + mJob).launch {
            val tasks = arrayListOf<Job>()
            // A null context gives null here, which counts the same as the flag being false.
            val superappVisible = view.hostContext?.resources?.getBoolean(R.bool.superapp)
            if (superappVisible == true) {

                tasks.add(launch {
                    loadSuperAppFunctions(forceRemote).join()
                })
            } else
                withContext(Dispatchers.Main) {
                    view.hideLoading()
                }


            tasks.add(launch {
                setEditMode(true)
            })

            // wait for all tasks to complete
            tasks.joinAll()

            // after a local load, fetch the functions remotely as well
            if (!forceRemote)
                // Starts a second function job and overwrites the stored job reference; pause
                // still cancels both through the shared parent job.
                loadSuperAppFunctions(true)

            withContext(Dispatchers.Main) {
            }
        }
    }

    override fun refresh() {
        view.hostContext?.let {
            SharedPreferencesUtils.setManageShortcutTooltipShown(it, false)
        }
    }


    override fun setEditMode(notifyBot: Boolean) {
        // The job is stored so that pause can cancel it. A later call replaces the reference.
        mLoadLiveCardsJob = CoroutineScope(Dispatchers.Default + mJob).launch {
            try {

                mLoadingLiveCards = true
                val body = GetLiveCardsBody(notifyBot)
                val liveCards = mLivefeedRepository.getLiveCards(body, mListener).toMutableList()

                mLiveCards = liveCards
                withContext(Dispatchers.Main) {
                    // For example, an empty first result shows nothing, but an empty result on any
                    // later load shows the empty list.
                    when {
                        mLiveCards.isNotEmpty() -> view.showLiveCards(mLiveCards, true)
                        mLiveCardInitialLoad.not() -> view.showLiveCards(mLiveCards, true)
                    }
                }
            } catch (ex: Exception) {
                // The error is logged and not rethrown, and the finally block still clears the
                // flags.
                Log.e(mTag, "loadLiveCards failed - ${ex.message}")
            } finally {
                withContext(Dispatchers.Main) {
                    mLoadingLiveCards = false
                    mLiveCardInitialLoad = false
                    updateLoadingState()
                }
            }
        }
        // Resetting the timer keeps only one pending refresh. Because the runnable calls back into
        // setEditMode through setRefreshing, the cycle repeats until pause.
        handler.removeCallbacks(runnable)
        handler.postDelayed(
            runnable,
            30000
        )
    }

    private fun loadSuperAppFunctions(forceRemote: Boolean): Job {
        val job = CoroutineScope(Dispatchers.Default + mJob).launch {
            try {
                mLoadingSuperAppFunctions = true

                val superAppFunctions = mLivefeedRepository.getSuperAppFunctions(forceRemote)
                // Missing context or resources give null, which counts as true here, so
                // placeholders are added.
                val showMoreFunctions =
                    view.hostContext?.resources?.getBoolean(R.bool.show_homeapps_more) != false

                // A null result keeps the previous mSuperAppFunctions, and those are still shown
                // below.
                if (superAppFunctions != null) {
                    val functionItems = superAppFunctions.map {
                        ViewModelFunction.fromSuperAppFunction(it)
                    }
                    // add function placeholders
                    mSuperAppFunctions = if (showMoreFunctions)
                        functionItems + SuperAppFunctionAdapter.placeholders()
                    else
                        functionItems
                }

                val shouldToolTip = shouldShowSuperAppFunctionToolTip()
                withContext(Dispatchers.Main) {
                    view.showFunctions(mSuperAppFunctions, shouldToolTip)
                    // Shows the live feed only when the function tooltip preference is not set.
                    if (shouldToolTip.not())
                        loadLiveFeed()
                }
            } catch (ex: Exception) {
                Log.e(mTag, "loadSuperAppFunctions failed - ${ex.message}")
            } finally {
                withContext(Dispatchers.Main) {
                    mLoadingSuperAppFunctions = false
                }
            }
        }
        mLoadSuperAppfunctionsJob = job
        return job
    }
}
