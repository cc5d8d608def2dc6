/*
 * Fills a lazy list item by handing it entirely to renderChipsSection, which receives the same
 * LazyItemScope.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.renderScreenItem() {
    renderChipsSection()
}
