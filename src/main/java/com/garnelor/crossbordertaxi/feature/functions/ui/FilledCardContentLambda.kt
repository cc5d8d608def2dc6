/*
 * Fills a card's column with one content row. It passes renderCardContentRow a person icon on
 * primary container colors, a title, a subtitle and a star trailing icon.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private object FilledCardContentLambda {
    val FilledCardContent: @Composable ColumnScope.() -> Unit =
        @Composable {
            renderCardContentRow(
                icon = Icons.Filled.Person,
                iconContainerColor = MaterialTheme.colorScheme.primaryContainer,
                iconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                title = "Filled Card",
                subtitle = "Default surface tint with subtle elevation",
                trailingIcon = Icons.Filled.Star,
                trailingTint = MaterialTheme.colorScheme.surfaceTint
            )
        }
}
