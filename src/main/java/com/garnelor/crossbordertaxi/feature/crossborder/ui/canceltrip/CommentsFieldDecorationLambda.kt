/*
 * Draws the decoration for the comments text field: a full-width box, aligned to the start and
 * centred vertically. While the comment string is empty, a grey placeholder sits underneath the
 * editable text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * comments must be the same value the text field is showing, because it alone decides whether the
 * placeholder appears; a stale value would leave the placeholder under typed text.
 */
internal class CommentsFieldDecorationLambda(
    private val comments: String,
    private val strings: LocalizedStrings
) {
    @Composable
    fun decorateCommentsField(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Placeholder shown while no comment has been entered
            if (comments.isEmpty()) {
                Text(
                    text = strings.additionalCommentsPlaceholder(),
                    color = Color(0xFFADAEBC),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            // Called after the placeholder so the editable text is drawn on top of it in the same
            // Box; without this call no editable field would render.
            innerTextField()
        }
    }
}
