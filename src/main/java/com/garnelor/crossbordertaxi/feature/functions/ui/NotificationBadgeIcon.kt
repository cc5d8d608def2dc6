/*
 * Draws the Notifications icon within a BoxScope; the second argument is the content description
 * that accessibility services read.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.renderNotificationBadgeIcon() {
    Icon(Icons.Default.Notifications, "Notifications")
}
