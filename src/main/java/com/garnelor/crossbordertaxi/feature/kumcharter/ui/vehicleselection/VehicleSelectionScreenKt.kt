/*
 * Renders the pieces of a vehicle selection list: a full-width "Continue" button bar and a card
 * per vehicle option. Neither composable holds state. The caller passes `enabled` to the bar and
 * `selected` to each card, and receives taps through the `onClick` lambdas, so it decides which
 * option is chosen and when continuing is allowed. Each card shows an image picked by the option's
 * seat count, the name and subtitle, a passengers-only chip, one chip per luggage option, and the
 * price on the right.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/**
 * Used only for the 1dp border of an unselected card.
 */
private val cardBorderColor = Color(0xFFDDDDDD)
/**
 * Shared fill for the chips and for the disabled button, so a disabled "Continue" matches the chip
 * backgrounds.
 */
private val chipBackground = Color(0xFFF3F4F6)

@Composable
internal fun ContinueBottomBar(enabled: Boolean, onClick: () -> Unit) {
    // The white background and 10dp padding surround the button, so it sits on a white strip
    // rather than directly on whatever lies behind it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(100.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (enabled) KumCharterAppColors.brandSecondary else chipBackground,
                disabledContainerColor = chipBackground,
                disabledContentColor = KumCharterAppColors.gray3
            )
        ) {
            // This explicit black is used whether or not the button is enabled, because it
            // overrides the content color the button supplies.
            Text(
                text = "Continue",
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp
            )
        }
    }
}

@Composable
internal fun VehicleOptionCard(
    option: VehicleOption,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole card is the tap target. It only forwards the tap, and the border changes once the
    // caller passes `selected` back as true.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = if (selected) {
            BorderStroke(2.dp, KumCharterAppColors.brandSecondary)
        } else {
            BorderStroke(1.dp, cardBorderColor)
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The picture depends only on `farePaxCount`, not on the vehicle name, which serves
            // only as the accessibility description. The 65dp square is filled by cropping.
            Image(
                painter = painterFor(VehicleSelectionScreen.vanDrawableForSeats(option.farePaxNo)),
                contentDescription = option.name,
                modifier = Modifier
                    .size(65.dp)
                    .clip(RoundedCornerShape(3.dp)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(18.dp))

            // `weight(1f)` lets the text column take all width left after the image, the spacers
            // and the price. Long subtitles or chips then wrap inside it and never push the price
            // off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = option.name,
                    color = KumCharterAppColors.gray3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = option.subtitle,
                    color = KumCharterAppColors.gray4,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Chip for the passengers-only option
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .border(1.dp, KumCharterAppColors.gray5, RoundedCornerShape(5.dp))
                        .background(chipBackground)
                        .padding(horizontal = 12.dp, vertical = 5.dp)
                ) {
                    Image(
                        painter = painterFor(AppDrawable.IC_PAX_ONLY),
                        contentDescription = "no luggage icon",
                        modifier = Modifier
                            .width(18.7.dp)
                            .height(15.dp),
                        contentScale = ContentScale.Crop
                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    Text(
                        text = option.noLuggageOption,
                        color = KumCharterAppColors.gray4,
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }

                // Each luggage option gets its own chip with a 3dp gap above it. An empty list
                // leaves only the passengers-only chip; two entries add two stacked chips.
                option.withLuggageOptions.forEach { vehicleWithLuggageOption ->
                    Spacer(modifier = Modifier.height(3.dp))

                    // Chip for each passengers-with-luggage option
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, KumCharterAppColors.gray5, RoundedCornerShape(5.dp))
                            .background(chipBackground)
                            .padding(horizontal = 12.dp, vertical = 5.dp)
                    ) {
                        Image(
                            painter = painterFor(AppDrawable.IC_PAX_WITH_LUGGAGE),
                            contentDescription = "pax with luggage icon",
                            modifier = Modifier
                                .width(16.dp)
                                .height(15.dp),
                            contentScale = ContentScale.Crop
                        )

                        Spacer(modifier = Modifier.width(7.7.dp))

                        Text(
                            text = vehicleWithLuggageOption,
                            color = KumCharterAppColors.gray4,
                            fontSize = 12.sp,
                            lineHeight = 17.sp
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // The price follows an 8dp gap and is top-aligned, so it lines up with the vehicle
            // name rather than with the middle of the card.
            Text(
                text = option.priceDisplay,
                color = KumCharterAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                modifier = Modifier.align(Alignment.Top)
            )
        }
    }
}
