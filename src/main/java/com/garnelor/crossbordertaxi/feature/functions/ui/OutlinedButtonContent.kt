/*
 * Builds button content inside a RowScope: an 18dp up-arrow icon, an 8dp gap, then a label, placed
 * left to right by the enclosing Row.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.renderOutlinedButtonContent() {
    // With contentDescription set to null, accessibility services skip the icon and announce only
    // the label.
    Icon(
        imageVector = Icons.Default.KeyboardArrowUp,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(8.dp))
    Text("Show Bottom Sheet")
}
