/*
 * Gathers the passenger's trip data from injected use cases and turns it into display values for
 * live trip cards. Each fetch method turns a failed Result and an Error response alike into an
 * empty list. getLiveCardViewModels and getKumcharterLiveCardViewModels take the active detailed
 * trips and map each order status to a display status. They then pick a booked pickup time, a
 * drop-off time from a fresh driver-ETA call, or a relative ETA with distance from buildEta. The
 * time, coordinate and distance helpers below serve those builders and read nothing but their
 * arguments, the system clock and the system time zone.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.ActiveDetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.BookTripUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetActiveDetailedTripsUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDriverEtaUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetKumcharterActiveDetailedTripsUseCase
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.LiveCardViewModel
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetBookingListUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.RefreshNotifier
import com.garnelor.crossbordertaxi.shared.utils.getNowLocalDateTime
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A single shared instance; as a KoinComponent it resolves its dependencies from the global Koin
 * container, so Koin must be started before any member below is first used.
 */
object TripsHelper : KoinComponent {

    /**
     * Each by inject() is lazy: the dependency is looked up on first access, not when this object
     * is created.
     */
    private val activeBookingsUseCase: GetActiveBookingsUseCase by inject()
    private val completedBookingsUseCase: GetCompletedBookingsUseCase by inject()
    private val bookingListUseCase: GetBookingListUseCase by inject()
    private val activeDetailedTripsUseCase: GetActiveDetailedTripsUseCase by inject()
    private val kumcharterActiveDetailedTripsUseCase: GetKumcharterActiveDetailedTripsUseCase by inject()
    private val driverEtaUseCase: GetDriverEtaUseCase by inject()
    private val bookTripUseCase: BookTripUseCase by inject()

    private val bookingFlowHelper: BookingFlowHelper by inject()

    /**
     * Skips the network entirely and returns an empty list when no passenger id is stored;
     * otherwise fetches active trips with driver ETA attached.
     */
    internal suspend fun getActiveDetailedTrips(): List<DetailedTripInfo> {
        val userInfo = bookingFlowHelper.permanentUserInfo
        // The second component of the stored user info is read as the passenger id.
        val passengerId = userInfo.second

        if (passengerId.isNullOrEmpty()) {
            return emptyList()
        }

        val result = activeDetailedTripsUseCase.fetchDetailedTripsWithEta()

        // The return inside getOrElse is a non-local return from this function, since getOrElse is
        // inline, so the let below runs only for a successful Result.
        return result.getOrElse { error ->
            log(
                "TripsHelper",
                "Error getting active detailed trips: ${error.message}"
            )
            return emptyList()
        }.let { tripsResult: ActiveDetailedTripResult ->
            when (tripsResult) {
                is ActiveDetailedTripResult.Success -> tripsResult.detailedTrips
                is ActiveDetailedTripResult.Error -> {
                    // A successful call can still carry an Error response; it is logged with its
                    // description and also yields an empty list.
                    log(
                        "TripsHelper",
                        "Error getting active detailed trips: ${tripsResult.returnDesc}"
                    )
                    emptyList()
                }
            }
        }
    }

    /**
     * Same two-level failure handling as getActiveDetailedTrips, but with no passenger id check
     * before the call.
     */
    internal suspend fun getActiveTrips(): List<JobInfo> {
        return activeBookingsUseCase
            .getActiveBookings()
            .getOrElse { e: Throwable ->
                log("TripsHelper", "Error: ${e.message}")
                return emptyList()
            }
            .let { result: TripsResult ->
                when (result) {
                    is TripsResult.Success -> result.jobs
                    is TripsResult.Error -> {
                        log("TripsHelper", "Error: ${result.returnDesc}")
                        emptyList()
                    }
                }
            }
    }

    /**
     * Unlike getActiveTrips, failures here return an empty list without logging, so an empty
     * result cannot be told apart from a failed fetch.
     */
    internal suspend fun getBookingList(): List<JobInfo> {
        return bookingListUseCase
            .getBookingList()
            .getOrElse { return emptyList() }
            .let { result: TripsResult ->
                when (result) {
                    is TripsResult.Success -> result.jobs
                    is TripsResult.Error -> emptyList()
                }
            }
    }

    /**
     * Silent on failure in the same way as getBookingList.
     */
    internal suspend fun getCompletedTrips(): List<JobInfo> {
        return completedBookingsUseCase
            .getCompletedBookings()
            .getOrElse { return emptyList() }
            .let { result: TripsResult ->
                when (result) {
                    is TripsResult.Success -> result.jobs
                    is TripsResult.Error -> emptyList()
                }
            }
    }

    /* -------- Shared Functions ------------ */

    internal fun formatEtaDuration(etaPickUpTimestamp: Instant): String {
        // The current time is built from local wall-clock time converted with the system zone, so
        // the difference below is a real elapsed duration.
        val currentInstant = getNowLocalDateTime()
            .toInstant(TimeZone.currentSystemDefault())

        val duration = etaPickUpTimestamp - currentInstant

        // Any pickup time already in the past shows as Now.
        if (duration.isNegative()) {
            return "Now"
        }

        // inWholeMinutes truncates, so 125 min 59 s gives 125 minutes, which splits into hours 2
        // and minutes 5.
        val totalMinutes = duration.inWholeMinutes
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        // Branch order matters: under one minute first, then zero hours, then whole hours; for
        // example 60 minutes gives hours 1 and minutes 0 and takes the third branch, while 125
        // minutes reaches the last one.
        return when {
            totalMinutes < 1 -> "< 1 min"
            hours == 0L -> "${minutes} min"
            minutes == 0L -> "${hours} hour${if (hours > 1) "" else ""}"
            else -> "${hours} hour${if (hours > 1) "" else ""} ${minutes} min"
        }
    }

    /**
     * Both bounds are inclusive, so the poles and the 180th meridian pass; a NaN fails the range
     * checks.
     */
    internal fun isValidCoordinates(lat: Double?, lng: Double?): Boolean {
        return lat != null && lng != null && lat in -90.0..90.0 && lng in -180.0..180.0
    }

    /**
     * Returns the great-circle distance in meters on a sphere of radius 6371000 m; one degree of
     * latitude along a meridian comes to about 111195 m.
     */
    internal fun haversineDistance(
        startLat: Double, startLng: Double,
        endLat: Double, endLng: Double
    ): Double {
        val earthRadius = 6371000.0 // meters
        val dLat = (endLat - startLat).toRadians()
        val dLng = (endLng - startLng).toRadians()

        // a is the squared half-chord between the two points; c is the central angle in radians,
        // taken with atan2 so it stays accurate for both very close and far-apart points.
        val a = sin(dLat / 2).pow(2) + cos(startLat.toRadians()) * cos(endLat.toRadians()) *
                sin(dLng / 2).pow(2)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return earthRadius * c
    }

    /**
     * Degrees to radians, e.g. 180.0 becomes PI.
     */
    internal fun Double.toRadians() = this * (PI / 180.0)

    /**
     * Reads the string as wall-clock fields and converts them to an Instant in the given zone, the
     * system zone by default.
     */
    internal fun parseDateTime(dateTimeString: String, timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant {
        val parts = dateTimeString.trim().split(*charArrayOf(), limit = 2) // Split into date and time parts

        // Throws IllegalArgumentException when the split does not give exactly two parts; every
        // caller here wraps the call in runCatching and treats a failure as no value.
        if (parts.size != 2) {
            throw IllegalArgumentException("Invalid datetime: $dateTimeString")
        }

        val datePart = parts[0]
        val timePart = parts[1]

        // Destructuring needs at least three pieces in each part and toInt throws on non-numeric
        // text; LocalDateTime then rejects out-of-range fields.
        val (year, month, day) = datePart.split(*charArrayOf(), limit = 3).map { it.toInt() }
        val (hour, minute, second) = timePart.split(*charArrayOf(), limit = 3).map { it.toInt() }

        return LocalDateTime(
            year  = year,
            monthNumber = month,
            dayOfMonth = day,
            hour = hour,
            minute = minute,
            second = second
        ).toInstant(timeZone)
    }

    /**
     * Below 1000 the value is truncated to whole meters, e.g. 850.7 gives 850; from 1000 up it is
     * shown in kilometers with one decimal.
     */
    internal fun formatDistance(distanceMeters: Double): String {
        return if (distanceMeters < 1000) {
            "${distanceMeters.toInt()}"
        } else {
            // round uses ties-to-even: 12345 m gives 123.45, rounded to 123.0, then 12.3; 1250 m
            // gives 12.5, rounded to 12.0, then 1.2.
            val rounded = round(distanceMeters / 1000 * 10) / 10
            "${rounded}"
        }
    }

    /**
     * Returns null when the driver ETA carries no timestamp, so callers may get a null Eta for
     * trips that are not yet in progress.
     */
    internal fun buildEta(detailedTrip: DetailedTripInfo): LiveCardViewModel.Eta? {
        val driverEta = detailedTrip.driverEtaInfo
        val hasAlt = driverEta?.etaTimestamp != null
        if (!hasAlt) return null
        // Each point is the first one whose type matches; a missing point leaves its coordinates
        // null and fails the validity check below.
        val start = detailedTrip.bookingDetails?.points?.find {
            it.type == "PICK_UP"
        }
        val end = detailedTrip.bookingDetails?.points?.find {
            it.type == "DROP_OFF"
        }
        // Distance runs from the driver's reported position to the pickup point and is computed
        // only when both pairs pass isValidCoordinates; those checks are what make the !!
        // assertions below hold.
        val distance = if (isValidCoordinates(
                driverEta?.locationLat,
                driverEta?.locationLng
            ) && isValidCoordinates(
                start?.latitude,
                start?.longitude
            )
        ) {
            formatDistance(
                haversineDistance(
                    startLat = start?.latitude!!,
                    startLng = start?.longitude!!,
                    endLat = driverEta?.locationLat!!,
                    endLng = driverEta.locationLng!!
                )
            )
        } else null
        // The label is empty; the value joins the relative time from formatDateTimeString with the
        // distance in parentheses.
        return LiveCardViewModel.Eta(
            "",
            "${formatDateTimeString(driverEta?.etaTimestamp)} (${distance})"
        )
    }

    internal fun formatDateTimeString(
        input: String?,
        timeZone: TimeZone = TimeZone.currentSystemDefault()
    ) =
        if (input.isNullOrBlank()) "" else
            runCatching {
                // Returns an empty string for null or blank input and for any parse failure,
                // otherwise relative text from formatEtaDuration such as 5 min.
                parseDateTime(
                    input,
                    timeZone
                )
            }.getOrNull()?.let { formatEtaDuration(it) } ?: ""

    // ===== Kumcharter-specific functions =====

    /**
     * Get Kumcharter active detailed trips
     */
    internal suspend fun getKumcharterActiveDetailedTrips(): List<DetailedTripInfo> {
        // Same passenger id guard and failure handling as getActiveDetailedTrips, drawing from the
        // Kumcharter use case instead.
        val userInfo = bookingFlowHelper.permanentUserInfo
        val passengerId = userInfo.second

        if (passengerId.isNullOrEmpty()) {
            return emptyList()
        }

        val result = kumcharterActiveDetailedTripsUseCase.getActiveDetailedTrips()

        return result.getOrElse { error ->
            log("TripsHelper", "Error getting kumcharter active detailed trips: ${error.message}")
            return emptyList()
        }.let { tripsResult: ActiveDetailedTripResult ->
            when (tripsResult) {
                is ActiveDetailedTripResult.Success -> tripsResult.detailedTrips
                is ActiveDetailedTripResult.Error -> {
                    log("TripsHelper", "Error getting kumcharter active detailed trips: ${tripsResult.returnDesc}")
                    emptyList()
                }
            }
        }
    }

    /**
     * Get Kumcharter live card view models
     */
    internal suspend fun getKumcharterLiveCardViewModels(): List<LiveCardViewModel> {
        // One card per active trip, in order; each in-progress trip costs one sequential
        // fetchDriverEta call inside map, which a suspend call may do because map is inline.
        return getKumcharterActiveDetailedTrips().map { trip ->
            val dto = trip.bookingDetails
            val info = trip.jobInfo

            // A missing order status is passed on as an empty string and left to
            // TripStatus.fromString and fromApiStatus to map.
            val status = TripDisplayStatus.fromApiStatus(TripStatus.fromString(dto?.orderStatus ?: ""))
            // Statuses without their own branch, such as SCHEDULED and FINDING_DRIVER, fall
            // through to the broadcast text.
            val description = when (status) {
                TripDisplayStatus.DRIVER_ASSIGNED -> "Found you a driver"
                TripDisplayStatus.DRIVER_ON_ROUTE -> "Driver Confirmed"
                TripDisplayStatus.TRIP_IN_PROGRESS -> "Trip in progress"
                TripDisplayStatus.COMPLETED -> "Trip completed"
                TripDisplayStatus.CANCELLED -> "Trip cancelled"
                TripDisplayStatus.UNKNOWN -> "Unknown status"
                else -> "Broadcasted job to driver"
            }
            // Advance is set only before a driver is found, and only when a pickup timestamp
            // exists.
            val advance = if (status == TripDisplayStatus.SCHEDULED || status == TripDisplayStatus.FINDING_DRIVER) {
                dto?.pickUpTimestamp?.let { LiveCardViewModel.Advance(DateUtil.formatDateTime(it)) }
            } else null

            // A missing name, vehicle id or model becomes an empty string; the avatar is passed as
            // it is.
            val driver = dto?.driver?.let {
                LiveCardViewModel.Driver(
                    it.name ?: "",
                    it.vehicle?.vehicleId ?: "",
                    it.vehicle?.model ?: "",
                    it.avatar
                )
            }

            // Assigned and on-route trips show the booked pickup time rather than a live ETA.
            if (status == TripDisplayStatus.DRIVER_ASSIGNED || status == TripDisplayStatus.DRIVER_ON_ROUTE) {
                val pickUpTime = LiveCardViewModel.Eta("Pickup Time:", DateUtil.formatDateTime(dto?.pickUpTimestamp))
                LiveCardViewModel(
                    "${info.jobRequestId}",
                    LiveCardViewModel.PickupDropoff(info.pickUpLocation, info.dropOffLocation),
                    description,
                    advance,
                    driver,
                    pickUpTime
                )
            } else {
                val eta = if (status == TripDisplayStatus.TRIP_IN_PROGRESS) {
                    // Falls back to etaDropOffTimestamp when the call fails, returns a non-Success
                    // result, has no timestamp, or the timestamp does not parse.
                    val formattedStr = driverEtaUseCase.fetchDriverEta("${info.jobRequestId}")
                        .map { it -> (it as? DriverEtaResult.Success)?.driverEtaInfo }
                        .getOrNull()
                        ?.etaTimestamp
                        ?.let { durationStr ->
                            val formatted = runCatching { parseDateTime(durationStr) }.getOrNull()
                            formatted?.let { DateUtil.formatDateTime(it) }
                        } ?: run {
                        val dropOffDefault = dto?.etaDropOffTimestamp
                        DateUtil.formatDateTime(dropOffDefault)
                    }
                    LiveCardViewModel.Eta("Drop-off Time:", formattedStr)
                } else {
                    // Every other status uses buildEta, which yields null when no driver ETA
                    // timestamp was attached.
                    buildEta(trip)
                }
                LiveCardViewModel(
                    "${info.jobRequestId}",
                    LiveCardViewModel.PickupDropoff(info.pickUpLocation, info.dropOffLocation),
                    description,
                    advance,
                    driver,
                    eta
                )
            }
        }
    }

    /**
     * Passes the request straight through and returns the use case's Result unchanged.
     */
    internal suspend fun bookTrip(bookingRequest: BookingRequest): Result<BookingResult> {
        return bookTripUseCase.bookTrip(bookingRequest)
    }

    /**
     * Builds cards from the regular active trips with the same status, advance, driver and ETA
     * rules as getKumcharterLiveCardViewModels.
     */
    suspend fun getLiveCardViewModels(): List<LiveCardViewModel> {
        return getActiveDetailedTrips().map { trip ->
            val dto = trip.bookingDetails
            val info = trip.jobInfo

            val status =
                TripDisplayStatus.fromApiStatus(TripStatus.fromString(dto?.orderStatus ?: ""))
            val description = when (status) {
                TripDisplayStatus.DRIVER_ASSIGNED -> "Found you a driver"
                TripDisplayStatus.DRIVER_ON_ROUTE -> "Driver Confirmed"
                TripDisplayStatus.TRIP_IN_PROGRESS -> "Trip in progress"
                TripDisplayStatus.COMPLETED -> "Trip completed"
                TripDisplayStatus.CANCELLED -> "Trip cancelled"
                TripDisplayStatus.UNKNOWN -> "Unknown status"
                else -> "Broadcasted job to driver"
            }
            val advance =
                if (status == TripDisplayStatus.SCHEDULED || status == TripDisplayStatus.FINDING_DRIVER)
                    dto?.pickUpTimestamp?.let { LiveCardViewModel.Advance(DateUtil.formatDateTime(it)) } else null

            val driver = dto?.driver?.let {
                LiveCardViewModel.Driver(
                    it.name ?: "",
                    it.vehicle?.vehicleId ?: "",
                    it.vehicle?.model ?: "",
                    it.avatar
                )
            }

            // Only these two statuses get a labelled pickup time; in-progress trips get the
            // drop-off label below.
            if (status == TripDisplayStatus.DRIVER_ASSIGNED || status == TripDisplayStatus.DRIVER_ON_ROUTE) {
                val pickUpTime = LiveCardViewModel.Eta(
                    "Pickup Time:",
                    DateUtil.formatDateTime(dto?.pickUpTimestamp)
                )
                LiveCardViewModel(
                    "${info.jobRequestId}",
                    LiveCardViewModel.PickupDropoff(
                        info.pickUpLocation,
                        info.dropOffLocation
                    ),
                    description,
                    advance,
                    driver,
                    pickUpTime
                )
            } else {
                val eta =
                    if (status == TripDisplayStatus.TRIP_IN_PROGRESS) {
                        // The fallback also covers a non-Success ETA response, which the map step
                        // turns into null before getOrNull.
                        val formattedStr = driverEtaUseCase.fetchDriverEta("${info.jobRequestId}")
                            .map { result -> (result as? DriverEtaResult.Success)?.driverEtaInfo }
                            .getOrNull()
                            ?.etaTimestamp
                            ?.let { durationStr ->
                                val formatted = runCatching { parseDateTime(durationStr) }.getOrNull()
                                formatted?.let { DateUtil.formatDateTime(it) }
                            }
                            ?: run {
                                val dropOffDefault = dto?.etaDropOffTimestamp
                                DateUtil.formatDateTime(dropOffDefault)
                            }
                        LiveCardViewModel.Eta("Drop-off Time:", formattedStr)
                    }
                    else {
                        buildEta(trip)
                    }
                LiveCardViewModel(
                    "${info.jobRequestId}",
                    LiveCardViewModel.PickupDropoff(
                        info.pickUpLocation,
                        info.dropOffLocation
                    ),
                    description,
                    advance,
                    driver,
                    eta
                )
            }
        }
    }

    /**
     * Returns at once; the refresh runs later on the main dispatcher in a new scope that is not
     * stored or cancelled anywhere in this object.
     */
    fun refreshCurrentScreen() {
        CoroutineScope(Dispatchers.Main).launch {
            RefreshNotifier.refreshScreen()
        }
    }
}
