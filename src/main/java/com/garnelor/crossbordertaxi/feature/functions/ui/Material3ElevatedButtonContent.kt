/*
 * Fills a button's row content with the single label "Elevated" and nothing else.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object Material3ElevatedButtonContent {
    @Composable
    fun RowScope.content() {
        Text("Elevated")
    }
}
