package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Wraps DemoSection as a lazy list item by calling it with no arguments.
 */
@Composable
internal fun LazyItemScope.renderDemoItem() {
    DemoSection()
}
