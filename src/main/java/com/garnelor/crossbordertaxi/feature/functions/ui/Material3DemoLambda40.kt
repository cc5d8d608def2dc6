/*
 * Draws one item inside a lazy list scope by passing all of its content to
 * renderTextFieldsSection.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object Material3DemoLambda40 {
    @Composable
    fun LazyItemScope.renderLazyItem() {
        renderTextFieldsSection()
    }
}
