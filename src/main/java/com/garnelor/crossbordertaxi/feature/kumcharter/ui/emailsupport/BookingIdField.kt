/*
 * Renders the single-line Booking ID input as a controlled field. It shows only the bookingId
 * passed in and reports each edit through onBookingIdChange, so the caller must pass the new text
 * back for typing to appear. Invoking an instance with a ColumnScope leads to the private
 * extension that builds the field.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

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
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

/**
 * Composable function for Booking ID field.
 */
internal class BookingIdField(
    private val bookingId: String,
    private val onBookingIdChange: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        scope.bookingIdField()
    }

    /**
     * Displays the Booking ID input field.
     */
    @Composable
    private fun ColumnScope.bookingIdField() {
        // Each recomposition builds a new BookingIdDecorator from the same bookingId. The hint
        // therefore disappears with the first typed character and returns when the text is
        // cleared. ImeAction.Done makes the keyboard's action key show Done instead of moving
        // focus.
        BasicTextField(
            value = bookingId,
            onValueChange = onBookingIdChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            textStyle = TextStyle(
                color = KumCharterAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            singleLine = true,
            decorationBox = { BookingIdDecorator(bookingId = bookingId).invoke(it) },
        )
    }
}
