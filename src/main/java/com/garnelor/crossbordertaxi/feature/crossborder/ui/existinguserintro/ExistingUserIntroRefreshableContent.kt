/*
 * Wraps the screen's Scaffold in a pull-to-refresh container. The refreshing flag is a
 * MutableState owned by the caller. A pull sets the flag to true and sends RefreshData to the view
 * model. Nothing here sets it back to false, so the indicator stays until another holder of that
 * state clears it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Conteúdo refreshable do ExistingUserIntroScreen com PullToRefreshBox.
 */
internal class ExistingUserIntroRefreshableContent(
    private val viewModel: ExistingUserIntroViewModel,
    private val isUserRefreshing: MutableState<Boolean>,
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
    private val backToMenu: () -> Unit,
    private val snackBarHostState: SnackbarHostState,
    private val state: ExistingUserIntroState,
    private val screen: ExistingUserIntroScreen
) {
    @Composable
    fun RefreshableContent(content: @Composable () -> Unit) {
        // Reading .value during composition subscribes this composable, so any change to the flag
        // recomposes it and updates the indicator.
        val isUserRefreshingState = isUserRefreshing.value
        
        // The flag is set before the intent is sent, so a reset made while the refresh runs is not
        // overwritten afterwards.
        PullToRefreshBox(
            isRefreshing = isUserRefreshingState,
            onRefresh = { 
                isUserRefreshing.value = true
                viewModel.processIntent(ExistingUserIntroIntent.RefreshData)
            },
            content = {
                ExistingUserIntroScaffoldContent(
					strings,
					navigator,
					backToMenu,
					snackBarHostState,
					viewModel,
					state,
					screen
				).ScaffoldContent(this, content)
            }
        )
    }
}
