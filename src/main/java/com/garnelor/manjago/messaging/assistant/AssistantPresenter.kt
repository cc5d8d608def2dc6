/*
 * Loads the user's bots from the shared repository, keeps the followed ones and pushes them to an
 * optional view. start, loadAssistants and setExpanded all run the same load, and each first sets
 * the current user id on the repository. Every subscription is held in disposableBags so that
 * pause and stop2 can act on all of them. The last filtered list is kept in bots for findBot to
 * search.
 */
package com.garnelor.manjago.messaging.assistant

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.messaging.api.model.FollowState
import com.garnelor.manjago.messaging.repository.BotRepository
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.settings.UserSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class AssistantPresenter(val view: AssistantContract.View?, val context: Context) : AssistantContract.Presenter {

    val TAG = AssistantPresenter::class.java.simpleName

    var disposableBags = CompositeDisposable()

    var botRepository : BotRepository = BotRepository.Shared.getInstance(context)

    override fun loadAssistants() {
        setExpanded(true)
    }

    override fun stop2() {
        disposableBags.dispose()
    }

    var bots: List<Bot> = ArrayList()

    override fun setExpanded(expanded: Boolean) {
        botRepository.clearUserData(UserSettings.getInstance().getUserId(context)!!)
        disposableBags.add(botRepository.getFilteredBots(expanded)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only followed bots are shown in the header
                val onlyDisplayedFollowBots = ArrayList<Bot>()
                // For example, bots in the states FOLLOWING, UNFOLLOWED and ALWAYS_FOLLOW give a
                // two-item list, each kept entry copied into a new Bot.
                it.forEach {
                    when (it.followState) {
                        FollowState.UNFOLLOWED -> {
                        }

                        FollowState.FOLLOWING -> {
                            onlyDisplayedFollowBots.add(Bot(it))
                        }

                        FollowState.ALWAYS_FOLLOW -> {
                            onlyDisplayedFollowBots.add(Bot(it))
                        }
                    }
                }
                bots = onlyDisplayedFollowBots
                view?.showBots(onlyDisplayedFollowBots)
            }, {
                // An UnknownHostException, raised when a host name cannot be resolved, goes only
                // to crash reporting. Other errors are also shown to the user, with empty text
                // when the throwable has no message.
                if (it !is UnknownHostException) {
                    view?.showMessage(it.localizedMessage ?: "")
                }
                FirebaseCrashlytics.getInstance().recordException(it)
            })
        )
    }

    /**
     * Linear scan of the last loaded list. Returns null before the first load finishes or when no
     * id matches.
     */
    override fun findBot(botId: String): Bot? {
        for (item in bots) {
            if (item.id == botId) {
                return item
            }
        }
        return null
    }

    override fun start() {
        setExpanded(true)
    }

    override fun pause() {
        disposableBags.clear()
    }

    override fun resume() {
    }
}
