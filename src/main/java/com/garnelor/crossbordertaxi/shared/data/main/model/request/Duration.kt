/*
 * Pairs display text for a duration with its integer value.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class Duration(
    val text: String,
    val value: Int,
)
