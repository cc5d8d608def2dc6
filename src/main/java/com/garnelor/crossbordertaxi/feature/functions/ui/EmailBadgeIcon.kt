/*
 * Draws the Email icon within a BoxScope and passes "Email" positionally as the content
 * description that accessibility services announce.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.renderEmailBadgeIcon() {
    Icon(Icons.Default.Email, "Email")
}
