/*
 * Exposes renderTypographySection as a lazy-list item body that runs inside a LazyItemScope.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object Material3TypographyItem {
    @Composable
    fun LazyItemScope.content() {
        renderTypographySection()
    }
}
