/*
 * Queues a timer-triggered action and starts the queue, but only while the view is both visible
 * and resumed; otherwise the event is dropped.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.model.OnTimerTriggerEvent

internal suspend fun FunctionalScreenPresenter.queueTimerActionIfVisibleAndResumed(event: OnTimerTriggerEvent) {
   val visible = view.isVisible()
   val resumed = view.isResumed()
   "isVisible: $visible | isResumed: $resumed"

   if (view.isVisible() && view.isResumed()) {
      queueActions.add(event.action)
      startNextQueueAction()
   }
}
