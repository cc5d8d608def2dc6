/*
 * Runs the bot settings screen: it turns view events into BotRepository calls and sends the
 * results back to BotListContract.View as lists, row updates, snackbars and toasts. Each call
 * builds an Rx chain that works on the computation scheduler and delivers on the main thread.
 * Every chain is held in one CompositeDisposable, so the lifecycle calls decide whether pending
 * work is cancelled. Errors go to Crashlytics, and most of them are also shown to the user. Follow
 * changes and secret-code submissions end with a reload of the pinned-only list through
 * onSearchToggled(true).
 */
package com.garnelor.manjago.messaging.settings

import android.content.Context
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.api.model.FollowBotResposne
import com.garnelor.manjago.messaging.api.model.FollowState
import com.garnelor.manjago.messaging.api.model.NotificationType
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse
import com.garnelor.manjago.messaging.repository.BotRepository
import com.garnelor.manjago.messaging.viewModel.Bot
import com.garnelor.manjago.settings.UserSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.ArrayList

class BotListPresenter(val view: BotListContract.View, context: Context) : BotListContract.Presenter {
    /**
     * Every subscription is added here so that pause and stop2 can cancel pending repository work
     * before results reach the view.
     */
    var disposableBags: CompositeDisposable = CompositeDisposable()
    var botRepository: BotRepository = BotRepository.getInstance(context)
    val context: Context = context

    private fun logFollowBot(botId: String) {
        val params = Bundle()
        params.putString("BotId", botId)
        Analytic.logEventWithParams(view.getFragmentName(), "Follow_Bot", params)
    }

    private fun logUnfollowBot(botId: String) {
        val params = Bundle()
        params.putString("BotId", botId)
        Analytic.logEventWithParams(view.getFragmentName(), "UnFollow_Bot", params)
    }

    override fun onStart() {
        // Clears the repository's cached data for the current user id and its bot cache, so later
        // queries start from empty.
        botRepository.clearUserData(UserSettings.getInstance().getUserId(context))
        botRepository.clearBots()
    }

    override fun stop2() {
        // dispose cancels all held subscriptions and leaves the bag disposed for good, unlike the
        // clear in pause.
        disposableBags.dispose()
    }

    override fun setBotMuted(botId: String, isMuted: Boolean) {
        // Saves a BOT-type notification setting. On success the row's state is updated and the
        // snackbar is chosen by isMuted: true shows the "off" text and false shows the "on" text.
        disposableBags.add(botRepository.saveNotification(
                UserSettings.getInstance().getUserId(context),
                SaveNotificationPostData(NotificationType.getTypeString(NotificationType.BOT), botId, isMuted))
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: UserNotificationResponse ->
                    if (response.success) {
                        view.updateBotState(botId, isMuted)
                        view.showMessage2(if (isMuted) context.getString(R.string.fragment_notification_off_snackbar) else context.getString(R.string.fragment_notification_on_snackbar))
                    } else {
                        // A response with success false is wrapped in a Throwable holding the
                        // server message, so Crashlytics records it like a thrown error.
                        FirebaseCrashlytics.getInstance().recordException(Throwable(response.message))
                        view.showMessage2(response.message)
                    }
                }) { error: Throwable ->
                    FirebaseCrashlytics.getInstance().recordException(error)
                    view.showMessage2("Toggle notification failed." + error.localizedMessage)
                })
    }

    override fun onSearchToggled(isPinnedOnly: Boolean) {
        // isPinnedOnly is passed to the repository unchanged. Each API model is wrapped in a
        // view-model Bot in the same order, so an empty result shows an empty list.
        disposableBags.add(botRepository.getFilteredBots(isPinnedOnly)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bots ->
                    val resultList: MutableList<Bot> = ArrayList()
                    for (b in bots) {
                        resultList.add(Bot(b))
                    }
                    view.showBots(resultList)
                }) { err ->
                    view.showToast(err.localizedMessage.toString())
                    FirebaseCrashlytics.getInstance().recordException(err)
                })
    }

    override fun pause() {
        // clear cancels pending chains but keeps the bag usable, so calls made after resume can
        // still add new subscriptions.
        disposableBags.clear()
    }

    override fun resume() {}

    override fun start() {}

    override fun onBotSelected(botId: String) {
        // Toggles the follow state. The bot is loaded, its pin flag is set from the loaded state,
        // and the success flag is paired with a second getBot result, fetched after the pin update,
        // that decides the message.
        disposableBags.add(botRepository.getBot(botId).flatMap { bot: com.garnelor.manjago.messaging.api.model.Bot ->
            val newState = bot.followState === FollowState.UNFOLLOWED
            return@flatMap botRepository.setBotPinned(bot.id, newState)
        }.flatMap { isSuccess: Boolean -> botRepository.getBot(botId).map { updatedBot: com.garnelor.manjago.messaging.api.model.Bot -> Pair(isSuccess, updatedBot) } }
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    if (pair != null && pair.first) {
                        val second = pair.second
                        // The outcome comes from the re-fetched bot. FOLLOWING counts as a follow,
                        // and every other state is logged and reported as an unfollow.
                        if (second.followState === FollowState.FOLLOWING) {
                            logFollowBot(botId)
                            view.showMessage2(context.getString(R.string.follow_successful_text, second.name))
                        } else {
                            logUnfollowBot(botId)
                            view.showMessage2(context.getString(R.string.follow_unsuccessful_text, second.name))
                        }
                        // reload the bot list
                        onSearchToggled(true)
                    } else {
                        view.showToast("Ops... something went wrong")
                    }
                }) { err: Throwable ->
                    if (err !is UnknownHostException) {
                        // A missing network (UnknownHostException) shows no toast, but every error
                        // is still recorded.
                        view.showToast(err.localizedMessage.toString())
                    }
                    FirebaseCrashlytics.getInstance().recordException(err)
                })
    }

    override fun onBotRemoved(secretCode: String) {
        // Submits secretCode for the current user through followBot. On success the pinned list is
        // reloaded and the server message is shown. On failure the empty state and a fixed
        // invalid-code message are shown.
        disposableBags.add(botRepository.followBot(UserSettings.getInstance().getUserId(context), secretCode)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resposne: FollowBotResposne ->
                    if (resposne.success) {
                        onSearchToggled(true)
                        view.hideProgress()
                        view.showMessage2(resposne.message)
                    } else {
                        view.showEmptyState()
                        view.showMessage2("You have enter an invalid code. Please try again.")
                    }
                }) { err: Throwable ->
                    FirebaseCrashlytics.getInstance().recordException(err)
                    view.showToast("Ops... something went wrong")
                })
    }
}
