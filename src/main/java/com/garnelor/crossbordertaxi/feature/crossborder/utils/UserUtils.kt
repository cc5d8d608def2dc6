/*
 * Tells whether the user has proved a phone number before: a verified name and phone are saved,
 * so the app opens on the returning user's home instead of the introduction.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object UserUtils : KoinComponent {
    // Asked of the running Koin container on each call, so a restarted container is read.
    fun hasCredentials(): Boolean = get<BookingFlowHelper>().hasPermanentUserInfo
}
