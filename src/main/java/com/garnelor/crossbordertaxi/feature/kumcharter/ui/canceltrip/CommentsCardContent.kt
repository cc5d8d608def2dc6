/*
 * Draws the body of a card that collects optional free-text comments: a title above a bordered,
 * fixed-height input box. The class holds no state of its own. The caller supplies the current
 * text and a change callback. Each keystroke goes out through onCommentsChanged and only appears
 * once the caller passes the new string back in as comments on the next composition.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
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

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/** Card body with a title and a multi-line comment field showing a placeholder while empty. */
internal class CommentsCardContent(
    private val strings: LocalizedStrings,
    private val comments: String,
    private val onCommentsChanged: (String) -> Unit
) {
    /**
     * Composes a Column that stacks the title and the input box 20dp apart, inside 16dp of padding
     * on every side.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) = Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = strings.additionalCommentsTitle(),
            color = KumCharterAppColors.darkBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )

        // Background and border share the same 12dp rounded shape, so the white fill stays within
        // the rounded outline. Padding comes after both, so it insets the text inside the drawn
        // frame. With a 96dp height and a 12dp inset at top and bottom, 72dp remains for text,
        // which at the default font scale fits three full 20sp lines.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(1.dp, KumCharterAppColors.gray5, RoundedCornerShape(12.dp))
                .padding(12.dp)
        ) {
            // The field is controlled: it always shows comments and never keeps its own copy of
            // the text. The keyboard's action key is set to Done rather than a newline key.
            BasicTextField(
                value = comments,
                onValueChange = onCommentsChanged,
                modifier = Modifier.fillMaxSize(),
                textStyle = TextStyle(
                    color = KumCharterAppColors.gray3,
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The placeholder shows only while the caller's string is empty, so a
                        // single typed space is enough to hide it.
                        if (comments.isEmpty()) {
                            Text(
                                text = strings.additionalCommentsPlaceholder(),
                                fontSize = 12.sp,
                                color = getPlaceholderGray()
                            )
                        }
                        // The inner field is drawn after the placeholder inside the same top-start
                        // Box, so the caret and any text sit over the placeholder's position
                        // instead of below it.
                        inner()
                    }
                }
            )
        }
    }
}
