/*
 * A trip end as the cancel-trip screen shows it: the point's full address and the country label
 * derived from that address.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

data class Location(
    val address: String,
    val country: String
)
