/*
 * Wraps listItemsSection() in a shared lambda that a lazy list can add as one item.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object DemoContentLambda {
    val listItemsItem: @Composable LazyItemScope.() -> Unit = {
        listItemsSection()
    }
}
