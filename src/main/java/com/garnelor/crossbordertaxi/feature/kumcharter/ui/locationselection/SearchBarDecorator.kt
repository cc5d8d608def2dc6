/*
 * Decorates a text field: when the current search text is empty it overlays a gray placeholder,
 * then draws the field itself in the same box so both are aligned to the start edge.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

private data class SearchBarDecorator(
    val searchText: String,
    val placeholder: String,
) {
    @Composable
    fun decorateInnerTextField(innerTextField: @Composable () -> Unit) {
        Box(
            modifier         = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The check is isEmpty, so a single space already hides the placeholder.
            if (searchText.isEmpty()) {
                Text(
                    text       = placeholder,
                    color      = KumCharterAppColors.textGray,
                    fontSize   = 14.sp,
                    fontStyle  = FontStyle.Normal,
                    lineHeight = 20.sp
                )
            }
            // Drawn after the placeholder, so the field sits on top of it in the Box.
            innerTextField()
        }
    }
}
