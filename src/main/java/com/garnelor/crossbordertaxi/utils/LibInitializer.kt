/*
 * Starts the Koin container once, registering a platform-created Settings, an AppSettingsImpl
 * wrapping that same instance, and the shared app module. initialize must run before anything
 * resolves these types from Koin.
 */
package com.garnelor.crossbordertaxi.utils

import android.content.Context
import com.garnelor.crossbordertaxi.AppContext
import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.di.getAppModule
import com.garnelor.crossbordertaxi.shared.platform.createSettings
import com.russhwolf.settings.Settings
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

object LibInitializer {

    /**
     * Start from the host: records the application context, points the back ends at the server
     * the host is configured for, then starts Koin as initialize() does.
     */
    fun initialize(context: Context, serverUrl: String) {
        AppContext.setUp(context)
        RideBooking.setServerUrl(serverUrl)
        initialize()
    }

    fun initialize() {
        // Skips all setup when a Koin context already exists, so repeated calls never start a
        // second container or create new Settings.
        if (GlobalContext.getOrNull() == null) {
            val settings = createSettings()
            startKoin { startKoinWithSettings(settings) }
        }
    }

    private fun KoinApplication.startKoinWithSettings(settings: Settings) {
        modules(
            buildModules(settings),
            getAppModule()
        )
    }

    private fun buildModules(settings: Settings): Module {
        return module {
            single<Settings> { settings }
            single<AppSettings> { AppSettingsImpl(settings) }
        }
    }
}
