/*
 * Draws one lazy list item by passing all of its content to renderIconButtonsSection.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object Material3DemoLambda5 {
    @Composable
    fun LazyItemScope.renderLazyItemSection() {
        renderIconButtonsSection()
    }
}
