/*
 * Queues a timer-triggered action and starts the queue whatever the view state.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.OnTimerTriggerEvent

internal suspend fun FunctionalScreenPresenter.queueTimerAction(event: OnTimerTriggerEvent) {
   queueActions.add(event.action)
   startNextQueueAction()
}
