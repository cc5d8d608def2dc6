/*
 * Renders a single-line email input that holds no text of its own: the caller supplies the text
 * and receives every edit through onEmailChange, so the shown value changes only when the caller
 * passes a new email back in. Decoration is handed to drawEmailPlaceholder, which gets the current
 * text and the inner field.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

@Composable
internal fun ColumnScope.renderEmailField(
    email: String,
    onEmailChange: (String) -> Unit,
) {
    // The Email keyboard with the Next IME action lets the keyboard move on toward a following
    // field. singleLine stops Enter from inserting line breaks.
    BasicTextField(
        value = email,
        onValueChange = onEmailChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        textStyle =
            TextStyle(
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        singleLine = true,
        decorationBox = { innerTextField ->
            EmailPlaceholder(email).drawEmailPlaceholder(innerTextField)
        },
    )
}
