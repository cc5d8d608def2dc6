/*
 * Holds a contact's name, with the phone number kept apart from its country code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

data class ContactPerson(
    val name: String,
    val countryCode: String,
    val phoneNumber: String,
)
