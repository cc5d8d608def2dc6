/*
 * Supplies a lazy-list item lambda that draws an assist chip whose label and leading icon come
 * from ComposableSingletonsMaterial3DemoScreen.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable

internal object ChipLambda {
    val chipItem: @Composable LazyItemScope.() -> Unit = {
        AssistChip(
            onClick = {},
            label = ComposableSingletonsMaterial3DemoScreen.chipLabel,
            leadingIcon = ComposableSingletonsMaterial3DemoScreen.chipLeadingIcon,
        )
    }
}
