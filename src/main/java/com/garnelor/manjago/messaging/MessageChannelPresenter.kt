/*
 * Loads the channels tab: the grouped channels of the followed bots with their unread counts from
 * the message repository, and the per-channel counts the messaging socket pushes.
 */
package com.garnelor.manjago.messaging

import com.garnelor.manjago.messaging.repository.MessageRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MessageChannelPresenter(
    private val view: MessageChannelContract.View,
    private val repository: MessageRepository
) : MessageChannelContract.Presenter {

    private val disposables = CompositeDisposable()

    override fun start() {
        reloadChannel()
        loadNewsCount()
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun stop2() {
        disposables.clear()
    }

    /** Channels are not loaded one by one here: any request reloads the whole tab. */
    override fun loadChannel(channelId: Long) {
        reloadChannel()
    }

    override fun loadNewsCount() {
        disposables.add(repository.newsChannelCounts
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ counts -> view.showNewsCounts(counts) }, { }))
    }

    override fun reloadChannel() {
        view.clearList()
        view.setProgressVisible(true)
        refreshChannels()
    }

    override fun refreshChannels() {
        view.setRefreshing(true)
        disposables.add(repository.timelineChannels
            .subscribeOn(Schedulers.io())
            .map { channels -> channels.filter { it.channel != null && it.bot != null }.map { it.convertToViewModel() } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ channels ->
                view.setProgressVisible(false)
                view.setRefreshing(false)
                if (channels.isEmpty()) {
                    view.showEmptyState()
                } else {
                    view.showContent()
                    view.showChannels(channels)
                }
                view.showUnreadCount(channels.sumOf { it.unreadCount ?: 0 })
            }, {
                view.setProgressVisible(false)
                view.setRefreshing(false)
                view.showNoNetwork()
            }))
    }
}
