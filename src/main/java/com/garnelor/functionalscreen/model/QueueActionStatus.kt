/*
 * Whether the queued action with this id has finished; the presenter starts the next queued
 * action only when the last one and its next action are both completed.
 */
package com.garnelor.functionalscreen.model

data class QueueActionStatus(var id: String = "", var completed: Boolean = true)
