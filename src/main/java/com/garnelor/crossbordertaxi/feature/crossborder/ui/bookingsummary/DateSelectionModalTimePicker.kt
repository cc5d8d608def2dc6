/*
 * Shows a Material 3 TimePicker bound to a TimePickerState supplied by the caller and styled
 * entirely from CrossBorderAppColors. The picker writes the user's selection into that state
 * object. A confirm button given the same instance reads hour and minute from it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@ExperimentalMaterial3Api
internal class DateSelectionModalTimePicker(private val timePickerState: TimePickerState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every color slot is set explicitly. Selected items on the dial and in the AM/PM selector
        // use the secondary color with white content. The hour and minute boxes use the tertiary
        // color when selected and gray1 when not, with gray3 digits in both cases. Gray3 also
        // draws the unselected dial numbers and the border of the period selector.
        TimePicker(
            state = timePickerState,
            colors = TimePickerColors(
                clockDialColor = CrossBorderAppColors.gray2,
                selectorColor = CrossBorderAppColors.secondaryColor,
                containerColor = CrossBorderAppColors.white,
                periodSelectorBorderColor = CrossBorderAppColors.gray3,
                clockDialSelectedContentColor = CrossBorderAppColors.white,
                clockDialUnselectedContentColor = CrossBorderAppColors.gray3,
                periodSelectorSelectedContainerColor = CrossBorderAppColors.secondaryColor,
                periodSelectorSelectedContentColor = CrossBorderAppColors.white,
                periodSelectorUnselectedContentColor = CrossBorderAppColors.gray3,
                periodSelectorUnselectedContainerColor = CrossBorderAppColors.white,
                timeSelectorSelectedContainerColor = CrossBorderAppColors.accentColor,
                timeSelectorSelectedContentColor = CrossBorderAppColors.gray3,
                timeSelectorUnselectedContainerColor = CrossBorderAppColors.gray1,
                timeSelectorUnselectedContentColor = CrossBorderAppColors.gray3,
            ),
        )
    }
}
