/*
 * Fills a column with one card content row by passing fixed icons, a title, a description and
 * three colours to renderCardContentRow.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object Material3DemoLambda41 {
    @Composable
    fun ColumnScope.renderElevatedCardContent() {
        // Each colour comes from its own call on MaterialTheme.a() during composition. The
        // Notifications icon is the leading icon and ThumbUp is the action icon.
        renderCardContentRow(
            icon = Icons.Filled.Notifications,
            iconTint = MaterialTheme.a().J0(),
            iconColor = MaterialTheme.a().s0(),
            title = "Elevated Card",
            description = "Shadow elevation for emphasis and depth",
            actionIcon = Icons.Filled.ThumbUp,
            actionTint = MaterialTheme.a().I0(),
        )
    }
}
