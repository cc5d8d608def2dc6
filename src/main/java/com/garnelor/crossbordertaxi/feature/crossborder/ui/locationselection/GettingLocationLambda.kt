/*
 * Draws a full-width list row with a small spinner beside a fixed message telling the user their
 * current location is being fetched.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Getting location lambda.
 */
object GettingLocationLambda {

    /**
     * Called from inside a lazy list item block, which supplies the LazyItemScope argument.
     */
    @Composable
    fun renderGettingLocation(item: LazyItemScope) {
        // The Box takes the full row width with 20dp padding on every side and centers the Row, so
        // the spinner and text sit together in the middle.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Leaves a 12dp gap between the spinner and the message, and vertical centering keeps
            // the 20dp spinner level with the 14sp text.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = CrossBorderAppColors.primaryColor
                )
                Text(
                    text = "Getting your current location...",
                    color = Color(0xFF666666),
                    fontSize = 14.sp
                )
            }
        }
    }

}
