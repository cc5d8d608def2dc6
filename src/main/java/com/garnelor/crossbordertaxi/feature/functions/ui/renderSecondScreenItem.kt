/*
 * Fills a lazy list item by handing it entirely to renderSelectionControlsSection, with the
 * LazyItemScope passed through.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.renderSecondScreenItem() {
    renderSelectionControlsSection()
}
