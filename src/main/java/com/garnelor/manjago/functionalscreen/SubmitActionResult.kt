/*
 * Adds a non-null action to the presenter's pending queue, then opens the form's web link when
 * async is false or refreshes state otherwise.
 */
package com.garnelor.manjago.functionalscreen

import com.garnelor.functionalscreen.model.Action

@JvmName("MyFunctionalScreenPresenter\$submitActionResult")
internal fun submitActionResult(
    presenter: MyFunctionalScreenPresenter,
    action: Action?,
    async: Boolean?,
    formID: String?
) {
    if (action != null) {
        presenter.queueActions.add(action)
    }
    if (async == false) {
        presenter.openWebLink(formID ?: "")
    } else {
        // Null async also lands here, and the refresh runs only when exactly one action is
        // pending.
        if (presenter.queueActions.size == 1) presenter.startNextQueueAction()
    }
}
