/*
 * Android's LocationProvider: location services on or off from LocationManager, the fine-location
 * permission through LocationPermissionChecker, and the device's position as the last known fix
 * of the GPS or network provider followed by the next update.
 */
package com.garnelor.crossbordertaxi.shared.platform

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.garnelor.crossbordertaxi.AppContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AndroidLocationProvider : LocationProvider {
    private val manager: LocationManager
        get() = AppContext.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun isServiceEnabled(): Boolean =
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    override suspend fun requestPermission(): Boolean {
        if (hasPermission()) return true
        // The wait starts before the request, so an answer emitted at once (a rationale's false)
        // is not lost.
        return coroutineScope {
            val result = async(start = CoroutineStart.UNDISPATCHED) { LocationPermissionChecker.awaitPermissionResult() }
            LocationPermissionChecker.requestLocationPermission {}
            result.await()
        }
    }

    override suspend fun hasPermission(): Boolean = LocationPermissionChecker.hasLocationPermission()

    override suspend fun hasLocationPermission(): Boolean = hasPermission()

    @SuppressLint("MissingPermission")
    override fun getLocationUpdates(): Flow<LocationData> = callbackFlow {
        fun send(location: Location) =
            trySend(LocationData(location.latitude, location.longitude, location.accuracy, location.time))
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }?.let { send(it) }
        val listener = LocationListener { send(it) }
        providers.forEach { manager.requestLocationUpdates(it, 5_000L, 10f, listener, Looper.getMainLooper()) }
        awaitClose { manager.removeUpdates(listener) }
    }
}
