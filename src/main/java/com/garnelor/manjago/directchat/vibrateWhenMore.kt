/*
 * Vibrates the phone only when the presenter reports it has more messages.
 */
package com.garnelor.manjago.directchat

internal suspend fun vibrateWhenMore(presenter: DirectChatPresenter) {
    if (presenter.hasMoreMessages()) {
        presenter.vibratePhone(100, 800)
    }
}
