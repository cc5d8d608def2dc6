/*
 * Renders the bottom continue bar: a 1 dp gray divider above a full-width primary button. The
 * button's label and enabled flag come from the view model, and its loading spinner comes from the
 * passed state. A click sends the Continue intent and nothing else. The button itself does no
 * checking; it relies on enabled.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton

/**
 * The state is fixed when this object is built, so a new ContinueContent must be created for a
 * change in isLoading to show.
 */
class ContinueContent(
    private val viewModel: BookingTypeViewModel,
    private val state: BookingTypeState
) {
    private fun onContinueClicked(viewModel: BookingTypeViewModel) {
        viewModel.handleIntent(BookingTypeIntent.Continue)
    }

    @Composable
    fun RenderContent() {
        // Each time this function composes, the label and enabled flag are read again from the
        // view model, while loading keeps using the state captured at construction.
        val label = viewModel.getOriginLabel()
        val enabled = viewModel.isFormValid()
        val loading = state.isLoading

        // Background is applied before the system-bar padding, so the white fill reaches under the
        // bars while the divider and button stay inside the insets.
        Box(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(WindowInsets.systemBars.asPaddingValues())
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = CrossBorderAppColors.gray1),
                )
                // The 10 dp padding comes after fillMaxWidth, so the visible button is the bar's
                // width minus 20 dp.
                PrimaryButton(
                    text = label,
                    enabled = enabled,
                    isLoading = loading,
                    onClick = {
                        onContinueClicked(viewModel)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                )
            }
        }

    }
}
