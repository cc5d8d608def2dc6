/*
 * Plain value holder for a named place with free-text details and its country.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

data class Location(
    val name: String,
    val details: String,
    val country: String
)
