/*
 * Supplies the live-feed screen with shortcut lists, super-app functions, function groups and live
 * cards, choosing between a remote and a local data source. Shortcut and function reads either go
 * straight to the network or read the local store first, fall back to the network and save what it
 * returns. getLiveCards fetches three sources at once and logs each failure to Crashlytics without
 * stopping the others. It builds trip cards with views inflated on the main thread and places them
 * ahead of the server cards. The companion hands out one shared instance, and the ETA helpers turn
 * "yyyy-MM-dd HH:mm:ss" text into short countdown labels.
 */
package com.garnelor.manjago.messaging.livefeed.repository

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.LiveCardViewModel
import com.garnelor.manjago.R
import com.garnelor.manjago.messaging.livefeed.LivefeedFragment
import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup
import com.garnelor.manjago.messaging.livefeed.model.response.LinearLayoutFieldSingleton
import com.garnelor.manjago.messaging.livefeed.model.response.MessagingShortcutResponse
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut
import com.garnelor.manjago.messaging.livefeed.model.response.SimpleResponse
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction
import com.garnelor.manjago.messaging.livefeed.viewmodel.LiveCardType
import com.garnelor.manjago.messaging.livefeed.viewmodel.ViewModelLiveCard
import com.garnelor.manjago.utils.BitmapUtils
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinInstant

/**
 * The context is used both by the local store and for inflating card layouts.
 */
class LivefeedRepository(val context: Context) {

    /**
     * Both sources are created once per repository, and only the local one needs the context.
     */
    private var remoteDataSource: LivefeedRemoteDataSource = LivefeedRemoteDataSource()
    private var localDataSource: LivefeedLocalDataSource = LivefeedLocalDataSource(context)

    companion object {
        // Set by the first getOrCreate call and reused after that, so the context passed to later
        // calls is ignored.
        private var instance: LivefeedRepository? = null

        /**
         * Returns the shared repository, creating it with the provided [context] on first use.
         */
        fun getOrCreate(context: Context): LivefeedRepository {
            if (instance == null) {
                instance = LivefeedRepository(context)
            }
            return instance!!
        }
    }



    /**
     * Location.distanceBetween writes the distance in meters into slot 0 of the array it is given,
     * so a one-element array is enough.
     */
    private fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0]  // di meters
    }
    private fun formatDistance(meters: Float): String {
        // Below 1000 the value is truncated, so 850.7 gives "850 m". Otherwise it is shown in
        // kilometres with one decimal, so 1234 gives "1.2 km". String.format uses the default
        // locale, so the decimal separator can vary.
        return if (meters < 1000) "${meters.toInt()} m" else "%.1f km".format(meters / 1000f)
    }

    suspend fun assignFunctionGroup(assignFunctionGroupBody: AssignFunctionGroupBody): SimpleResponse? {
        return remoteDataSource.assignFunctionGroup(assignFunctionGroupBody)
    }

    /**
     * With useApi the network result is returned but not cached. Otherwise a non-empty local list
     * wins, and only an empty one triggers a network fetch that is then saved. An empty network
     * result is saved too, so the next call goes to the network again.
     */
    suspend fun getFavoriteShortcuts(useApi: Boolean): List<FavoriteShortcut> {
        return if (useApi) {
            remoteDataSource.getFavoriteShortcuts()
        } else {
            localDataSource.getFavoriteShortcuts().ifEmpty {
                remoteDataSource.getFavoriteShortcuts().also {
                    localDataSource.saveFavoriteShortcuts(it)
                }
            }
        }
    }

    /**
     * Follows the same caching rule as getFavoriteShortcuts, using the recent-shortcut store.
     */
    suspend fun getRecentShortcuts(useApi: Boolean): List<RecentShortcut> {
        return if (useApi) {
            remoteDataSource.getRecentShortcuts()
        } else {
            localDataSource.getRecentShortcuts().ifEmpty {
                remoteDataSource.getRecentShortcuts().also {
                    localDataSource.saveRecentShortcuts(it)
                }
            }
        }
    }

    suspend fun getFunctionGroups(): List<FunctionGroup>? {
        return remoteDataSource.getFunctionGroups()
    }

    /**
     * Unlike the shortcut reads, a forced API read also refreshes the local copy. A null network
     * result is returned as null and nothing is saved.
     */
    suspend fun getSuperAppFunctions(useApi: Boolean): List<SuperAppFunction>? {
        return if (useApi) {
            remoteDataSource.getSuperAppFunctions()?.also {
                localDataSource.saveSuperAppFunctions(it)
            }
        } else {
            val localFunctions = localDataSource.getSuperAppFunctions()
            // A null local list and an empty one both fall through to the network.
            if (!localFunctions.isNullOrEmpty()) {
                localFunctions
            } else {
                remoteDataSource.getSuperAppFunctions()?.also {
                    localDataSource.saveSuperAppFunctions(it)
                }
            }
        }
    }

    suspend fun sendShortcutRequest(id: String, isSubscribed: Boolean): SimpleResponse? {
        return remoteDataSource.setSubscribed(id, isSubscribed)
    }

    /**
     * supervisorScope keeps one failing child from cancelling its siblings or this call. Each
     * failure instead surfaces at its await and is caught there, so a broken source only drops its
     * own cards.
     */
    suspend fun getLiveCards(getLiveCardsBody: GetLiveCardsBody, listener: LivefeedFragment.Listener): List<ViewModelLiveCard> = supervisorScope {
        val viewModelLiveCards = mutableListOf<ViewModelLiveCard>()

        // Start coroutines concurrently
        val deferredLiveCards: Deferred<MessagingShortcutResponse?> = async(Dispatchers.Default) {
            remoteDataSource.getLiveCards(getLiveCardsBody)
        }

        val deferredCrossBorderActiveTrips: Deferred<List<LiveCardViewModel>> = async(Dispatchers.Default) {
            TripsHelper.getLiveCardViewModels()
        }

        val deferredKumcharterActiveTrips: Deferred<List<LiveCardViewModel>> = async(Dispatchers.Default) {
            TripsHelper.getKumcharterLiveCardViewModels()
        }

        // A failed fetch is logged and becomes null, which the status check below treats as "no
        // server cards".
        val liveCards = runCatching { deferredLiveCards.await() }
            .onFailure {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("getLiveCards(source1) failed", it)
                )
            }
            .getOrNull()

        // Only a response marked successful adds cards. A response that arrives but is
        // unsuccessful is logged with its server message, while a null one was already logged
        // above.
        if (liveCards?.status?.success == true) {
            viewModelLiveCards.addAll(
                liveCards.livecards.map {
                    ViewModelLiveCard(
                        it.id,
                        it.name,
                        it.description,
                        it.botId,
                        it.botName,
                        it.content,
                        it.iconUrl,
                        it.lastUpdate,
                        LiveCardType.LiveCard
                    )
                }
            )
        } else if (liveCards != null) {
            FirebaseCrashlytics.getInstance().recordException(
                Exception("getLiveCards(source1) unsuccessful: ${liveCards.status.message}")
            )
        }

        val crossBorderActiveTrips = runCatching { deferredCrossBorderActiveTrips.await() }
            .onFailure {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("getLiveCards(source2) failed", it)
                )
            }
            .getOrElse { emptyList() }

        // Each trip gets its own child coroutine, and the view builder switches to Main for
        // inflation. awaitAll returns the cards in the same order as the trips. lastUpdate is the
        // current time in milliseconds as text, not a time taken from the trip.
        val crossBorderViewModelLiveCards: List<ViewModelLiveCard> = crossBorderActiveTrips.map { livecard ->
            async {
                ViewModelLiveCard(
                    livecard.jobId,
                    "Taxi Booking",
                    "",
                    "",
                    "CB Taxi",
                    LinearLayoutFieldSingleton.emptyLinearLayoutField,
                    "images/service-provider/prd/kummute_ic_20241029_175605.png",
                    System.currentTimeMillis().toString(),
                    LiveCardType.LiveCard,
                    getCrossBorderActiveTripView(livecard, listener),
                    R.drawable.ic_cross_broder_taxi
                )
            }
        }.awaitAll()

        // A failure here is logged and treated as no trips, like the cross-border source.
        val kumcharterActiveTrips = runCatching { deferredKumcharterActiveTrips.await() }
            .onFailure {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("getLiveCards(source3) failed", it)
                )
            }
            .getOrElse { emptyList() }

        val kumcharterViewModelLiveCards: List<ViewModelLiveCard> = kumcharterActiveTrips.map { livecard ->
            async {
                ViewModelLiveCard(
                    livecard.jobId,
                    "Kumcharter",
                    "",
                    "",
                    "Kumcharter",
                    LinearLayoutFieldSingleton.emptyLinearLayoutField,
                    "",
                    System.currentTimeMillis().toString(),
                    LiveCardType.LiveCard,
                    getKumcharterActiveTripView(livecard, listener),
                    R.drawable.ic_kumcharter_widget_logo
                )
            }
        }.awaitAll()

        // Both inserts go at index 0, so the later list ends up first. Server cards [A,B],
        // cross-border [C] and the other trips [D] give [D,C,A,B].
        viewModelLiveCards.addAll(0, crossBorderViewModelLiveCards)
        viewModelLiveCards.addAll(0, kumcharterViewModelLiveCards)

        return@supervisorScope viewModelLiveCards
    }

    /**
     * Inflates with a null parent, so the caller must attach the view. Each optional section is
     * shown only when its data is present, and tapping the card opens the trip-detail link for
     * this jobId through the listener.
     */
    private suspend fun getCrossBorderActiveTripView(livecard: LiveCardViewModel, listener: LivefeedFragment.Listener) : View = withContext(Dispatchers.Main) {
        val view = LayoutInflater.from(context).inflate(R.layout.livecard_cross_border_taxi, null)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        view.findViewById<TextView>(R.id.tvPickupValue).text = livecard.pickupDropoff.pickupName
        view.findViewById<TextView>(R.id.tvDropoffValue).text = livecard.pickupDropoff.dropoffName

        val clDriver: ConstraintLayout = view.findViewById(R.id.clDriver)
        val tvVehicleNumber: TextView = view.findViewById(R.id.tvVehicleNumber)
        val tvVehicleModel: TextView = view.findViewById(R.id.tvVehicleModel)
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvDriverName: TextView = view.findViewById(R.id.tvDriverName)

        val llAdvanceBooking: LinearLayout = view.findViewById(R.id.llAdvanceBooking)
        val tvAdvanceBooking: TextView = view.findViewById(R.id.tvAdvanceBooking)

        val llEta: LinearLayout = view.findViewById(R.id.llEta)
        val tvEtaTitle: TextView = view.findViewById(R.id.tvEtaTitle)
        val tvEta: TextView = view.findViewById(R.id.tvEta)

        tvTitle.text = livecard.instruction

        // When advance is null the section is hidden, and its text keeps the layout default.
        if (livecard.advance != null) {
            llAdvanceBooking.visibility = View.VISIBLE
            tvAdvanceBooking.text = livecard.advance!!.datetime
        } else {
            llAdvanceBooking.visibility = View.GONE
        }


        // Driver fields fall back to empty text when a value is missing.
        if (livecard.driver != null) {
            clDriver.visibility = View.VISIBLE
            tvVehicleNumber.text = livecard.driver?.vehicleNumber ?: ""
            tvVehicleModel.text = livecard.driver?.vehicleModel ?: ""
            tvDriverName.text = livecard.driver?.name ?: ""
            // The avatar is loaded only when a URL is present. Otherwise the image view keeps
            // whatever the layout sets.
            livecard.driver?.avatar?.let {
                BitmapUtils.loadImage(ivAvatar, it)
            }
        } else {
            clDriver.visibility = View.GONE
        }

        // The ETA labels come ready-formatted from the trip data; the ETA helpers below are not
        // used here.
        if (livecard.eta != null) {
            llEta.visibility = View.VISIBLE
            tvEtaTitle.text = livecard.eta?.etaTitle ?: ""
            tvEta.text = livecard.eta?.etaDisplay ?: ""
        } else {
            llEta.visibility = View.GONE
        }

        view.setOnClickListener {
            listener.openLiveCardDeeplink("app://app.example/crossBorderTaxi?screen=trip_detail&jobId=${livecard.jobId}")
        }
        return@withContext view
    }

    /**
     * Fills the same layout and sections in the same way as getCrossBorderActiveTripView. Only the
     * screen opened on tap differs.
     */
    private suspend fun getKumcharterActiveTripView(livecard: LiveCardViewModel, listener: LivefeedFragment.Listener) : View = withContext(Dispatchers.Main) {
        val view = LayoutInflater.from(context).inflate(R.layout.livecard_cross_border_taxi, null)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        view.findViewById<TextView>(R.id.tvPickupValue).text = livecard.pickupDropoff.pickupName
        view.findViewById<TextView>(R.id.tvDropoffValue).text = livecard.pickupDropoff.dropoffName

        val clDriver: ConstraintLayout = view.findViewById(R.id.clDriver)
        val tvVehicleNumber: TextView = view.findViewById(R.id.tvVehicleNumber)
        val tvVehicleModel: TextView = view.findViewById(R.id.tvVehicleModel)
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvDriverName: TextView = view.findViewById(R.id.tvDriverName)

        val llAdvanceBooking: LinearLayout = view.findViewById(R.id.llAdvanceBooking)
        val tvAdvanceBooking: TextView = view.findViewById(R.id.tvAdvanceBooking)

        val llEta: LinearLayout = view.findViewById(R.id.llEta)
        val tvEtaTitle: TextView = view.findViewById(R.id.tvEtaTitle)
        val tvEta: TextView = view.findViewById(R.id.tvEta)

        tvTitle.text = livecard.instruction

        if (livecard.advance != null) {
            llAdvanceBooking.visibility = View.VISIBLE
            tvAdvanceBooking.text = livecard.advance!!.datetime
        } else {
            llAdvanceBooking.visibility = View.GONE
        }


        if (livecard.driver != null) {
            clDriver.visibility = View.VISIBLE
            tvVehicleNumber.text = livecard.driver?.vehicleNumber ?: ""
            tvVehicleModel.text = livecard.driver?.vehicleModel ?: ""
            tvDriverName.text = livecard.driver?.name ?: ""
            livecard.driver?.avatar?.let {
                BitmapUtils.loadImage(ivAvatar, it)
            }
        } else {
            clDriver.visibility = View.GONE
        }

        if (livecard.eta != null) {
            llEta.visibility = View.VISIBLE
            tvEtaTitle.text = livecard.eta?.etaTitle ?: ""
            tvEta.text = livecard.eta?.etaDisplay ?: ""
        } else {
            llEta.visibility = View.GONE
        }

        view.setOnClickListener {
            listener.openLiveCardDeeplink("app://app.example/kumcharter?screen=trip_detail&jobId=${livecard.jobId}")
        }
        return@withContext view
    }

    /**
     * Both values must be non-null and inside the closed ranges, so (90.0, -180.0) passes and
     * (91.0, 0.0) fails.
     */
    private fun isValidCoordinates(lat: Double?, lon: Double?): Boolean {
        return lat != null && lon != null && lat in -90.0..90.0 && lon in -180.0..180.0
    }

    /**
     * Text that does not parse becomes null and fails the check, so ("abc", "10") gives false.
     */
    private fun isValidCoordinateStrings(lat: String?, lon: String?): Boolean {
        return isValidCoordinates(lat?.toDoubleOrNull(), lon?.toDoubleOrNull())
    }

    /**
     * The text must match the pattern exactly, or LocalDateTime.parse throws
     * DateTimeParseException. The wall-clock value is read in the given zone (the device's default
     * unless one is passed) before it is converted to a kotlinx Instant.
     */
    fun parseLocalDateTime(input: String, timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val javaInstant = java.time.LocalDateTime.parse(input, formatter)
            .atZone(ZoneId.of(timeZone.id))
            .toInstant()

        return javaInstant.toKotlinInstant()
    }

    /**
     * Counts from the current clock to the given instant. 125 minutes gives "2 hours 5 min", 60
     * gives "1 hour", 45 gives "45 min", and 30 seconds gives "< 1 min".
     */
    fun formatEtaText(etaPickUpTimestamp: Instant): String {
        val currentTimestamp: Instant = Clock.System.now()
        val duration: Duration = etaPickUpTimestamp - currentTimestamp

        // An instant already in the past counts as due.
        if (duration.isNegative()) return "Now"

        // toLong truncates, so 59 minutes 50 seconds counts as 59 and anything under a minute
        // counts as 0.
        val totalMinutes = duration.toLong(DurationUnit.MINUTES)
        val totalHours = totalMinutes / 60
        val remainingMinutes = totalMinutes % 60

        return when {
            totalMinutes < 1 -> "< 1 min"
            totalHours == 0L -> "$remainingMinutes min"
            // The plural "s" is added only for more than one hour.
            remainingMinutes == 0L -> "$totalHours hour${if (totalHours > 1) "s" else ""}"
            else -> "$totalHours hour${if (totalHours > 1) "s" else ""} $remainingMinutes min"
        }
    }

    /**
     * A null or empty timestamp gives an empty label. Any other text is parsed, so malformed text
     * throws from parseLocalDateTime instead of returning a label.
     */
    fun formatEtaFromString(timestamp: String?): String {
        return if(timestamp.isNullOrEmpty()){
            ""
        }else {
            formatEtaText(parseLocalDateTime(timestamp))
        }
    }
}
