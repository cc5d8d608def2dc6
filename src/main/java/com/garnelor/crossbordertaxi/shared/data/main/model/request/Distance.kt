/*
 * Pairs display text for a distance with its integer value.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class Distance(
    val text: String,
    val value: Int,
)
