/*
 * Calls T from a lazy list item, passing a click callback that does nothing and an "Assist" text
 * label.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.T
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object Material3DemoLambda45 {
    /**
     * Returns Unit and has no effect, so whatever T does with its first argument triggers no
     * action here.
     */
    private fun noOpClick() = Unit

    @Composable
    fun LazyItemScope.renderChip() {
        T(
            ::noOpClick,
            { Text("Assist") }
        )
    }
}
