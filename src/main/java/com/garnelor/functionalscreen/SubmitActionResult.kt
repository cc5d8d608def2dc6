/*
 * Queues a submitted action's result, then opens a web link for synchronous submits or starts the
 * queue.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.Action

internal suspend fun FunctionalScreenPresenter.submitActionResult(result: Action?, isAsync: Boolean?, actionId: String?) {

    result?.let {

        queueActions.add(it)
    }
    // Only an explicit false counts as synchronous; null is treated as asynchronous.
    if (isAsync == false) {

        openWebLink(actionId ?: "")
    } else if (queueActions.size == 1) {

        startNextQueueAction()
    }
}
