/*
 * Supplies one shared row-scoped composable that draws nothing, for filling a row slot with empty
 * content.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$CustomTopAppBarKt` {
    // Empty row content
    val lambda: @Composable RowScope.() -> Unit = {}
}
