/*
 * A picked departure date and time, and the field that picks it: the field shows its label and
 * the current choice; a tap opens a date dialog, whose OK opens a time dialog, whose OK hands the
 * new selection on. The dialogs' buttons and title are the lambdas kept in
 * ComposableSingletons$DateTimePickerKt.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import kotlinx.datetime.Instant

/** dateMillis is the picked day at UTC midnight; hour and minute are local clock time. */
data class DateTimeSelection(val dateMillis: Long, val hour: Int, val minute: Int) {
    fun display(): String =
        DateUtil.formatDateTime(Instant.fromEpochMilliseconds(dateMillis)).substringBefore(',') +
            ", ${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimePicker(selection: DateTimeSelection?, onSelectionChanged: (DateTimeSelection) -> Unit, label: String) {
    var showDate by remember { mutableStateOf(false) }
    var pickedDate by remember { mutableStateOf<Long?>(null) }
    val dateState = rememberDatePickerState(selection?.dateMillis)
    val timeState = rememberTimePickerState(selection?.hour ?: 9, selection?.minute ?: 0, true)
    val singletons = `ComposableSingletons$DateTimePickerKt`

    Column(modifier = Modifier.fillMaxWidth().clickable { showDate = true }.padding(vertical = 8.dp)) {
        Text(label)
        Text(selection?.display() ?: "Select date & time")
    }
    if (showDate) {
        DatePickerDialog(
            onDismissRequest = { showDate = false },
            confirmButton = { TextButton(onClick = { pickedDate = dateState.selectedDateMillis; showDate = false }, content = singletons.okButton) },
            dismissButton = { TextButton(onClick = { showDate = false }, content = singletons.cancelButton) }
        ) { DatePicker(state = dateState) }
    }
    pickedDate?.let { date ->
        AlertDialog(
            onDismissRequest = { pickedDate = null },
            title = singletons.selectTimeTitle,
            text = { TimePicker(state = timeState) },
            confirmButton = {
                TextButton(onClick = {
                    onSelectionChanged(DateTimeSelection(date, timeState.hour, timeState.minute))
                    pickedDate = null
                }, content = singletons.okButtonAlt)
            },
            dismissButton = { TextButton(onClick = { pickedDate = null }, content = singletons.cancelButtonAlt) }
        )
    }
}
