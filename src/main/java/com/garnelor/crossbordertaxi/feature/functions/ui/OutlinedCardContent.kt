/*
 * Fills a card's column with one row by passing renderCardContentRow an Email icon, a Send action
 * icon, a fixed title and description, and colors taken from the current MaterialTheme color
 * scheme.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.renderOutlinedCardContent() {
    // Colors are read during composition, so a theme change recomposes this row with new values.
    renderCardContentRow(
        icon = Icons.Default.Email,
        iconBackgroundColor = MaterialTheme.colorScheme.surface,
        iconTint = MaterialTheme.colorScheme.outline,
        title = "Outlined Card",
        description = "Border stroke for flat, minimal look",
        actionIcon = Icons.AutoMirrored.Filled.Send,
        actionTint = MaterialTheme.colorScheme.onSurface
    )
}
