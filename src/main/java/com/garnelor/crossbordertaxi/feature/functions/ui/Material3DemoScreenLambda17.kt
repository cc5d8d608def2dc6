/*
 * Delegates entirely to DemoScreenHeader and adds no layout, padding or state of its own.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object Material3DemoScreenLambda17 {
    // First item of the demo list.
    val content: @Composable LazyItemScope.() -> Unit = {
        DemoScreenHeader()
    }
}
