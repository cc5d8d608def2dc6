/*
 * Draws three private building blocks of a bookings screen: a two-segment Upcoming/Completed
 * selector, an empty-state panel with a booking button, and a clickable card for one trip. None of
 * them hold state. The selected tab and trip data come in as parameters, and every tap goes out
 * through a callback, so the caller owns tab switching and navigation. The file-level colour
 * constants are shared among all three, and the route section of the card fills the pick-up and
 * drop-off slots of KumCharterRouteInformationDisplay.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.components.KumCharterRouteInformationDisplay
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.UpcomingTripDisplay
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * Palette shared by the composables below. Changing one value restyles every place that uses it;
 * for example, cardBorder is both the card outline and the divider colour, and it is also passed
 * to the route display.
 */
private val outlineColor = Color(0xFF79747E)
private val tabSelectedBg = Color(0xFFD2E6FF)
private val textPrimary = Color(0xFF262626)
private val textSecondary = Color(0xFF595959)
private val statusAmberBg = Color(0xFFFEF3C7)
private val statusAmberText = Color(0xFFD88A06)
private val cardBorder = Color(0xFFDDDDDD)
private val chipBg = Color(0xFFF3F4F6)
private val chipBorder = Color(0xFFE5E7EB)
private val emptyTitle = Color(0xFF1F2937)
private val emptySubtitle = Color(0xFF6B7280)
private val emptyIcon = Color(0xFF9CA3AF)
private val whereToNextBlue = Color(0xFF006BA6)

/**
 * Segmented pill with two equal halves. The selected half gets tabSelectedBg and a darker label,
 * and the other stays white with textPrimary. For tab = UPCOMING, the left half is highlighted and
 * the right is plain. Taps on either half always invoke that half's callback, even if it is
 * already selected.
 */
@Composable
internal fun TabRow(
    tab: MyBookingTab,
    onUpcomingClick: () -> Unit,
    onCompletedClick: () -> Unit,
) {
    // The 15.dp padding on each side means the pill spans the full width minus 30.dp.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // The outer clip and border draw the full pill outline around both halves. The 100.dp
        // radius exceeds the 24.dp half-height, so the ends come out fully round.
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(100.dp))
                    .border(width = 1.dp, color = outlineColor, shape = RoundedCornerShape(100.dp)),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Left half of the pill: only the start corners are rounded
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(
                            RoundedCornerShape(
                                topStart = 100.dp,
                                bottomStart = 100.dp,
                            ),
                        )
                        .background(if (tab == MyBookingTab.UPCOMING) tabSelectedBg else Color.White)
                        .clickable(onClick = onUpcomingClick),
                contentAlignment = Alignment.Center,
            ) {
                // The label colour follows the same tab check as the background, so text and
                // highlight always switch together.
                Text(
                    text = "Upcoming",
                    color = if (tab == MyBookingTab.UPCOMING) Color(0xFF4A4459) else textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.1.sp,
                )
            }
            // Right half of the pill: only the end corners are rounded
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .height(48.dp)
                        .clip(
                            RoundedCornerShape(
                                topEnd = 100.dp,
                                bottomEnd = 100.dp,
                            ),
                        )
                        .background(if (tab == MyBookingTab.COMPLETED) tabSelectedBg else Color.White)
                        .clickable(onClick = onCompletedClick),
                contentAlignment = Alignment.Center,
            ) {
                // This mirrors the Upcoming label, keyed on COMPLETED instead.
                Text(
                    text = "Completed",
                    color = if (tab == MyBookingTab.COMPLETED) Color(0xFF4A4459) else textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.1.sp,
                )
            }
        }
    }
}

/**
 * Empty state for whichever tab has no bookings. Only the title depends on the tab, while the
 * subtitle and button are the same for both. The button reports taps through onClick and does not
 * navigate by itself.
 */
@Composable
internal fun EmptyTabContent(
    tab: MyBookingTab,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 60.dp, bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 31.5.dp by 36.dp size keeps the icon at the same proportions whatever the
        // drawable's intrinsic size.
        Image(
            painter = painterFor(AppDrawable.IC_NO_TRIPS_FOUND),
            contentDescription = "no trip found",
            modifier = Modifier.width(31.5.dp).height(36.dp),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The when is an exhaustive expression over MyBookingTab, so adding a tab value will not
        // compile until a title is given here.
        Text(
            text =
                when (tab) {
                    MyBookingTab.UPCOMING -> "No Pending Bookings"
                    MyBookingTab.COMPLETED -> "No Completed Bookings"
                },
            color = emptyTitle,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "You don't have any bookings at the moment.",
            color = emptySubtitle,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 23.sp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The button fills the available width at 48.dp high, matching the height of the tab
        // halves.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(100.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = whereToNextBlue,
                    contentColor = Color.White,
                ),
        ) {
            // The text is uppercased at runtime, so it reads "BOOK NEW TRIP".
            Text(text = "Book New Trip".uppercase(), textAlign = TextAlign.Center)
        }
    }
}

/**
 * Card for one trip, built top to bottom: a header with the status pill and booking id, a divider,
 * the route section with pick-up and drop-off slots, another divider, then a footer with the
 * summary date and price. A tap anywhere on the card calls onClick.
 */
@Composable
internal fun BookingCard(
    trip: UpcomingTripDisplay,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = Color.White,
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(width = 1.dp, color = cardBorder),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // SpaceBetween pushes the status pill to the start and the booking id to the end of
            // the header row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The background is applied before the padding, so the amber fill also covers
                    // the padded area around the dot and label.
                    Box(
                        modifier =
                            Modifier
                                .background(statusAmberBg, RoundedCornerShape(20.dp))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A 6.dp amber dot, clipped to a circle, drawn before the status text.
                            Box(
                                modifier =
                                    Modifier
                                        .size(6.dp)
                                        .clip(CircleShape)
                                        .background(statusAmberText),
                            )
                            Text(
                                text = trip.statusLabel,
                                color = statusAmberText,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                Text(
                    text = trip.bookingId,
                    color = textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = cardBorder,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // cardBorder is passed positionally as the first argument. The two lambdas supply the
            // pick-up and drop-off column contents.
            KumCharterRouteInformationDisplay(
                cardBorder,
                pickupContent = {
                    Text(
                        text = "PICK-UP",
                        color = textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    if (trip.pickUpAddress.isNotBlank()) {
                        // When an address exists, it is the bold primary line and the name becomes
                        // an optional secondary line.
                        Text(
                            text = trip.pickUpAddress,
                            color = textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )

                        // The name is shown only if it is non-blank and not identical to the
                        // address. With address "12 Main St" and name "Hotel", both lines appear;
                        // with address and name both "Hotel", the text appears once.
                        if (trip.pickUpName.isNotBlank() && trip.pickUpAddress != trip.pickUpName) {
                            Text(
                                text = trip.pickUpName,
                                color = textSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.sp,
                            )
                        }
                    } else {
                        // With a blank address, the name is promoted to the bold line. If the name
                        // is blank too, this Text renders an empty line.
                        Text(
                            text = trip.pickUpName,
                            color = textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(chipBg)
                                .padding(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        // The pick-up time chip always appears, even when pickUpDateTime is empty.
                        Text(
                            text = trip.pickUpDateTime,
                            color = textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 17.sp,
                        )
                    }
                },
                dropOffContent = {
                    Text(
                        text = "DROP-OFF",
                        color = textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    if (trip.dropOffAddress.isNotBlank()) {
                        // This mirrors the pick-up branch for the drop-off side.
                        Text(
                            text = trip.dropOffAddress,
                            color = textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )

                        // The name check here is isNotBlank, as on the pick-up side, so a name
                        // made only of spaces is not shown as a secondary line.
                        if (trip.dropOffName.isNotBlank() && trip.dropOffAddress != trip.dropOffName) {
                            Text(
                                text = trip.dropOffName,
                                color = textSecondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.sp,
                            )
                        }
                    } else {
                        // With a blank address, the drop-off name takes the bold line, as on the
                        // pick-up side.
                        Text(
                            text = trip.dropOffName,
                            color = textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    // The drop-off time chip is only shown when a time is known
                    if (trip.dropOffDateTime.isNotBlank()) {
                        // The spacer sits inside the condition, so no gap is left under the name
                        // when the chip is hidden.
                        Spacer(modifier = Modifier.height(8.dp))
                        Box(
                            modifier =
                                Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(chipBg)
                                    .padding(horizontal = 10.dp, vertical = 5.dp),
                        ) {
                            Text(
                                text = trip.dropOffDateTime,
                                color = textSecondary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 17.sp,
                            )
                        }
                    }
                },
            )
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 0.5.dp,
                color = cardBorder,
            )
            Spacer(modifier = Modifier.height(14.dp))
            // The footer uses SpaceBetween to push the summary date to the start and the price to
            // the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = trip.tripSummaryDateTime,
                    color = textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 17.sp,
                )
                // The price string is shown as given, with no formatting or currency added here.
                Text(
                    text = trip.price,
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
