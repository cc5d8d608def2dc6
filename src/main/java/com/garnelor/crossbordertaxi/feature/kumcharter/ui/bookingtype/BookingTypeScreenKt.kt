/*
 * Builds the private Compose pieces of a charter booking-type screen: a trip-type chooser, pick-up
 * and return date and time fields, a route card with pickup and dropoff text, and a bottom
 * Continue bar. Data flows in as a BookingTypeState that is only read for display. Every user
 * action flows back out, either as a BookingTypeIntent passed to
 * BookingTypeViewModel.processIntent or as a plain click lambda handed to the caller. The return
 * date and time row appears only while the state is not one-way, so a SetTripType intent both
 * moves the card selection and shows or hides that row on the next recomposition.
 * RouteInformationCard measures its own children during layout and stores the sizes in state, so
 * its connector line is sized one layout pass after the text changes.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * A tappable trip-type card in which isSelected picks three visuals: the large trip icon, the
 * radio graphic in the top-right corner and the border. An unselected card still gets a stroke,
 * but it is zero-width and transparent.
 */
@Composable
private fun TripTypeOptionCard(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    unselectedIcon: AppDrawable,
    selectedIcon: AppDrawable,
    label: String,
    onClick: () -> Unit
) {
    val tripIcon = if (isSelected) selectedIcon else unselectedIcon

    // clickable is chained onto the caller's modifier, so a weight passed in from the Row is kept
    // and the whole card surface triggers onClick.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = if (isSelected) BorderStroke(2.dp, KumCharterAppColors.brandSecondary) else BorderStroke(0.dp, Color.Transparent)
    ) {
        // The radio image is aligned TopEnd inside this Box, so it overlays the full-width column
        // instead of taking horizontal space beside it. A long label can therefore run underneath
        // the radio.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterFor(if (isSelected) AppDrawable.IC_RADIO_SELECTED else AppDrawable.IC_RADIO),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.TopEnd)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterFor(tripIcon),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp)
                )
                Text(
                    text = label,
                    fontSize = 16.sp,
                    color = KumCharterAppColors.gray3,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The button is enabled only when isActive is true and isLoading is false. With isActive=true and
 * isLoading=true, the button is disabled, so disabledContainerColor (gray1) is shown even though
 * containerColor would pick brandSecondary.
 */
@Composable
internal fun ContinueBottomBar(isActive: Boolean, isLoading: Boolean, onContinue: () -> Unit) {
    // The bottom padding adds the navigation-bar inset to the base 16dp. For example, a 24dp bar
    // inset gives 40dp, which keeps the button above the system navigation.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(
            onClick = onContinue,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = isActive && !isLoading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isActive) KumCharterAppColors.brandSecondary else KumCharterAppColors.gray1,
                disabledContainerColor = KumCharterAppColors.gray1
            ),
        ) {
            Text(
                text = "Continue",
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White
            )
        }
    }
}

/**
 * Trip-type taps are dispatched straight to the model as SetTripType intents. Date and time taps
 * are only forwarded to the four caller lambdas, so opening the pickers is left to the caller.
 */
@Composable
internal fun DateAndTimeCard(
    state: BookingTypeState,
    model: BookingTypeViewModel,
    onPickupDateClick: () -> Unit,
    onPickupTimeClick: () -> Unit,
    onReturnDateClick: () -> Unit,
    onReturnTimeClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Trip Type Section
        Text(
            text = "Trip Type",
            fontSize = 14.sp,
            color = KumCharterAppColors.gray3,
            fontWeight = FontWeight.Medium
        )

        // Both cards derive isSelected from the same state.isOneWay flag, so exactly one of them
        // is always highlighted. The one-way card sends SetTripType(true) and the return card
        // sends SetTripType(false).
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            TripTypeOptionCard(
                modifier = Modifier.weight(1f),
                isSelected = state.isOneWay,
                unselectedIcon = AppDrawable.IC_ONE_WAY_TRIP,
                selectedIcon = AppDrawable.IC_ONE_WAY_TRIP_SELECTED,
                label = "One-way Trip",
                onClick = { model.processIntent(BookingTypeIntent.SetTripType(true)) }
            )

            TripTypeOptionCard(
                modifier = Modifier.weight(1f),
                isSelected = !state.isOneWay,
                unselectedIcon = AppDrawable.IC_RETURN_TRIP,
                selectedIcon = AppDrawable.IC_RETURN_TRIP_SELECTED,
                label = "Return Trip",
                onClick = { model.processIntent(BookingTypeIntent.SetTripType(false)) }
            )
        }

        // Pick-up Date & Time Section
        Text(
            text = "Pick-up Date & Time",
            fontSize = 14.sp,
            color = KumCharterAppColors.gray3,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(top = 8.dp)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each field card has weight 1f, so the date and time cards split the row width
            // equally after the 8dp gap.
            DateOrTimeFieldCard(
                modifier = Modifier.weight(1f),
                icon = AppDrawable.IC_DATE,
                onClick = onPickupDateClick
            ) {
                // ifEmpty swaps in the placeholder only when formatSelectedDate returns an empty
                // string. Any non-empty result is shown as is.
                val dateText = state.formatSelectedDate()
                Text(
                    text = dateText.ifEmpty { "Select pick-up date" },
                    fontSize = 14.sp,
                    color = KumCharterAppColors.gray3,
                    fontWeight = FontWeight.Normal
                )
            }

            DateOrTimeFieldCard(
                modifier = Modifier.weight(1f),
                icon = AppDrawable.IC_TIME_DARK,
                onClick = onPickupTimeClick
            ) {
                // selectedTime is destructured as (hour, minute) and converted from 24-hour to
                // 12-hour form. For example, (0, 5) gives "12:05 AM", (12, 30) keeps hour 12 and
                // gives "12:30 PM", and (15, 7) gives "3:07 PM". A null selectedTime shows the
                // placeholder.
                Text(
                    text = state.selectedTime?.let { (hour, minute) ->
                        val amPm = if (hour < 12) "AM" else "PM"
                        val displayHour = when {
                            hour == 0 -> 12
                            hour > 12 -> hour - 12
                            else -> hour
                        }
                        // padStart pads the minute to two digits, so minute 7 becomes "07".
                        // Minutes already two digits long are left unchanged.
                        val displayMinute = minute.toString().padStart(2, '0')
                        "$displayHour:$displayMinute $amPm"
                    } ?: "Select pick-up time",
                    fontSize = 14.sp,
                    color = KumCharterAppColors.gray3,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // Return Date & Time Section (only visible when Return Trip is selected)
        if (!state.isOneWay) {
            // This header and row are composed only inside the !state.isOneWay branch. Switching
            // to one-way removes them from composition entirely, rather than hiding them.
            Text(
                text = "Return Date & Time",
                fontSize = 14.sp,
                color = KumCharterAppColors.gray3,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(top = 8.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                DateOrTimeFieldCard(
                    modifier = Modifier.weight(1f),
                    icon = AppDrawable.IC_DATE,
                    onClick = onReturnDateClick
                ) {
                    val returnDateText = state.formatReturnDate()
                    Text(
                        text = returnDateText.ifEmpty { "Select return date" },
                        fontSize = 14.sp,
                        color = KumCharterAppColors.gray3,
                        fontWeight = FontWeight.Normal
                    )
                }

                DateOrTimeFieldCard(
                    modifier = Modifier.weight(1f),
                    icon = AppDrawable.IC_TIME_DARK,
                    onClick = onReturnTimeClick
                ) {
                    // This uses the same 24-to-12-hour conversion as the pick-up time, applied to
                    // returnTime. Both copies have to be changed together to keep the two fields
                    // displaying alike.
                    Text(
                        text = state.returnTime?.let { (hour, minute) ->
                            val amPm = if (hour < 12) "AM" else "PM"
                            val displayHour = when {
                                hour == 0 -> 12
                                hour > 12 -> hour - 12
                                else -> hour
                            }
                            val displayMinute = minute.toString().padStart(2, '0')
                            "$displayHour:$displayMinute $amPm"
                        } ?: "Select return time",
                        fontSize = 14.sp,
                        color = KumCharterAppColors.gray3,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }

        // Footer note
        Text(
            text = "*Bookings must be made at least 12 hours in advance.",
            fontSize = 12.sp,
            fontStyle = FontStyle.Italic,
            color = KumCharterAppColors.textGray
        )
    }
}

/**
 * A bordered, tappable field that lays out caller-supplied content on the left and a 32dp icon on
 * the right. SpaceBetween pushes the two to opposite ends of the row.
 */
@Composable
private fun DateOrTimeFieldCard(
    modifier: Modifier = Modifier,
    icon: AppDrawable,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, KumCharterAppColors.gray1)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // content is composed before the Image, which is what places the text on the left edge
            // and the icon on the right.
            content()
            Image(
                painter = painterFor(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
        }
    }
}

/**
 * Shows a location line that switches to placeholder styling when the value is null or blank. When
 * onHeightChanged is given, it reports the text's laid-out height in dp after each layout.
 */
@Composable
private fun LocationInputView(
    isPickup: Boolean,
    value: String?,
    placeholder: String,
    onClick: () -> Unit,
    onHeightChanged: ((Dp) -> Unit)?,
    density: Density
) {
    // isEmpty drives all four style choices below: gray colour, 14sp size, italic and normal
    // weight for an empty value; gray3, 16sp, upright and medium weight otherwise.
    val isEmpty = value.isNullOrBlank()
    // A null or blank value falls back to the placeholder text.
    val text = value?.takeIf { it.isNotBlank() } ?: placeholder
    // Reports the measured text height to the caller
    val measuredModifier = if (onHeightChanged != null) Modifier.onGloballyPositioned { coordinates ->
        onHeightChanged(with(density) { coordinates.size.height.toDp() })
    } else {
        Modifier
    }
    // maxLines = 2 caps the line height, so any height reported upward covers at most two lines of
    // text.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .then(measuredModifier),
        color = if (isEmpty) KumCharterAppColors.textGray else KumCharterAppColors.gray3,
        fontSize = if (isEmpty) 14.sp else 16.sp,
        fontStyle = if (isEmpty) FontStyle.Italic else FontStyle.Normal,
        fontWeight = if (isEmpty) FontWeight.Normal else FontWeight.Medium,
        maxLines = 2
    )
}

/**
 * A route card with the pickup and dropoff texts in the middle, a pickup-to-dropoff icon column on
 * the left and a swap image on the right. Tapping the swap image sends ToggleTripDirection, and
 * tapping either text sends the matching Select…Location intent.
 */
@Composable
internal fun RouteInformationCard(
    strings: LocalizedStrings,
    state: BookingTypeState,
    model: BookingTypeViewModel
) {
    // Measured heights used to size the connector segment between the icons
    var pickupHeight by remember { mutableStateOf(0.dp) }
    // dividerHeight is read from onGloballyPositioned placed before the padding modifier, so it
    // measures the divider's outer size. That size is 1dp of line plus 12dp above and below, for
    // 25dp in total.
    var dividerHeight by remember { mutableStateOf(0.dp) }
    // density converts the pixel sizes from layout coordinates into dp before they are stored in
    // state.
    val density = LocalDensity.current
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, KumCharterAppColors.gray1),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Main row: icons column + content column + swap button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Left: icons joined by a vertical segment
                val segmentHeight = ((pickupHeight + dividerHeight) - 4.dp - 20.dp)
                // segmentHeight subtracts the pickup icon's footprint from pickupHeight +
                // dividerHeight: 20dp of icon plus its 2dp top and 2dp bottom padding. For
                // example, a 22dp pickup text and a 25dp divider give 47 − 24 = 23dp, so the line
                // ends where the dropoff icon's top padding begins.
                Column(
                    modifier = Modifier.width(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterFor(AppDrawable.IC_PICKUP),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(vertical = 2.dp)
                            .size(20.dp),
                    )
                    // maxOf clamps the segment height at zero. On the first pass both measured
                    // heights are still 0dp, which would give −24dp, so no segment is drawn until
                    // the measurements arrive.
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(maxOf(0.dp, segmentHeight))
                            .background(Color(0xFF3B3B3B))
                            .align(Alignment.CenterHorizontally),
                    )
                    Image(
                        painter = painterFor(AppDrawable.IC_DROPOFF),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(20.dp),
                    )
                }

                // Middle: location texts
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Only the pickup text reports its height, because the segment has to span the
                    // pickup text and the divider, and stop at the dropoff icon.
                    LocationInputView(
                        isPickup = true,
                        value = state.pickupDisplayName,
                        placeholder = strings.pickupPlaceholder(),
                        onClick = { model.processIntent(BookingTypeIntent.SelectPickupLocation) },
                        onHeightChanged = { height -> pickupHeight = height },
                        density = density,
                    )
                    // The measuring callback stores into dividerHeight state, which recomposes
                    // this card and recomputes segmentHeight whenever the divider's size changes.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                dividerHeight = with(density) { coordinates.size.height.toDp() }
                            }
                            .padding(vertical = 12.dp)
                    ) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(KumCharterAppColors.gray2)
                        )
                    }
                    // onHeightChanged is null here, so LocationInputView adds no measuring
                    // modifier for the dropoff text.
                    LocationInputView(
                        isPickup = false,
                        value = state.dropoffDisplayName,
                        placeholder = strings.dropoffPlaceholder(),
                        onClick = { model.processIntent(BookingTypeIntent.SelectDropoffLocation) },
                        onHeightChanged = null,
                        density = density,
                    )
                }

                // Right: swap button
                Image(
                    painter = painterFor(AppDrawable.IC_TOGGLE),
                    contentDescription = null,
                    modifier = Modifier
                        .width(15.dp)
                        .height(17.dp)
                        .align(Alignment.CenterVertically)
                        .clickable { model.processIntent(BookingTypeIntent.ToggleTripDirection) },
                )
            }
        }
    }
}
