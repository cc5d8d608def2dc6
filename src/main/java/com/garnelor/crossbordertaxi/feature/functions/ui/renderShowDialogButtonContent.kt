/*
 * Lays out an info icon, a gap and a "Show Dialog" label in a row. The RowScope receiver means it
 * can only be called inside a row content lambda, such as a button's content.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.renderShowDialogButtonContent() {
    // The description is null because the text beside it already names the action, so
    // accessibility services skip the icon.
    Icon(Icons.Filled.Info, contentDescription = null, Modifier.size(18.dp))
    // Keeps the icon and label 8 dp apart.
    Spacer(Modifier.width(8.dp))
    Text("Show Dialog")
}
