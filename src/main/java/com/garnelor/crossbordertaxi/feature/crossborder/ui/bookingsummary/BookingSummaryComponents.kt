/*
 * The parts the booking summary screen is built from: the payment status banner, the pickup date
 * and time row that opens the date modal, the date modal itself (day choices and a time picker),
 * the information, cancellation-policy and secure-payment cards, the terms checkbox that is
 * highlighted when the user tries to pay without accepting, and the bottom bar with the total,
 * the pay button and cancel.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

private val cardModifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))

private fun dateLabel(date: DateOption): String = when (date) {
    DateOption.TODAY -> "Today"
    DateOption.TOMORROW -> "Tomorrow"
    DateOption.DAY_AFTER_TOMORROW -> "Day after tomorrow"
}

private fun timeLabel(hour: Int, minute: Int): String = "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"

/** Progress or result of the payment, shown above the list. */
@Composable
internal fun recomposePaymentStatusBanner(isLoading: Boolean, paymentSuccess: Boolean?, paymentStatusMessage: String?) {
    val color = when (paymentSuccess) {
        true -> Color(0xFF16A34A)
        false -> CrossBorderAppColors.warmRed
        null -> CrossBorderAppColors.secondaryColor
    }
    Row(
        modifier = Modifier.fillMaxWidth().background(color).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.padding(2.dp))
        Text(paymentStatusMessage ?: if (isLoading) "Processing payment..." else "", color = Color.White, fontSize = 14.sp)
    }
}

/** Pickup date and time; a tap opens the date modal. */
@Composable
internal fun dateTimeSectionContent(
    selectedDate: DateOption,
    selectedTime: TimeOption,
    customTime: Pair<Int, Int>?,
    bookingInput: BookingInput,
    onShowDateModal: () -> Unit
) {
    Column(modifier = cardModifier.clickable { onShowDateModal() }.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Pickup date & time", color = CrossBorderAppColors.gray4, fontSize = 14.sp)
        val time = customTime?.let { timeLabel(it.first, it.second) } ?: selectedTime.name
        Text("${dateLabel(selectedDate)}, $time", color = CrossBorderAppColors.gray3, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        bookingInput.pickupLocation?.name?.let { Text("From $it", color = CrossBorderAppColors.gray4, fontSize = 12.sp) }
    }
}

/** Day choices and a time picker; OK passes the picked hour and minute on. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun dateSelectionModal(
    selectedDate: DateOption,
    customTime: Pair<Int, Int>?,
    bookingInput: BookingInput,
    onDateSelected: (DateOption) -> Unit,
    onTimeConfirmed: (Int, Int) -> Unit,
    onDismiss: () -> Unit,
    strings: LocalizedStrings,
    dateTimeValidationError: String?
) {
    val timePickerState = rememberTimePickerState(customTime?.first ?: 9, customTime?.second ?: 0, true)
    val showTimePicker = remember { mutableStateOf(true) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = DateSelectionModalConfirmButton(onTimeConfirmed, timePickerState, showTimePicker),
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Pickup date & time") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                DateOption.entries.forEach { date ->
                    Row(modifier = Modifier.fillMaxWidth().clickable { onDateSelected(date) }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = date == selectedDate, onClick = { onDateSelected(date) })
                        Text(dateLabel(date))
                    }
                }
                DateSelectionModalTimePicker(timePickerState)()
                if (dateTimeValidationError != null) DateSelectionModalErrorMessage(dateTimeValidationError)(this)
            }
        }
    )
}

@Composable
private fun infoCard(title: String, body: String) {
    Column(modifier = cardModifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, color = CrossBorderAppColors.gray3, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(body, color = CrossBorderAppColors.gray4, fontSize = 14.sp)
    }
}

@Composable
internal fun importantInformationCard(strings: LocalizedStrings) {
    infoCard("Important information", "Be at the pickup point 10 minutes early and bring your passport for the border crossing.")
}

@Composable
internal fun cancellationPolicyCard(strings: LocalizedStrings) {
    Column(modifier = cardModifier) { CancellationPolicyLambda.renderCancellationPolicy(this) }
}

@Composable
internal fun securePaymentCard(strings: LocalizedStrings) {
    Column(modifier = cardModifier) { SecurePaymentLambda.renderSecurePayment(this) }
}

/** Terms checkbox; outlined in red while highlightTerms is set. */
@Composable
internal fun termsAndConditionsSection(
    termsAccepted: Boolean,
    highlightTerms: Boolean,
    onTermsAcceptedChange: (Boolean) -> Unit,
    strings: LocalizedStrings
) {
    Row(
        modifier = cardModifier
            .border(1.dp, if (highlightTerms) CrossBorderAppColors.warmRed else Color.Transparent, RoundedCornerShape(12.dp))
            .clickable { onTermsAcceptedChange(!termsAccepted) }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = termsAccepted, onCheckedChange = onTermsAcceptedChange)
        Text("I accept the terms and conditions", color = CrossBorderAppColors.gray3, fontSize = 14.sp)
    }
}

/** Total, pay button and cancel, fixed under the list. */
@Composable
internal fun bottomSection(
    isButtonDebounceEnabled: Boolean,
    isButtonDebounceDisabled: Boolean,
    isButtonDebouncing: Boolean,
    termsAccepted: Boolean,
    totalFare: String,
    paymentStatusMessage: String?,
    paymentSuccess: Boolean?,
    isPaymentInProgress: Boolean,
    onConfirmAndPay: () -> Unit,
    onCancelBooking: () -> Unit,
    strings: LocalizedStrings
) {
    Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(15.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Total", color = CrossBorderAppColors.gray4, fontSize = 14.sp)
            Text(totalFare, color = CrossBorderAppColors.gray3, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        PrimaryButton(
            text = "Confirm & Pay",
            enabled = isButtonDebounceEnabled && !isButtonDebouncing,
            isLoading = isButtonDebounceDisabled,
            onClick = onConfirmAndPay
        )
        TextButton(onClick = onCancelBooking, modifier = Modifier.fillMaxWidth()) { CancelButtonLambda.renderCancelButton(this) }
    }
}
