/*
 * A process-wide bus that tells open trip screens to reload: a job push calls refreshScreen, and
 * each screen collecting refreshTrigger reloads on RefreshEvent.ScreenRefresh.
 */
package com.garnelor.crossbordertaxi.shared.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

sealed class RefreshEvent {
    object ScreenRefresh : RefreshEvent()
}

object RefreshNotifier {
    private val _refreshTrigger = MutableSharedFlow<RefreshEvent>(extraBufferCapacity = 8)

    val refreshTrigger: SharedFlow<RefreshEvent> = _refreshTrigger.asSharedFlow()

    fun refreshScreen() {
        _refreshTrigger.tryEmit(RefreshEvent.ScreenRefresh)
    }
}
