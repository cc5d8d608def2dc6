/*
 * Closed set of singleton app lifecycle states, published and held by AppLifecycleManager's state
 * flow.
 */
package com.garnelor.crossbordertaxi.shared.utils

sealed class AppLifecycleEvent {
    data object OnStop : AppLifecycleEvent()
    data object OnPause : AppLifecycleEvent()
    data object OnResume : AppLifecycleEvent()
    data object OnStart : AppLifecycleEvent()
    data object OnDestroy : AppLifecycleEvent()
}
