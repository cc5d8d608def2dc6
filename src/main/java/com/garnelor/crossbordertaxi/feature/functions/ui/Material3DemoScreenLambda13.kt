/*
 * Builds a settings-style card body from Compose state held locally with remember: a notifications
 * switch, a terms checkbox and a three-option sort group. Each control reads its state variable
 * and writes the new value back in its callback, which triggers recomposition. Nothing is passed
 * out, so the choices stay inside this composable.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object Material3DemoScreenLambda13 {
    // Card content showing a switch, a checkbox and a radio-button group.
    val content: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            // Both flags start checked and sortOrder starts at 0, so the first option is selected
            // on first display. remember keeps these values across recompositions, but not once
            // this content leaves composition.
            var isNotificationsEnabled by remember { mutableStateOf(true) }
            var isTermsAccepted by remember { mutableStateOf(true) }
            var sortOrder by remember { mutableStateOf(0) }

            // SpaceBetween pushes the label to the left edge and the switch to the right edge
            // across the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Enable notifications",
                    style = MaterialTheme.typography.bodyLarge
                )
                Switch(
                    checked = isNotificationsEnabled,
                    onCheckedChange = { isNotificationsEnabled = it }
                )
            }
            // A divider with 8.dp of vertical padding sits between each pair of the three groups.
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(
                    checked = isTermsAccepted,
                    onCheckedChange = { isTermsAccepted = it }
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    "Accept terms and conditions",
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            Text(
                "Sort order",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The list position doubles as the stored value. Clicking "Most popular" sets
            // sortOrder to 2, and only the row whose index equals 2 reports selected. Reordering
            // these strings therefore changes what a stored index means.
            listOf("Newest first", "Oldest first", "Most popular").forEachIndexed { index, option ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = sortOrder == index,
                        onClick = { sortOrder = index }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(option, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}
