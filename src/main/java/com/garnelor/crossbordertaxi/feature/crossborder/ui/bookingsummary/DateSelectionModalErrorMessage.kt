/*
 * Draws an inline error row for a column-scoped slot: a small alert icon followed by the message,
 * both tinted warm red. The class is itself a composable ColumnScope extension function, so an
 * instance can be passed wherever such a content lambda is expected.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * The message must be non-null when the row composes, because the !! below throws a
 * NullPointerException otherwise, so create this only when there is an error to show.
 */
internal class DateSelectionModalErrorMessage(private val errorMessage: String?) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // Icon and text share one row, centred vertically with 8 dp between them, inside 12 dp of
        // padding on every side.
        Row(
            modifier = Modifier.fillMaxWidth().padding(all = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            content = {
                Icon(
                    painter = painterFor(drawable = AppDrawable.IC_ALERT),
                    contentDescription = "Error",
                    modifier = Modifier.size(size = 16.dp),
                    tint = CrossBorderAppColors.warmRed,
                )
                Text(
                    text = errorMessage!!,
                    color = CrossBorderAppColors.warmRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        )
    }
}
