/*
 * Tells whether the user has proved a phone number before: a verified name and phone are saved,
 * so the app opens on the returning user's home instead of the introduction.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object UserUtils : KoinComponent {
    private val bookingFlowHelper: BookingFlowHelper by inject()

    fun hasCredentials(): Boolean = bookingFlowHelper.hasPermanentUserInfo
}
