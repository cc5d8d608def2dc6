/*
 * Confirm action for a time picker dialog: on click it passes the picker's current hour and minute
 * to a callback, then closes the dialog by setting a shared visibility flag to false.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@ExperimentalMaterial3Api
internal class DateSelectionModalConfirmButton(
    private val onCustomTimeSelected: (Int, Int) -> Unit,
    private val timePickerState: TimePickerState,
    private val showTimePicker: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
       // Hour and minute are read when the button is tapped, not when it composes, so the callback
       // gets whatever the user last selected.
       Button(
            onClick = {
                onCustomTimeSelected(timePickerState.hour, timePickerState.minute)
                showTimePicker.value = false
            },
        ) {
            Text("OK")
        }
    }
}
