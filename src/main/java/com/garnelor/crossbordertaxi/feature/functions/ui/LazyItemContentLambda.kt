/*
 * Wraps renderSliderSectionAlias as the content of one lazy list item and never uses the
 * LazyItemScope receiver.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private object LazyItemContentLambda {
    val LazyItemContent: @Composable LazyItemScope.() -> Unit =
        @Composable {
            renderSliderSectionAlias()
        }
}
