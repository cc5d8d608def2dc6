/*
 * Wraps badgesSection() in a shared lambda that a lazy list can add as one item.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object SectionContentLambda {
    val badgesItem: @Composable LazyItemScope.() -> Unit = {
        badgesSection()
    }
}
