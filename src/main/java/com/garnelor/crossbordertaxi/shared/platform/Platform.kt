/*
 * The shared side of the platform layer: what the screens ask of the device (its name, a
 * keyboard to hide, images by AppDrawable, the email app) and the location provider, created by
 * its factory for the running platform.
 */
package com.garnelor.crossbordertaxi.shared.platform

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import kotlinx.coroutines.flow.Flow

interface Platform {
    val name: String
}

class AndroidPlatform : Platform {
    override val name: String = "Android ${android.os.Build.VERSION.SDK_INT}"
}

fun getPlatform(): Platform = createPlatform()

interface KeyboardController {
    fun hideKeyboard()
}

@Composable
fun painterResource(drawable: AppDrawable): Painter = painterFor(drawable)

fun openEmail(recipient: String, subject: String) = sendEmail(recipient, subject, "")

interface LocationProvider {
    fun isServiceEnabled(): Boolean
    suspend fun requestPermission(): Boolean
    suspend fun hasPermission(): Boolean
    suspend fun hasLocationPermission(): Boolean
    fun getLocationUpdates(): Flow<LocationData>
}

object LocationProviderFactory {
    fun createLocationProvider(): LocationProvider = AndroidLocationProvider()
}
