/*
 * The state of the action the presenter's queue last started and of that action's next action.
 */
package com.garnelor.functionalscreen.model

data class QueueActionsStatus(
    var actionStatus: QueueActionStatus = QueueActionStatus(),
    var nextActionStatus: QueueActionStatus = QueueActionStatus()
)
