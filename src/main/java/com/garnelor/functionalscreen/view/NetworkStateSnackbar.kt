/*
 * Watches device connectivity and shows a full-width, indefinite Snackbar at the bottom of a
 * parent view when there is no connection or the connection is slow. The owner calls
 * registerConnectionListener, which subscribes to the default network callback and schedules one
 * manual check; unregisterCallback undoes the subscription. Network events and checks either show
 * NO directly or time a small download in checkInternetQuality, whose result is mapped to POOR or
 * GOOD. showConnectionStatus is the single entry point that turns a status into UI work on the
 * main thread: rebuilding and showing the Snackbar, or dismissing it after a delay. The
 * initialCheckDone flag is shared by the callback, the retry button and the manual check.
 */
package com.garnelor.functionalscreen.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.garnelor.functionalscreen.R
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetworkStateSnackbar(private val parent: View, private val showRetry: Boolean, private val listener: Listener?) {
    private val TAG: String = NetworkStateSnackbar::class.java.simpleName

    interface Listener {
        fun onRetry()
    }

    /**
     * displayText is the message put in the Snackbar, and visible marks whether the status calls
     * for a Snackbar; showConnectionStatus branches on the enum itself rather than reading
     * visible.
     */
    enum class NetworkStatus(val displayText: String, val visible: Boolean) {
        GOOD("", false),
        POOR("Slow internet connection. Please check your network settings.", true),
        NO("No internet connection. Please check your network settings.", true),
    }

    /**
     * These are lateinit and assigned only in createSnackbar, so they must not be read before a
     * Snackbar has been built.
     */
    private lateinit var tvMessage: TextView
    private lateinit var tvRetry: TextView
    private lateinit var ivClose: ImageView

    private var snackbar: Snackbar? = null

    /**
     * Main is the default dispatcher, so UI work launched here runs on the main thread, and
     * SupervisorJob keeps one failed child from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Set by the network callback as well, so an event that arrives before the delayed manual
     * check makes that check return early instead of repeating the work.
     */
    private var initialCheckDone = false

    private fun checkInitialConnection() {
        if (initialCheckDone) return // Skip if the initial check already ran

        // We manually check the connection once
        val connectivityManager = parent.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected == true
        if (isConnected) {
            checkInternetQuality()
        } else {
            showConnectionStatus(NetworkStatus.NO)
        }
        initialCheckDone = true  // Set flag to prevent repeated checks
    }


    /**
     * Registered as the default network callback: onAvailable times a download, while onLost
     * reports NO immediately without any network request.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.d(TAG, "onAvailable(): network available")
            initialCheckDone = true
            checkInternetQuality()

        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Log.d(TAG, "onLost(): network lost")
            initialCheckDone = true
            showConnectionStatus(NetworkStatus.NO)
        }
    }

    /**
     * Treats a null activeNetworkInfo the same as a disconnected one and reports NO in that case.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.d(TAG, "onReceive(): network state changed")
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo

            // Check if network is connected
            val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected

            if (isConnected) {
                checkInternetQuality()
            } else {
                showConnectionStatus(NetworkStatus.NO)
            }
        }
    }

    /**
     * Builds a new Snackbar every time it is called and rebinds the three views to the newly
     * inflated layout. The custom layout goes in at index 0 of the Snackbar's own layout, with
     * padding cleared so it fills the full width. LENGTH_INDEFINITE means the Snackbar only goes
     * away through dismiss.
     */
    private fun createSnackbar() {
        val snackLayout = LayoutInflater.from(parent.context).inflate(R.layout.network_state_snackbar_layout, null)
        tvMessage = snackLayout.findViewById(R.id.tvText)
        tvRetry = snackLayout.findViewById(R.id.tvRetry)
        ivClose = snackLayout.findViewById(R.id.ivClose)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, // Full width
            FrameLayout.LayoutParams.WRAP_CONTENT  // Height based on content
        ).apply {
            gravity = Gravity.BOTTOM
        }
        snackLayout.layoutParams = layoutParams

        snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE).apply {
            // Access the Snackbar's layout
            val snackbarLayout = view as Snackbar.SnackbarLayout
            snackbarLayout.setPadding(0, 0, 0, 0) // Remove the default padding
            snackbarLayout.addView(snackLayout, 0)
        }

        ivClose.setOnClickListener { dismissSnackbar(it) }
        tvRetry.setOnClickListener { retryCheck(it) }
    }

    private fun dismissSnackbar(view: View) {
        snackbar?.dismiss()
    }

    /**
     * Clearing the flag first is what lets checkInitialConnection run again instead of returning
     * early.
     */
    private fun retryCheck(view: View) {
        listener?.onRetry()
        initialCheckDone = false
        checkInitialConnection()
    }

    /**
     * Returns 1 divided by the elapsed seconds for reading the whole response. For example, 500 ms
     * gives 2.0 and 6000 ms gives about 0.17. Any exception gives 0.0, and an elapsed time of 0 ms
     * gives Infinity through Double division.
     */
    private suspend fun measureBandwidth(): Double {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(parent.context.getString(R.string.server_url) + "assets.example/speedtest/1kb.txt")
                val connection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection).apply {
                    connectTimeout = 10000
                    readTimeout = 10000
                    useCaches = false
                    setRequestProperty("Connection", "close")
                }

                val startTime = System.currentTimeMillis() // Start time measurement

                connection.inputStream.use { inputStream ->
                    val buffer = ByteArray(1024)
                    // Drain the stream; only the elapsed time is used
                    while (inputStream.read(buffer) != -1) {
                    }
                }

                val endTime = System.currentTimeMillis() - startTime
                val elapsedTimeSeconds = endTime / 1000.0
                val bandwidth = 1 / elapsedTimeSeconds
                Log.d(TAG, "Total bytes read: 1kb | time elapsed: $endTime | start time: $startTime | end time: ${System.currentTimeMillis()}")
                bandwidth
            } catch (e: Exception) {
                Log.d(TAG, "measureBandwidth()", e)
                0.0
            }
        }
    }

    /**
     * Dismisses any current Snackbar and builds a new one before setting the text, because the
     * lateinit views only exist after createSnackbar. The retry label is shown only when showRetry
     * is set.
     */
    private fun displayNoConnection() {
        if (!parent.isAttachedToWindow) return // Check if parent is attached
        snackbar?.dismiss()
        createSnackbar()

        tvMessage.text = NetworkStatus.NO.displayText
        tvRetry.visibility = if (showRetry) View.VISIBLE else View.GONE
        snackbar?.show()
    }

    private fun displayPoorConnection() {
        if (!parent.isAttachedToWindow) return // Check if parent is attached
        snackbar?.dismiss()
        createSnackbar()

        tvMessage.text = NetworkStatus.POOR.displayText
        tvRetry.visibility = if (showRetry) View.VISIBLE else View.GONE
        snackbar?.show()
    }

    /**
     * The download runs off the main thread. A bandwidth below 0.2 means the download took longer
     * than 5 seconds and gives POOR, which includes the 0.0 returned on failure. Anything else
     * gives GOOD.
     */
    fun checkInternetQuality() {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val bandwidth = measureBandwidth()
                Log.d(TAG, "Bandwidth: $bandwidth")

                if (bandwidth < 0.2) showConnectionStatus(NetworkStatus.POOR) else showConnectionStatus(NetworkStatus.GOOD)
            } catch (e: Exception) {
                Log.d(TAG, "Error measuring bandwidth: ${e.message}")
                showConnectionStatus(NetworkStatus.NO)
            }
        }
    }

    /**
     * The 500 ms delay gives the default network callback time to fire first. If it does,
     * initialCheckDone is already true and the manual check is skipped.
     */
    fun registerConnectionListener() {
        val connectivityManager = parent.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)

        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            checkInitialConnection()
        }
    }



    /**
     * Callers may be on any thread, since launching in coroutineScope moves the work to the main
     * thread. GOOD does not dismiss at once: it dismisses the Snackbar that was current when GOOD
     * arrived, 2 seconds later. POOR and NO rebuild and show the Snackbar.
     */
    fun showConnectionStatus(status: NetworkStatus) {
        Log.d(TAG, "showConnectionStatus: $status")
        coroutineScope.launch {
            when (status) {
                NetworkStatus.GOOD -> {
                    val current = snackbar
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(2000)
                        current?.dismiss()
                    }
                }
                NetworkStatus.POOR -> displayPoorConnection()
                NetworkStatus.NO -> displayNoConnection()
            }
        }
    }

    fun unregisterCallback() {
        val connectivityManager = parent.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

}
