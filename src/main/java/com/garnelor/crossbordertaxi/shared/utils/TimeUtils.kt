/*
 * Current time for the shared code: the system clock in epoch milliseconds, and today's date in
 * the device's time zone.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate

fun currentTimeMillis(): Long = Clock.System.now().toEpochMilliseconds()

val todayDate: LocalDate get() = getTodayDate()
