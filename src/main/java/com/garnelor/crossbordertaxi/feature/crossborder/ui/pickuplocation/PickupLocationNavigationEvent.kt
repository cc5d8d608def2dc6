/*
 * Names the three screens the pickup-location flow can move to, as objects carrying no data.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

sealed class PickupLocationNavigationEvent {
    object ToPhoneInput : PickupLocationNavigationEvent()
    object ToConfirmation : PickupLocationNavigationEvent()
    object ToProfile : PickupLocationNavigationEvent()
}
