/*
 * Groups five nullable instants for the create, assign, pick-up, complete and cancel stages; any
 * may be null.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.datetime.Instant

data class Timeline(
    val create: Instant?,
    val assign: Instant?,
    val pickUp: Instant?,
    val complete: Instant?,
    val cancel: Instant?,
)
