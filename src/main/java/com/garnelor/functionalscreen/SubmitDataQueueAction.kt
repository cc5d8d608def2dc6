/*
 * Queues a non-null action, then either opens a link or starts processing the queue.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.Action

fun FunctionalScreenPresenter.submitDataQueueAction(action: Action?, actionAsync: Boolean?, actionId: String?) {
    if (action != null) {
        queueActions.add(action)
    }

    // Only an explicit false opens the link; null and true fall through.
    if (actionAsync == false) {
        openWebLink(actionId ?: "")
    } else if (queueActions.size == 1) {
        startNextQueueAction()
    }
}
