/*
 * Works like EmptyBadgeLambda but fills the Badge with CountBadgeContent, again as a BoxScope
 * lambda for a badge slot.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable

private object CountBadgeLambda {
    val CountBadge: @Composable BoxScope.() -> Unit =
        @Composable {
            Badge(content = CountBadgeContent)
        }
}
