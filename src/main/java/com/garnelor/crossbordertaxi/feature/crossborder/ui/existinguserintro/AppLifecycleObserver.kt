/*
 * Connects the app-wide lifecycle flow to the active flag by collecting it with a collector bound
 * to that flag.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.MutableState

import com.garnelor.crossbordertaxi.shared.utils.AppLifecycleManager

internal class AppLifecycleObserver(
    private val isAppActive: MutableState<Boolean>
) {

    suspend fun observe() {
        AppLifecycleManager.appLifecycleState
            .collect(ExistingUserIntroLifecycleCollector(isAppActive))
    }
}
