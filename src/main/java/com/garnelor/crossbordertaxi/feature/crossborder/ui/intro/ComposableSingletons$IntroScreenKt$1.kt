/*
 * Wraps the how-it-works section as lazy list item content that takes no arguments and captures
 * nothing.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$IntroScreenKt$1` {
    val renderItem: @Composable LazyItemScope.() -> Unit = {
        HowItWorksSection()
    }
}
