/*
 * Keeps an ongoing, high-priority foreground notification that shows an active trip's titles, stop
 * or vehicle details and a car icon placed along a ten-step progress track. A start intent
 * supplies the first trip data, starts the foreground notification once, and begins a main-thread
 * loop that polls the repository every interval. Each poll either stops the service when no active
 * trip is reported or feeds fresh data to updateTripData, which fetches the vehicle image when its
 * URL changes and then rebuilds the notification. latestTripData and vehicleImageBitmap are the
 * shared state that every notification rebuild reads.
 */
package com.garnelor.manjago.kummute

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.net.toUri

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.garnelor.manjago.R
import com.garnelor.manjago.kummute.model.ActiveTripResponse
import com.garnelor.manjago.kummute.repository.KummuteRepository

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KummuteActiveTripForegroundService : Service() {

    private val tag = KummuteActiveTripForegroundService::class.java.simpleName
    /**
     * Bound to the main looper, so the polling runnable and every checkActiveTrip call start on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Consecutive failed polls tolerated before stopping; at a 20000 ms interval, 60 failures is
     * about 20 minutes.
     */
    private val maxRetries = 60
    /**
     * SupervisorJob keeps one failed poll coroutine from cancelling the scope, so later polls can
     * still launch.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Counts consecutive failures only; a successful poll resets it to zero.
     */
    private var retryCount = 0
    /**
     * The last URL an image load was started for, set before the load finishes, so repeated polls
     * with the same URL never refetch, even after a failed load.
     */
    private var currentImageUrl: String? = null
    /**
     * Drawn into the visible car slot when non-null; otherwise the resource icon is used.
     */
    private var vehicleImageBitmap: Bitmap? = null
    /**
     * The single source that buildNotification reads; every rebuild reflects whatever was stored
     * here last.
     */
    private var latestTripData: ActiveTripResponse.ActiveTripData? = null

    /**
     * Reschedules itself after each check, so the loop keeps running until onDestroy removes it.
     */
    private val runnable = object : Runnable {
        override fun run() {
            checkActiveTrip()
            // Interval between checks
            handler.postDelayed(this, INTERVAL)
        }
    }

    /**
     * Started-only service: returning null means clients cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, leaves the current state and loop as they are.
        intent ?: return START_STICKY
        val hasActiveTrip = intent.getStringExtra(KEY_KUMMUTE_ACTIVE_TRIP) ?: ""
        val tripStatus = intent.getStringExtra(KEY_TRIP_STATUS) ?: ""
        val titleFront = intent.getStringExtra(KEY_TITLE_FRONT) ?: ""
        val titleBack = intent.getStringExtra(KEY_TITLE_BACK) ?: ""
        val stopName = intent.getStringExtra(KEY_STOP_NAME) ?: ""
        val vehicleIcon = intent.getStringExtra(KEY_VEHICLE_ICON) ?: ""
        val vehicleNumber = intent.getStringExtra(KEY_VEHICLE_NUMBER) ?: ""
        val vehicleModel = intent.getStringExtra(KEY_VEHICLE_MODEL) ?: ""
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        val progress = intent.getIntExtra(KEY_PROGRESS, 0).coerceIn(0, 100)

        // Build initial trip data from the intent extras
        latestTripData = ActiveTripResponse.ActiveTripData(tripStatus, titleFront, titleBack, stopName, vehicleIcon, vehicleNumber, vehicleModel, progress)

        // The guard makes channel creation, startForeground and the polling loop happen once per
        // service lifetime; later start commands only replace the trip data.
        if (!isRunning) {
            createNotificationChannel()
            val initNotification = buildNotification()
            // On Q and later the foreground service type is passed explicitly as data sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, initNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NOTIFICATION_ID, initNotification)
            }
            // Start periodic checks
            handler.post(runnable)
            isRunning = true
        }

        // Only the exact string "true" keeps the service alive; a missing or empty extra becomes
        // "" and stops it, after the foreground notification has already been posted.
        if (hasActiveTrip != "true") {
            stopSelf()
        } else {
            // latestTripData was just assigned, so this always runs and can start the image load
            // for the intent's icon URL.
            latestTripData?.let { updateTripData(it) }
        }
        return START_STICKY
    }

    /**
     * Stores the new data and either starts an image fetch, whose callbacks redraw the
     * notification, or redraws it directly.
     */
    fun updateTripData(newData: ActiveTripResponse.ActiveTripData) {
        "updateTripData called with new data: $newData"
        latestTripData = newData

        // Load vehicle image if the URL changed
        val newImageUrl = newData.vehicleIcon
        // An empty or null URL, or one equal to the last requested URL, skips the fetch and keeps
        // the cached bitmap.
        if (!newImageUrl.isNullOrEmpty() && newImageUrl != currentImageUrl) {
            currentImageUrl = newImageUrl
            val uri = newImageUrl.toUri()
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRequestPriority(Priority.HIGH)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build()

            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
            // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
            // not necessarily the main thread.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null bitmap, or one for a URL that is no longer current, leaves the previous
                    // image and notification untouched.
                    if (bitmap != null && newImageUrl == currentImageUrl) {
                        // The delivered bitmap is only valid inside this callback, so keep a copy.
                        vehicleImageBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                        updateNotification()
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    "Failed to load image from: $newImageUrl"
                    if (newImageUrl != currentImageUrl) return
                    // Clearing the bitmap makes the next rebuild fall back to the resource icon.
                    vehicleImageBitmap = null
                    updateNotification()
                }
            }, CallerThreadExecutor.getInstance())
        } else {
            // Redraws with the new text and progress while reusing the cached bitmap.
            updateNotification()
        }
    }

    /**
     * Builds fresh collapsed and expanded RemoteViews from latestTripData each call; nothing is
     * kept between builds.
     */
    private fun buildNotification(): Notification {
        val data = latestTripData
        // Clamped again because data from polls reaches here without the clamp applied to intent
        // extras.
        val progress = (data?.progress ?: 0).coerceIn(0, 100)
        val tripStatus = data?.tripStatus ?: ""

        val collapsedView = RemoteViews(packageName, R.layout.notification_kummute_collapsed)
        val idSelectionIntent = Intent(Intent.ACTION_VIEW, "kumpool://kumpool.live/functionalscreen?screen=prebookingPage&sduName=kummute".toUri())
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each rebuild;
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val idSelectionPendingIntent = PendingIntent.getActivity(
            this,
            0,
            idSelectionIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        collapsedView.setTextViewText(R.id.tvTitleFront, data?.titleFront ?: "")
        collapsedView.setTextViewText(R.id.tvTitleBack, data?.titleBack ?: "")
        // "waiting" or "onboard" shows the stop name; any other status, including an empty one,
        // shows vehicle number and model instead.
        if (tripStatus == "waiting" || tripStatus == "onboard") {
            collapsedView.setViewVisibility(R.id.tvStopName, View.VISIBLE)
            collapsedView.setViewVisibility(R.id.vehicleLlv, View.GONE)
            collapsedView.setTextViewText(R.id.tvStopName, data?.stopName ?: "")
        } else {
            collapsedView.setViewVisibility(R.id.tvStopName, View.GONE)
            collapsedView.setViewVisibility(R.id.vehicleLlv, View.VISIBLE)
            collapsedView.setTextViewText(R.id.tvVehNumber, data?.vehicleNumber ?: "")
            collapsedView.setTextViewText(R.id.tvVehModel, data?.vehicleModel ?: "")
        }

        // While waiting, the front title gets the fixed color and the back title the theme color;
        // in every other status the two are swapped.
        if (tripStatus == "waiting") {
            collapsedView.setTextColor(R.id.tvTitleFront, "#57960d".toColorInt())
            val color = ContextCompat.getColor(this, R.color.notification_adaptive_title_color)
            collapsedView.setTextColor(R.id.tvTitleBack, color)
        } else {
            collapsedView.setTextColor(R.id.tvTitleFront,ContextCompat.getColor(this, R.color.notification_adaptive_title_color))
            collapsedView.setTextColor(R.id.tvTitleBack, "#57960d".toColorInt())
        }

        updateCarPosition(collapsedView, progress)

        val expandedView = RemoteViews(packageName, R.layout.notification_kummute_expanded)
        expandedView.setTextViewText(R.id.tvTitleFront, data?.titleFront ?: "")
        expandedView.setTextViewText(R.id.tvTitleBack, data?.titleBack ?: "")
        // For ONBOARD or waiting trips, show the stop name and hide vehicle layout; otherwise, show vehicle layout and hide stop name.
        if (tripStatus == "waiting" || tripStatus == "onboard") {
            expandedView.setViewVisibility(R.id.tvStopName, View.VISIBLE)
            expandedView.setViewVisibility(R.id.vehicleLlv, View.GONE)
            expandedView.setTextViewText(R.id.tvStopName, data?.stopName ?: "")
        } else {
            expandedView.setViewVisibility(R.id.tvStopName, View.GONE)
            expandedView.setViewVisibility(R.id.vehicleLlv, View.VISIBLE)
            expandedView.setTextViewText(R.id.tvVehNumber, data?.vehicleNumber ?: "")
            expandedView.setTextViewText(R.id.tvVehModel, data?.vehicleModel ?: "")
        }

        if (tripStatus == "waiting") {
            expandedView.setTextColor(R.id.tvTitleFront, "#57960d".toColorInt())
            // The expanded layout uses the description color resource, whereas the collapsed
            // layout uses the title color resource.
            val color = ContextCompat.getColor(this, R.color.notification_adaptive_description_color)
            expandedView.setTextColor(R.id.tvTitleBack, color)
        } else {
            expandedView.setTextColor(R.id.tvTitleFront,ContextCompat.getColor(this, R.color.notification_adaptive_description_color))
            expandedView.setTextColor(R.id.tvTitleBack, "#57960d".toColorInt())
        }
        // Only "onboard" swaps the circular destination image for the plain one.
        if (tripStatus == "onboard") {
            expandedView.setViewVisibility(R.id.tvDesCirImg, View.GONE)
            expandedView.setViewVisibility(R.id.tvDesImg, View.VISIBLE)
        } else {
            expandedView.setViewVisibility(R.id.tvDesCirImg, View.VISIBLE)
            expandedView.setViewVisibility(R.id.tvDesImg, View.GONE)
        }
        updateCarPosition(expandedView, progress)

        // The same NOTIFICATION_ID is used for startForeground and notify, so each rebuild
        // replaces the foreground notification; setOngoing keeps it from being swiped away.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify_logo)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setOngoing(true)
            .setContentIntent(idSelectionPendingIntent)
            .build()
    }

    private fun updateNotification() {
        val notification = buildNotification()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
    }

    /**
     * Ten slots stand for 0–90% in steps of ten; exactly one slot is shown and holds the vehicle
     * image.
     */
    private fun updateCarPosition(remoteViews: RemoteViews, progress: Int) {
        val carRows = listOf(R.id.carRow0, R.id.carRow10, R.id.carRow20, R.id.carRow30, R.id.carRow40,
            R.id.carRow50, R.id.carRow60, R.id.carRow70, R.id.carRow80, R.id.carRow90)
        val carImages = listOf(R.id.carImage0, R.id.carImage10, R.id.carImage20, R.id.carImage30, R.id.carImage40,
            R.id.carImage50, R.id.carImage60, R.id.carImage70, R.id.carImage80, R.id.carImage90)

        // Hide all rows first
        for (row in carRows) {
            // Every slot is hidden first so only the chosen one ends up visible, whatever the
            // layout's default visibility.
            remoteViews.setViewVisibility(row, View.GONE)
        }
        // Example: progress 57 gives 5, showing carRow50; progress 100 gives 10, clamped to 9,
        // showing carRow90.
        val carPosition = (progress / 10).coerceIn(0, 9)
        "Setting car position to $carPosition | progress: $progress"

        // Show only the current row
        remoteViews.setViewVisibility(carRows[carPosition], View.VISIBLE)

        // Set the vehicle image if available; otherwise, fall back to the resource icon.
        if (vehicleImageBitmap != null) {
            // Only the visible slot's image is set; the hidden slots keep their layout defaults.
            remoteViews.setImageViewBitmap(carImages[carPosition], vehicleImageBitmap)
        } else {
            remoteViews.setImageViewResource(carImages[carPosition], R.drawable.ic_kumpool)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callbacks stops further ticks, and cancelling the scope stops polls still
        // in flight.
        handler.removeCallbacks(runnable)
        serviceScope.cancel()
        // Resetting the flag lets the next start command create the notification and loop again.
        KummuteActiveTripForegroundService.isRunning = false
    }

    /**
     * Returns at once: the network call runs on Dispatchers.Default, and each tick launches a new
     * coroutine whether or not the previous one has finished.
     */
    private fun checkActiveTrip() {
        serviceScope.launch {
            try {
                // A null result means the fetch threw; it is counted as a failed poll below, and
                // the next tick tries again.
                val result = hasActiveTrip() ?: throw IllegalStateException("hasActiveTrip failed")
                val (hasActive, newData) = result
                "checkActiveTrip - hasActiveTrip: $hasActive | newData: $newData"
                // False means a non-200 status or missing data; stopSelf leads to onDestroy, which
                // ends the loop.
                if (!hasActive) {
                    stopSelf()
                    return@launch
                }
                retryCount = 0
                // Switches to the main thread so updateTripData runs on the same thread the start
                // command uses to call it.
                withContext(Dispatchers.Main) {
                    newData?.let { data ->
                        updateTripData(data)
                    }
                }
            } catch ( e: Exception ) {
                // Reached for failed fetches and other exceptions; after maxRetries consecutive
                // ones, the service stops.
                retryCount++
                "checkActiveTrip error (${retryCount}/${maxRetries}): ${e.message}"
                if ( retryCount >= maxRetries ) {
                    stopSelf()
                } else {
                    // Otherwise, log the error and retry on the next scheduled interval.
                    Log.i(tag, "Will retry checkActiveTrip on next interval.")
                }
            }
        }
    }

    /**
     * Registers the channel that CHANNEL_ID refers to; importance is high so the trip status can
     * appear as a heads-up notification.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Trip Status Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(channel)
    }

    /**
     * Three outcomes: (true, data) for a 200 response with data, (false, null) for any other
     * response, and null when the fetch throws.
     */
    private suspend fun hasActiveTrip(): Pair<Boolean, ActiveTripResponse.ActiveTripData?>? {
        return try {
            val response = KummuteRepository.getInstance().fetchActiveTrip()
            if (response.statusCode == HttpURLConnection.HTTP_OK && response.data != null) {
                "hasActiveTrip - response: ${response.data}"
                true to response.data
            } else {
                // Any other status code means there is no active trip.
                false to null
            }
        } catch (e: Exception) {
            // Errors yield null so the caller counts this check as a failure.
            "hasActiveTrip error: ${e.message}"
            null
        }
    }

    companion object {
        /**
         * Poll interval in milliseconds, 20 seconds.
         */
        private const val INTERVAL: Long = 20000
        private const val NOTIFICATION_ID = 1234
        private const val CHANNEL_ID = "KummuteForegroundServiceChannel"

        /**
         * The Intent extra keys that callers use to build the start intent; the active-trip value
         * is compared as a string and the progress value is read as an int.
         */
        const val KEY_KUMMUTE_ACTIVE_TRIP = "KummuteActiveTrip"
        const val KEY_TRIP_STATUS = "tripStatus"
        const val KEY_TITLE_FRONT = "titleFront"
        const val KEY_TITLE_BACK = "titleBack"
        const val KEY_STOP_NAME = "stopName"
        const val KEY_VEHICLE_ICON = "vehicleIcon"
        const val KEY_VEHICLE_NUMBER = "vehicleNumber"
        const val KEY_VEHICLE_MODEL = "vehicleModel"
        const val KEY_PROGRESS = "progress"

        /** Indicates if the service is running. */
        @JvmField
        @Volatile
        var isRunning = false
    }
}
