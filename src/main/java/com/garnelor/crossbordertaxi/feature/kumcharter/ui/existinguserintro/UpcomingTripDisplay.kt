/*
 * Holds one upcoming trip as preformatted text: a name, address and time for both pick-up and
 * drop-off, plus a summary time and a price.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

data class UpcomingTripDisplay(
    val id: String,
    val bookingId: String,
    val statusLabel: String,
    val pickUpName: String,
    val pickUpAddress: String,
    val pickUpDateTime: String,
    val dropOffName: String,
    val dropOffAddress: String,
    val dropOffDateTime: String,
    val tripSummaryDateTime: String,
    val price: String
)
