/*
 * Keeps reusable composable lambdas for a date and time picker: OK and Cancel labels, a time
 * dialog title, and a picker that owns its selection. The picker remembers a nullable selection,
 * starting at null, reads it on each composition and writes every change back through small
 * helpers, so it redraws with the newest value.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$DateTimePickerKt` {
    // Departure date and time picker that keeps its own selection
    val departureDateTimePicker: @Composable () -> Unit = {
        val state = remember { mutableStateOf<DateTimeSelection?>(null) }
        Column(Modifier.padding(16.dp)) {
            // Reading state.value here subscribes this column to the state, so a later write
            // recomposes it.
            val selection = getSelection(state)
            // Each picked value replaces the previous selection; this path only ever stores a
            // non-null selection.
            DateTimePicker(selection, { onSelectionChanged(state, it) }, "Departure Date & Time")
        }
    }

    val okButton: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    val okButtonAlt: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    val cancelButton: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    val cancelButtonAlt: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    val selectTimeTitle: @Composable () -> Unit = {
        Text("Select Time")
    }

    private fun getSelection(
        state: MutableState<DateTimeSelection?>
    ): DateTimeSelection? {
        return state.value
    }

    private fun setSelection(
        state: MutableState<DateTimeSelection?>,
        value: DateTimeSelection?
    ) {
        state.value = value
    }

    private fun onSelectionChanged(
        state: MutableState<DateTimeSelection?>,
        it: DateTimeSelection
    ) {
        setSelection(state, it)
    }
}
