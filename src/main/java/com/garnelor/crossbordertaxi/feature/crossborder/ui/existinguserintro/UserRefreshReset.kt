/*
 * Clears the user-refresh flag once the state reports it is not loading; while loading continues
 * or the flag is already false, nothing is written.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.runtime.MutableState

internal class UserRefreshReset(
    private val state: ExistingUserIntroState,
    private val isUserRefreshing: MutableState<Boolean>
) {

    fun run() {
        if (!state.isLoading && ExistingUserIntroScreen.getBoolean(isUserRefreshing)) {
            ExistingUserIntroScreen.setBooleanState(isUserRefreshing, false)
        }
    }
}
