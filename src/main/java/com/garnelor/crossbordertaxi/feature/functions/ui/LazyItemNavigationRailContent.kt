package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LazyItemNavigationRailContent {
    @Composable
    internal fun LazyItemScope.renderLazyItemNavigationRailSection() {
        renderNavigationRailPreview()
    }
}
