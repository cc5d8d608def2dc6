/*
 * Shows a Badge whose body is EmptyBadgeContent, typed with a BoxScope receiver to fit a box-based
 * badge slot.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable

private object EmptyBadgeLambda {
    val EmptyBadge: @Composable BoxScope.() -> Unit =
        @Composable {
            Badge(content = EmptyBadgeContent)
        }
}
