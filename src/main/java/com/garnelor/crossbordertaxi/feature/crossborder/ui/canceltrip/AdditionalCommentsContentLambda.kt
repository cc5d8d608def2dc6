/*
 * Builds the body of the additional comments card: a bold localized title above a fixed-height,
 * rounded, bordered box that holds a single text field. The field keeps no text state of its own.
 * It shows the comments string it is given and passes every edit to onCommentsChanged, so the
 * caller must store the new value and recompose with it, or typed input disappears. Decoration is
 * handed to CommentsFieldDecorationLambda, built from the same comments and strings so the
 * placeholder follows the field's content.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

internal class AdditionalCommentsContentLambda(
    private val strings: LocalizedStrings,
    private val comments: String,
    private val onCommentsChanged: (String) -> Unit
) {
    @Composable
    fun additionalCommentsContent(card: ColumnScope) {
        // Padding of 16 dp frames the content, and spacedBy puts 20 dp between the title and the
        // input box.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = strings.additionalCommentsTitle(),
                color = CrossBorderAppColors.darkBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // Text field with placeholder
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .border(1.dp, CrossBorderAppColors.gray5, RoundedCornerShape(12.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // ImeAction.Done only sets the keyboard's action key, because no keyboardActions
                // are passed. The text style uses a 20 sp line height at 12 sp font size, which
                // adds space between wrapped lines inside the fixed-height box.
                BasicTextField(
                    value = comments,
                    onValueChange = onCommentsChanged,
                    modifier = Modifier.padding(vertical = 4.dp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    textStyle = TextStyle(
                        color = CrossBorderAppColors.gray3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                ) { innerTextField ->
                    CommentsFieldDecorationLambda(comments, strings).decorateCommentsField(innerTextField)
                }
            }
        }
    }
}
