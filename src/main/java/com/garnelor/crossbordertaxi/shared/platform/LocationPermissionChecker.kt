/*
 * Requests the fine location permission and reports the answer through a one-slot shared flow. A
 * coroutine must already be suspended in awaitPermissionResult when requestLocationPermission
 * runs. The answer comes either from onRequestPermissionsResult or as an immediate true when the
 * permission is already held, and it resumes that waiting call. The flow has no replay, so a value
 * emitted while nothing is collecting is lost.
 */
package com.garnelor.crossbordertaxi.shared.platform

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garnelor.crossbordertaxi.AppContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

object LocationPermissionChecker {

    // Use a SharedFlow with buffer to prevent result loss
    private val permissionResultFlow =
        MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Tags this object's request so that onRequestPermissionsResult ignores answers to other
     * requests.
     */
    const val LOCATION_PERMISSION_REQUEST_CODE = 1001

    suspend fun awaitPermissionResult(): Boolean = permissionResultFlow.first()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // A grant means that fine location was part of the request and was granted. For
            // example, fine denied with coarse granted gives false, and an empty result also gives
            // false.
            val isGranted = if (grantResults.isEmpty()) {
                false
            } else if (grantResults.any { it == PackageManager.PERMISSION_GRANTED } &&
                permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
                grantResults[permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                false
            }
            permissionResultFlow.tryEmit(isGranted) // tryEmit never suspends
        }
    }

    suspend fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            AppContext.getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    suspend fun requestLocationPermission(onGranted: () -> Unit) {
        val activity = AppContext.getActivityContext()
            ?: throw IllegalStateException("ActivityContext not available in AppContext")

        val permission = Manifest.permission.ACCESS_FINE_LOCATION

        if (ContextCompat.checkSelfPermission(activity, permission) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionResultFlow.tryEmit(true)
            return
        } else {
            // No request is made when a rationale should be shown. False is emitted, so an
            // awaiting call resumes.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // A rationale should be shown; hand control back to the caller
                permissionResultFlow.tryEmit(false)
            } else {
                 // Coarse location is requested alongside fine, but only the fine result decides
                 // what is emitted.
                 ActivityCompat.requestPermissions(activity, arrayOf(permission, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE)
            }
        }
    }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", AppContext.getContext().packageName, null)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        AppContext.getContext().startActivity(intent)
    }
}
