/*
 * Draws the first item of the existing-user intro list: a greeting with the saved user's name and
 * the phone number it was verified with, read from the view model's state when composed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * The header reads only the view model's state and holds no state of its own, so each call of
 * renderItem shows whatever the state holds at that moment.
 */
internal class ExistingUserIntroHeader(
    private val viewModel: ExistingUserIntroViewModel
) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        // collectAsState with no initial value works on a StateFlow. It starts from the flow's
        // current value and recomposes the header each time a new state is emitted.
        val state by viewModel.state.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(CrossBorderAppColors.primaryColor)
                .padding(horizontal = 15.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A blank name, either empty or only spaces, gives just "Welcome back" with no
            // trailing comma. A name such as "Lee" gives "Welcome back, Lee".
            Text(
                text = if (state.userName.isBlank()) "Welcome back" else "Welcome back, ${state.userName}",
                color = CrossBorderAppColors.white,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // When the phone number is blank its line is left out entirely, so the header shrinks
            // to the greeting alone.
            if (state.phoneNumber.isNotBlank()) {
                Text(text = state.phoneNumber, color = CrossBorderAppColors.white, fontSize = 14.sp)
            }
        }
    }
}
