/*
 * Adds a 72dp blank gap as a lazy list item; the LazyItemScope receiver means it can only be
 * called inside a lazy list's item content.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.renderListSpacer() {
    Spacer(
        Modifier.height(72.dp)
    )
}
