/*
 * Builds the booking confirmation screen from private composables and turns booking data into
 * display text. SuccessStateContent is the entry point: it stacks a status card, the booking ID, a
 * trip summary, two action buttons and a text link in a lazy list, and passes its callbacks down
 * unchanged to the clickable elements. Route, date and time come from a BookingInput and an
 * optional BookingDetails; wherever both reach a composable, a non-null BookingDetails wins over
 * the input. The plain functions at the end format a date option, a time option or a pickup
 * timestamp into the strings the cards show.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.LocationDisplayInfo
import com.garnelor.crossbordertaxi.feature.crossborder.ui.components.RouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.todayDate

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * A centred red text link. The Box is 60dp tall with 10dp padding, which leaves 40dp for content,
 * but only the Text itself responds to taps, not the surrounding Box.
 */
@Composable
internal fun CancelBookingSection(onCancel: () -> Unit, strings: LocalizedStrings) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = strings.cancelBookingLabel,
            color = Color(0xFFEF4444),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable { onCancel() } // Make it clickable
        )
    }
}

/**
 * Grey card with a schedule icon, a date line and a time line. Each line checks bookingDetails on
 * its own: when it is non-null the timestamp formatters are used, otherwise the BookingInput
 * option formatters are used, so both lines always come from the same source.
 */
@Composable
private fun DateTimeSection(bookingInput: BookingInput, bookingDetails: BookingDetails?, strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.gray2)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterFor(AppDrawable.IC_SCHEDULE),
                contentDescription = null,
                modifier = Modifier.size(width = 17.75.dp, height = 18.dp),
                tint = CrossBorderAppColors.primaryColor
            )
            
            Column {
                Text(
                    text = if (bookingDetails != null) formatDetailsDate(bookingDetails, strings) else formatInputDate(bookingInput, strings),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                
                Text(
                    text = if (bookingDetails != null) formatDetailsTime(bookingDetails, strings) else formatInputTime(bookingInput, strings),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Blue-bordered reminder card. totalFare is placed into the localized reminder template.
 */
@Composable
internal fun ImportantRemindersCard(totalFare: String, strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue),
        border = BorderStroke(1.dp, androidx.compose.ui.graphics.Color(0xFF5E93FF))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = IconProvider.info,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = androidx.compose.ui.graphics.Color(0xFF265BD1)
            )
            
            Column {
                Text(
                    text = strings.importantRemindersTitle,
                    color = androidx.compose.ui.graphics.Color(0xFF265BD1),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                // String.replace swaps every "{fare}" in the template. If the localized text has
                // no placeholder, it is shown unchanged and the fare does not appear.
                Text(
                    text = strings.totalFareReminder.replace("{fare}", totalFare),
                    color = androidx.compose.ui.graphics.Color(0xFF265BD1),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * A grey card holding a 32dp progress indicator. The strings parameter is passed in but no text is
 * drawn here.
 */
@Composable
private fun SuccessIconCard(strings: LocalizedStrings) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.gray2)
    ) {
        // Loading indicator
        androidx.compose.material3.CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = CrossBorderAppColors.primaryColor
        )
    }
}

/**
 * Lays out the confirmation content as a LazyColumn. values is the padding handed down by the
 * enclosing layout and is applied as a modifier, so the whole list sits inside it. contentPadding
 * then adds 15dp at the sides, 20dp at the top and 15dp at the bottom, and items are spaced 20dp
 * apart.
 */
@Composable
internal fun SuccessStateContent(
    jobRequestId: Int?,
    bookingInput: BookingInput,
    bookingDetails: BookingDetails?,
    tripReference: String,
    onEdit: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    strings: LocalizedStrings,
    values: PaddingValues
) {
    LazyColumn(
        contentPadding = PaddingValues(start = 15.dp, top = 20.dp, end = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
    ) {
        item {
            SuccessIconCard(strings)
        }
        
        // Booking ID Card
        item {
            // jobRequestId may be null, in which case the card shows "N/A".
            BookingIdCard(jobRequestId, strings)
        }
        
        // tripReference fills TripDetailsCard's totalFare parameter, so this string appears in
        // large type in the card header.
        item {
            // Booking summary
            TripDetailsCard(bookingInput, bookingDetails, tripReference, strings)
        }
        
        item {
            // onEdit drives the first button and onCancel drives the second.
            ActionButtonsSection(onEdit, onCancel, strings)
        }

        item {
            // CancelBookingSection fires whatever lambda it receives. Here it gets onConfirm, so
            // tapping the red cancel label calls onConfirm.
            CancelBookingSection(onConfirm, strings)
        }
    }
}

/**
 * White card with a coloured header and a body. The header shows a fixed "Booking Details" title
 * on the left and totalFare above the fare label on the right. The body shows the route, then a
 * 20dp gap, then the date and time. bookingDetails is forwarded to both sections, so their source
 * choice follows the same rule.
 */
@Composable
internal fun TripDetailsCard(
    bookingInput: BookingInput,
    bookingDetails: BookingDetails?,
    totalFare: String,
    strings: LocalizedStrings
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray1)
    ) {
        Column {
            // Header
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(81.dp)
                    .background(CrossBorderAppColors.secondaryColor)
                    .padding(16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    Text(
                        text = "Booking Details",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                    
                    // End alignment keeps the fare and its label flush right even when their
                    // widths differ.
                    Column(
                        horizontalAlignment = Alignment.End
                    ) {
                        Text(
                            text = totalFare,
                            color = Color.White,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = strings.fareLabel,
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }
            
            // Content
            Column(modifier = Modifier.padding(20.dp)) {
                // Route information
                TripRouteSection(bookingInput, bookingDetails)
                
                Spacer(modifier = Modifier.height(20.dp))
                
                // Date and time
                DateTimeSection(bookingInput, bookingDetails, strings)
            }
        }
    }
}

/**
 * Picks the pickup and drop-off places and converts them into LocationDisplayInfo for
 * RouteInformationDisplay.
 */
@Composable
private fun TripRouteSection(bookingInput: BookingInput, bookingDetails: BookingDetails?) {
    // When bookingDetails is present it is the only source. If pointsValue is null or holds no
    // point of the matching type, the location is null, and the code never falls back to
    // bookingInput.
    val pickupLocation = if (bookingDetails != null) {
        // find returns the first point whose type is exactly "PICK_UP". Any later duplicates are
        // ignored.
        bookingDetails.points?.find { it.type == "PICK_UP" }?.let { point ->
            BookingPlace(
                name = point.address,
                description = point.instruction,
                country = "",
                lng = point.longitude,
                lat = point.latitude
            )
        }
    } else {
        bookingInput.pickupLocation
    }
    
    val dropoffLocation = if (bookingDetails != null) {
        // Same lookup as for pickup, matching type "DROP_OFF".
        bookingDetails.points?.find { it.type == "DROP_OFF" }?.let { point ->
            BookingPlace(
                name = point.address,
                description = point.instruction,
                country = "",
                lng = point.longitude,
                lat = point.latitude
            )
        }
    } else {
        bookingInput.dropOffLocation
    }
    
    // A null place becomes three empty strings. The route display therefore always gets non-null
    // values, but may show blank lines.
    val pickupInfo = LocationDisplayInfo(
        pickupLocation?.name ?: "",
        pickupLocation?.description ?: "",
        pickupLocation?.country ?: ""
    )
    
    val destinationInfo = LocationDisplayInfo(
        dropoffLocation?.name ?: "",
        dropoffLocation?.description ?: "",
        dropoffLocation?.country ?: ""
    )
    
    RouteInformationDisplay(pickupInfo, destinationInfo)
}

/**
 * Two equal-weight buttons in a row. Each takes half the width, minus half of the 8dp gap between
 * them.
 */
@Composable
internal fun ActionButtonsSection(
    onEdit: () -> Unit,
    onCancel: () -> Unit,
    strings: LocalizedStrings
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Edit Button
        ActionButton(
            icon = IconProvider.list,
            text = strings.primaryActionLabel,
            onClick = onEdit,
            modifier = Modifier.weight(1f)
        )
        ActionButton(
            icon = IconProvider.email,
            text = strings.secondaryActionLabel,
            onClick = onCancel,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * One tappable card containing an icon above a label.
 */
@Composable
private fun ActionButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable is applied after height, so the whole 66dp card, not just the icon or text, is the
    // touch target.
    Card(
        modifier = modifier
            .height(66.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray5)

    ) {
        // After 13dp padding on each side, 40dp of height remains. SpaceBetween pins the 20dp icon
        // to the top and the 12sp label to the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(13.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CrossBorderAppColors.primaryColor
            )
            
            Text(
                text = text,
                color = CrossBorderAppColors.gray3,
                fontSize = 12.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center
            )
        }
    }
}

/**
 * Shows one of three states in a grey card: loading, confirmed or error. Each state is a 64dp
 * coloured circle with a white icon or spinner, followed by a title and a message.
 */
@Composable
internal fun BookingConfirmedCard(
    isLoading: Boolean,
    isConfirmed: Boolean,
    hasError: Boolean,
    strings: LocalizedStrings
) {
    val primaryColor = CrossBorderAppColors.primaryColor
    val secondaryColorGreen = Color(0xFF5BD63E)
    val secondaryColorRed = Color(0xFFEF4444)
    val backgroundColor = CrossBorderAppColors.gray2
    val textPrimaryColor = CrossBorderAppColors.gray3
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Branches are checked in order, so the flags do not need to be exclusive. If
            // isLoading and hasError are both true, the loading state is shown; if isConfirmed and
            // hasError are both true, the confirmed state is shown.
            when {
                isLoading -> {
                    // Loading state
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(primaryColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White,
                        )
                    }
                    Text(
                        text = strings.loadingTitle,
                        color = textPrimaryColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    Text(
                        text = strings.loadingMessage,
                        color = textPrimaryColor,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                }
                // Green circle with a white check mark.
                isConfirmed -> {
                    // Success state
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(secondaryColorGreen, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = IconProvider.check,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = Color.White
                        )
                    }
                    Text(
                        text = strings.confirmedTitle,
                        color = textPrimaryColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    Text(
                        text = strings.confirmedMessage,
                        color = textPrimaryColor,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                }
                // Red circle with a white close icon.
                hasError -> {
                    // Error state
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(secondaryColorRed, CircleShape)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = IconProvider.close,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = Color.White
                        )
                    }
                    Text(
                        text = strings.errorTitle,
                        color = textPrimaryColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    Text(
                        text = strings.errorMessage,
                        color = textPrimaryColor,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                }

                else -> {
                    // Default loading state
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(primaryColor, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White
                        )
                    }
                    Text(
                        text = strings.loadingTitle,
                        color = textPrimaryColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                    Text(
                        text = strings.loadingMessage,
                        color = textPrimaryColor,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Shows the numeric job request ID in large centred text between a fixed label and a fixed
 * reminder line.
 */
@Composable
private fun BookingIdCard(jobRequestId: Int?, strings: LocalizedStrings) {
    val textPrimaryColor = CrossBorderAppColors.gray3
    val textSecondaryColor = CrossBorderAppColors.gray4
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray5)
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Booking ID",
                color = textSecondaryColor,
                fontSize = 14.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The ID is left-padded with zeros to at least six characters and never truncated. For
            // example, 42 becomes "#000042" and 1234567 becomes "#1234567".
            Text(
                text = if (jobRequestId != null) "#${jobRequestId.toString().padStart(6, '0')}" else "N/A",
                color = textPrimaryColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Please save this ID for your reference",
                color = textSecondaryColor,
                fontSize = 12.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Status card with a header row and an orange inner box. The header row places the localized
 * status label on the left and bookingId on the right. The inner box shows the ETA label and the
 * high-demand label.
 */
@Composable
internal fun BookingStatusCard(bookingId: String, strings: LocalizedStrings) {
    val statusTitle = strings.statusLabel
    
    val bgOrange = Color(0xFFFFFBEB)
    val borderOrange = Color(0xFFF59E0B)

    val cardBgColor = Color.White
    val borderColor = CrossBorderAppColors.gray5
    val textPrimaryColor = CrossBorderAppColors.gray3
    val textSecondaryColor = CrossBorderAppColors.gray4
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardBgColor),
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.padding(17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Status Card Section
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
               Text(
                    text = statusTitle,
                    color = textPrimaryColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = bookingId,
                    color = textSecondaryColor,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Inner Status Box
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(containerColor = bgOrange),
                border = BorderStroke(1.dp, borderOrange)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                )
                {
                    val textOrange = Color(0xFFF59E0B)
                    Text(
                        text = strings.etaLabel,
                        color = textOrange,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = strings.highDemandLabel,
                        color = textOrange,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * Builds the date line from the chosen DateOption relative to todayDate. A missing
 * bookingTypeInput also gives a null option, which returns the dateNotSelected text.
 */
private fun formatInputDate(bookingInput: BookingInput, strings: LocalizedStrings): String {
    val today = todayDate
    val tomorrow = today.plus(DatePeriod(days = 1))
    val dayAfterTomorrow = today.plus(DatePeriod(days = 2))
    
    return when (bookingInput.bookingTypeInput?.dateOption) {
        // dayOfWeek.name is the enum constant name, so take(3) gives an upper-case abbreviation. A
        // Monday on the 3rd renders as "Today, MON 3".
        DateOption.TODAY -> "Today, ${today.dayOfWeek.name.take(3)} ${today.dayOfMonth}"
        DateOption.TOMORROW -> "Tomorrow, ${tomorrow.dayOfWeek.name.take(3)} ${tomorrow.dayOfMonth}"
        DateOption.DAY_AFTER_TOMORROW -> "Day After Tomorrow, ${dayAfterTomorrow.dayOfWeek.name.take(3)} ${dayAfterTomorrow.dayOfMonth}"
        null -> strings.dateNotSelected
    }
}

/**
 * Builds the date line from the pickup timestamp rather than from an option. A null timestamp
 * returns the dateNotSelected text.
 */
private fun formatDetailsDate(bookingDetails: BookingDetails, strings: LocalizedStrings): String {
    val timestamp = bookingDetails.pickUpTimestamp ?: return strings.dateNotSelected
    val today = todayDate
    val tomorrow = today.plus(DatePeriod(days = 1))
    val dayAfterTomorrow = today.plus(DatePeriod(days = 2))
    // The instant is converted to a calendar date in the device's current time zone, then compared
    // with todayDate and the two days after it.
    val date = timestamp.toLocalDateTime(TimeZone.currentSystemDefault()).date
    
    // Dates within the next two days get a relative prefix. Any other date, past or further ahead,
    // shows only the weekday and day of month with no month. For example, a Friday on the 20th
    // gives "FRI 20".
    return when (date) {
        today -> "Today, ${date.dayOfWeek.name.take(3)} ${date.dayOfMonth}"
        tomorrow -> "Tomorrow, ${date.dayOfWeek.name.take(3)} ${date.dayOfMonth}"
        dayAfterTomorrow -> "Day After Tomorrow, ${date.dayOfWeek.name.take(3)} ${date.dayOfMonth}"
        else -> "${date.dayOfWeek.name.take(3)} ${date.dayOfMonth}"
    }
}

/**
 * Maps the chosen TimeOption to a fixed 12-hour label. Both a null option and a null
 * bookingTypeInput give the timeNotSelected text.
 */
private fun formatInputTime(bookingInput: BookingInput, strings: LocalizedStrings): String =
    when (bookingInput.bookingTypeInput?.timeOption) {
        TimeOption.SIX_AM -> "06:00 AM"
        TimeOption.NINE_AM -> "09:00 AM"
        TimeOption.TWELVE_PM -> "12:00 PM"
        TimeOption.THREE_PM -> "03:00 PM"
        TimeOption.SIX_PM -> "06:00 PM"
        TimeOption.NINE_PM -> "09:00 PM"
        // For a custom time, the stored dateTimeSelected string is shown exactly as stored. If it
        // is null, "09:00 AM" is shown instead.
        TimeOption.CUSTOM -> bookingInput.bookingTypeInput?.dateTimeSelected ?: "09:00 AM"
        null -> strings.timeNotSelected
    }

/**
 * Formats the pickup timestamp as a 12-hour clock time in the device's time zone. A null timestamp
 * returns the timeNotSelected text.
 */
private fun formatDetailsTime(bookingDetails: BookingDetails, strings: LocalizedStrings): String {
    val timestamp = bookingDetails.pickUpTimestamp ?: return strings.timeNotSelected
    val dateTime = timestamp.toLocalDateTime(TimeZone.currentSystemDefault())
    val hour = dateTime.hour
    val minute = dateTime.minute
    // Hours 0 to 11 are AM and 12 to 23 are PM.
    val amPm = if (hour < 12) "AM" else "PM"
    // Maps the 24-hour value to 12-hour form: 0 becomes 12 (midnight), 13 to 23 become 1 to 11,
    // and 12 stays 12. So 00:30 gives "12:30 AM" and 12:05 gives "12:05 PM".
    val displayHour = when {
        hour == 0 -> 12
        hour > 12 -> hour - 12
        else -> hour
    }
    // Only the minute is zero-padded. 09:05 renders as "9:05 AM", not with the leading zero used
    // by the fixed labels in formatInputTime.
    return "${displayHour}:${minute.toString().padStart(2, '0')} $amPm"
}
