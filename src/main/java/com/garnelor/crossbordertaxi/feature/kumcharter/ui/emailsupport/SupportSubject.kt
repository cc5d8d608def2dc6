/*
 * The topics a charter user can pick for an e-mail to support, each with the name shown in the
 * subject picker and written into the e-mail body.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

enum class SupportSubject(val displayName: String) {
    BOOKING_ISSUES("Booking Issues"),
    DRIVER_PROBLEMS("Driver Problems"),
    PAYMENT_ISSUES("Payment Issues"),
    REFUND_REQUEST("Refund Request"),
    BORDER_CROSSING("Border Crossing Issues"),
    ROUTE_QUESTIONS("Route Questions"),
    APP_TECHNICAL("App Technical Issues"),
    LOST_ITEM("Lost Item Report"),
    OTHER("General Inquiry")
}
