/*
 * Holds one job request's details as an immutable value, with kotlinx-datetime Instant values for
 * event timestamps and String values for time-slot and drop-off windows. Nullable properties allow
 * data that may be absent, and the non-null ones must always be given.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.datetime.Instant

/**
 * Being a data class, equality, hashCode, toString and copy cover every constructor property, so
 * two instances differing only in one timestamp or amount are not equal.
 */
data class JobInfo(
    val jobRequestId: Int,
    val recipientName: String?,
    val cancelledTimestamp: Instant?,
    val cancelledRemark: String?,
    val pickedUpTimestamp: Instant?,
    val pickUpLocation: String,
    val dropOffLocation: String,
    val customerName: String?,
    val routeLine: String,
    val timeSlotStartTime: String?,
    val timeSlotEndTime: String?,
    val dropOffStartTime: String?,
    val dropOffEndTime: String?,
    val broadcastedTimestamp: Instant?,
    val vehicleType: String?,
    val summary: String?,
    val driver: String?,
    val vehicleId: String?,
    val driverPhone: String?,
    val currency: String?,
    val status: String,
    val statusDesc: String,
    val paymentType: String?,
    val externalRefNo: String?,
    val notAllowViewDetails: Boolean?,
    val breakdownService: String?,
    val completedTimestamp: Instant?,

    val address: String?,
    val createdTimestamp: Instant,
    val breakdownType: String,
    val rating: Double?,
    val isJobCancelled: Boolean?,
    val scheduledTimestamp: Instant,
    val jobTimestamp: Instant?,
    val isNoPayment: Boolean?,
    val dropOffTimestamp: Instant,
    val waypointCount: Int?,
    val jobPrice:Double?,
    val surcharge: Double?,
    val totalAmount: Double?
)
