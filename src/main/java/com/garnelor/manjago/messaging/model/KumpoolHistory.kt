/*
 * Records one booking with its Fare and passenger count, and only ticketType may be null.
 */
package com.garnelor.manjago.messaging.model

data class KumpoolHistory(
  val bookingCode: String,
  val bookingDate: Long,
  val ticketType: String?,
  val serviceType: String,
  val passengers: Int,
  val fare: Fare,
  val status: String,
  val bookingId: String
)
