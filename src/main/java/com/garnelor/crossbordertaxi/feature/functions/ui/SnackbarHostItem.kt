/*
 * Places DialogSection with the snackbar host state held by this item. Because the draw method is
 * an extension on LazyItemScope, it can only be called inside a lazy list item.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SnackbarHostItem(private val snackbarHostState: SnackbarHostState) {
        @Composable
        fun LazyItemScope.drawSnackbarHost() {
            DialogSection(snackbarHostState)
        }
    }
