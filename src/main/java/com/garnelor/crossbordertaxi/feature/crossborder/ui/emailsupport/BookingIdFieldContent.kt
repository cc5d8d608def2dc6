/*
 * Renders a single-line booking-ID input inside a column, fully controlled by the caller. The
 * shown text is always the bookingId passed in, and each edit leaves only through
 * onBookingIdChange, so the caller must store the new value and recompose with it or typing seems
 * to do nothing. The decoration box builds a BookingIdPlaceholder from that same bookingId, which
 * is why the hint disappears as soon as the stored value becomes non-empty.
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

class BookingIdFieldContent(private val bookingId: String, private val onBookingIdChange: (String) -> Unit) {
    @Composable
    fun ColumnScope.renderBookingIdField() {
        val bookingIdModifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
        val bookingIdTextStyle =
            TextStyle(
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
        // Next as the IME action asks the keyboard to move on to the following field rather than
        // finish input, since no keyboardActions override it.
        val bookingIdKeyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next,
            )
        BasicTextField(
            value = bookingId,
            onValueChange = onBookingIdChange,
            modifier = bookingIdModifier,
            textStyle = bookingIdTextStyle,
            keyboardOptions = bookingIdKeyboardOptions,
            singleLine = true,
            decorationBox = { innerTextField ->
                BookingIdPlaceholder(bookingId).drawPlaceholder(innerTextField)
            },
        )
    }
}
