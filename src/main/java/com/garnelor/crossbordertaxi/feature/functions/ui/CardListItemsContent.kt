/*
 * Draws three Material 3 list rows stacked top to bottom, with a divider between each pair. Each
 * row has a headline, supporting text, a leading icon and a trailing forward arrow.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal object CardListItemsContent {
    /**
     * The ColumnScope receiver means this can only be called inside a Column's content lambda. The
     * nested Column keeps the three rows and their dividers together as one child of that parent.
     */
    @Composable
    internal fun ColumnScope.renderCardListItems() {
        // ─── Card & List Items ────────────────────────────────────────────────────
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Every icon here passes a null contentDescription, so accessibility services skip the
            // icons and announce only the texts.
            ListItem(headlineContent = { Text("Headline") }, supportingContent = { Text("Supporting text") }, leadingContent = { Icon(Icons.Filled.Home, contentDescription = null) }, trailingContent = { Icon(Icons.Filled.ArrowForward, contentDescription = null) })
            HorizontalDivider()
            ListItem(headlineContent = { Text("Clickable Item") }, supportingContent = { Text("Tap to navigate") }, leadingContent = { Icon(Icons.Filled.Star, contentDescription = null) }, trailingContent = { Icon(Icons.Filled.ArrowForward, contentDescription = null) })
            HorizontalDivider()
            // Only the two icons are dimmed, tinted with onSurface at 0.38 alpha. The headline and
            // supporting texts keep their normal colors.
            ListItem(headlineContent = { Text("Disabled Item") }, supportingContent = { Text("Supporting text") }, leadingContent = { Icon(Icons.Filled.Home, contentDescription = null, tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)) }, trailingContent = { Icon(Icons.Filled.ArrowForward, contentDescription = null, tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)) })
        }
    }
}
