/*
 * Snapshot of a session's state with whole-minute views derived from it.
 */
package com.garnelor.crossbordertaxi.shared.data.utils

import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis

data class SessionInfo(
    val sessionToken: String?,
    val isActive: Boolean,
    val timeRemainingMs: Long,
    val sessionStartTime: Long,
) {
    /**
     * Recomputed from the clock on each read; the division truncates, so 150_000 ms reads as 2.
     */
    val elapsedMinutes: Long get() = (currentTimeMillis() - sessionStartTime) / 60_000
    val timeRemainingMinutes: Long get() = timeRemainingMs / 60_000
}
