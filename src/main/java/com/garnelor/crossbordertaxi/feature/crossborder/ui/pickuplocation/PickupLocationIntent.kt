/*
 * Lists every action the pickup-location screen can send as one sealed type, so a Kotlin when over
 * it can cover every case.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

sealed class PickupLocationIntent {
    data class SelectTerminal(val terminal: Terminal) : PickupLocationIntent()
    /**
     * The door is a plain number, like selectedDoor in PickupLocationState.
     */
    data class SelectDoor(val doorNumber: Int) : PickupLocationIntent()
    object ShowDoorModal : PickupLocationIntent()
    object HideDoorModal : PickupLocationIntent()
    object Continue : PickupLocationIntent()
    object ClearSelectedDoor : PickupLocationIntent()
    object ErrorShown : PickupLocationIntent()
}
