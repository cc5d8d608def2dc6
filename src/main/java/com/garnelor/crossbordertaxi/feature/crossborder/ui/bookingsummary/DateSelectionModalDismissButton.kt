/*
 * Cancel action for a time picker dialog: setting the shared visibility flag to false hides the
 * dialog without reporting any time to a callback.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@ExperimentalMaterial3Api
private class DateSelectionModalDismissButton(private val showTimePicker: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
       // Writing to the MutableState recomposes everything that reads the flag, which is how the
       // dialog disappears.
       Button(
            onClick = {
                showTimePicker.value = false
            },
            content = { Text("Cancel") },
        )
    }
}
