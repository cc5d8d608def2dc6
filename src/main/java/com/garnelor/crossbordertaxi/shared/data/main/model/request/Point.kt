/*
 * Pairs an address with its coordinates, a contact person, and free-text type and instruction
 * strings.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class Point(
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val contactPerson: ContactPerson,
    val type: String,
    val instruction: String
)
