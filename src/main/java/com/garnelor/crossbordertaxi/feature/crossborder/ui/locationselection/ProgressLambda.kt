/*
 * Draws a full-width list row holding only a centered spinner, for use as a loading item inside a
 * lazy list.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Progress lambda.
 */
object ProgressLambda {

    /**
     * Called from a lazy list item block, which supplies the scope argument.
     */
    @Composable
    fun renderProgress(item: LazyItemScope) {
        // Uses the same 20dp padding and centering as the location row, but the spinner is 24dp
        // and has no text beside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = CrossBorderAppColors.primaryColor
            )
        }
    }

}
