/*
 * Queues a non-null action, then opens the form link when async is false, or otherwise refreshes
 * when exactly one action is pending.
 */
package com.garnelor.manjago.functionalscreen

import com.garnelor.functionalscreen.model.Action

@JvmName("MyFunctionalScreenPresenter\$submitJobResult")
internal fun submitJobResult(presenter: MyFunctionalScreenPresenter, action: Action?, async: Boolean?, formID: String?) {
    if (action != null) {
        presenter.queueActions.add(action)
    }
    if (async == false) {
      presenter.openWebLink(formID ?: "")
    } else {
        if (presenter.queueActions.size == 1) presenter.startNextQueueAction()
    }
}
