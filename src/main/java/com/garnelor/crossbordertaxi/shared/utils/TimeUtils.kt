/*
 * Current time for the shared code: the system clock in epoch milliseconds, and today's date in
 * the device's time zone.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime

fun currentTimeMillis(): Long = Clock.System.now().toEpochMilliseconds()

val todayDate: LocalDate get() = getTodayDate()

// A date-time as the job-request API takes it, e.g. "2026-12-20T09:30:00".
fun LocalDateTime.toIsoDateTime(): String =
    "$date" + "T" + "${hour.pad()}:${minute.pad()}:${second.pad()}"

// The time of day alone, e.g. "09:30".
fun LocalDateTime.toTimeString(): String = "${hour.pad()}:${minute.pad()}"

private fun Int.pad() = toString().padStart(2, '0')
