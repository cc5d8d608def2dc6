/*
 * Turns JobInfo records into display models for the upcoming and recent trip lists. The status
 * alias is mapped through TripStatus and TripDisplayStatus to a localized tag. Location strings
 * are split into a short name plus the full text by parseLocationName, and times and fares are
 * formatted by DateUtil and FareUtil. The two converters are extensions declared inside the
 * object, so a caller must have TripsHelper in scope, for example with with(TripsHelper).
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.utils

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.RecentTripDisplay
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.UpcomingTripDisplay
import com.garnelor.crossbordertaxi.shared.data.main.model.request.Point
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import org.koin.core.component.KoinComponent

object TripsHelper : KoinComponent {

    /**
     * Extension function to convert JobInfo to UpcomingTripDisplay
     */
    fun JobInfo.toUpcomingTripDisplay(strings: LocalizedStrings): UpcomingTripDisplay {

        // Upcoming trips use only the tag's text. Its colours are not carried over.
        val status = TripStatus.fromString(this.status)
        val statusTag = toStatusTagInfo(TripDisplayStatus.fromApiStatus(status), strings)

        // Each side yields a short name for the main line and the full original text for the
        // detail line.
        val (pickupName, pickupAddress) = parseLocationName(this.pickUpLocation)
        val (dropoffName, dropoffAddress) = parseLocationName(this.dropOffLocation)

        // The trip number is padded to six digits, so id 42 gives "#000042", while a longer id
        // such as 1234567 stays "#1234567".
        return UpcomingTripDisplay(
            id = this.jobRequestId.toString(),
            bookingId = "#" + this.jobRequestId.toString().padStart(6, '0'),
            statusLabel = statusTag.text,
            pickUpName = pickupName,
            pickUpAddress = pickupAddress,
            pickUpDateTime = DateUtil.formatDateTime(this.scheduledTimestamp),
            dropOffName = dropoffName,
            dropOffAddress = dropoffAddress,
            dropOffDateTime = if (this.scheduledTimestamp == this.dropOffTimestamp) {
                ""
            } else {
                // When drop-off equals the scheduled time, an empty string is passed instead, so
                // no separate drop-off time is shown.
                DateUtil.formatDateTime(this.dropOffTimestamp)},
            tripSummaryDateTime = DateUtil.formatDateTime(this.createdTimestamp),
            price = FareUtil.formatFare(this.totalAmount, this.currency)
        )
    }

    fun parseLocationName(location: String): Pair<String, String> {
        // Both "•" and "," act as separators. For example, "A • B, C" gives ["A","B","C"].
        val segments = location.split("•", ",").map { it.trim() }
        // Two segments: take the first; otherwise take the last
        val shortName = when {
            // With exactly two parts the first is taken, so "Mall, City" gives "Mall". Otherwise
            // the last is taken, so "A • B, C" gives "C". An empty input splits to [""] and yields
            // "", so the getOrElse fallback is never reached.
            segments.size == 2 -> segments.getOrElse(0) { "" }
            else -> segments.getOrElse(segments.lastIndex) { "" }
        }
        // The second value is the whole unchanged input, not what remains after the short name.
        return shortName to location
    }

    fun getPointLocation(points: List<Point>?, type: String): Pair<String, String> {
        val pointType = type
        // Takes the first point whose type matches case-insensitively. A null list, no match or a
        // null address gives "", so the result becomes ("", "").
        val pointAddress = points?.find { it.type.equals(pointType, ignoreCase = true) }?.address ?: ""
        return parseLocationName(pointAddress)
    }

    fun JobInfo.toRecentTripDisplay(strings: LocalizedStrings): RecentTripDisplay {
        val status = TripStatus.fromString(this.status)
        val statusTag = toStatusTagInfo(TripDisplayStatus.fromApiStatus(status), strings)

        // Only the unchanged full strings are used, so the route shows raw addresses without short
        // names.
        val (_, pickupAddress) = parseLocationName(this.pickUpLocation)
        val (_, dropoffAddress) = parseLocationName(this.dropOffLocation)

        // Unlike the upcoming model, this one also carries the status tag's background and text
        // colours.
        return RecentTripDisplay(
            id = this.jobRequestId.toString(),
            bookingId = "#" + this.jobRequestId.toString().padStart(6, '0'),
            statusLabel = statusTag.text,
            statusBgColor = statusTag.backgroundColor,
            statusTextColor = statusTag.textColor,
            route = "${pickupAddress} → ${dropoffAddress}",
            dateTime = DateUtil.formatDateTime(this.scheduledTimestamp),
            price = FareUtil.formatFare(this.totalAmount, this.currency)
        )
    }
}
