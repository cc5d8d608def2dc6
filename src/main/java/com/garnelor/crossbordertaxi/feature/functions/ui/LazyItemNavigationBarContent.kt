/*
 * Lets a lazy list item show the navigation bar preview by calling renderNavigationBarPreview from
 * inside LazyItemScope.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object LazyItemNavigationBarContent {
    @Composable
    internal fun LazyItemScope.renderLazyItemNavigationBarSection() {
        renderNavigationBarPreview()
    }
}
