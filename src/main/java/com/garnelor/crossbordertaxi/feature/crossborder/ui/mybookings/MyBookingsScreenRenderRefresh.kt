/*
 * Wraps the bookings content in a Material 3 pull-to-refresh container. The spinner follows the
 * shared isUserRefreshing flag, which onRefresh sets to true before sending RefreshData. Nothing
 * here sets the flag back to false, so whoever owns the MutableState must reset it when loading
 * ends. The content comes from a new MyBookingsScreenRenderRefreshContent built on every
 * composition, and its BoxScope extension runs in the box's scope through with.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class MyBookingsScreenRenderRefresh(
    private val viewModel: MyBookingsViewModel,
    private val isUserRefreshing: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val strings: LocalizedStrings,
    private val navigator: Navigator?,
    private val state: MyBookingsState,
) {

    private fun onRefresh(viewModel: MyBookingsViewModel, isUserRefreshing: MutableState<Boolean>) {
        // Set before sending the intent so the spinner shows at once, whatever the view model does
        // next.
        isUserRefreshing.value = true
        viewModel.processIntent(MyBookingsIntent.RefreshData)
    }


    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderRefreshBox() {
        PullToRefreshBox(
            isRefreshing = isUserRefreshing.value,
            onRefresh = {
                onRefresh(viewModel, isUserRefreshing)
            }
        ) {
            with(
                MyBookingsScreenRenderRefreshContent(
                    focusManager,
                    strings,
                    navigator,
                    state,
                    viewModel
                )
            ) {
                renderRefreshContent()
            }
        }
    }
}
