/*
 * Pairs an assignment status message with a flag that defaults to in progress.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

data class AssignmentStatus(
    val message: String,
    val isInProgress: Boolean = true
)
