/*
 * Serializable enum holding the two taxi country choices, SG_TAXI and MY_TAXI.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import kotlinx.serialization.Serializable

@Serializable
enum class TaxiCountry {
    SG_TAXI,
    MY_TAXI
}
