/*
 * The cards of the taxi-country screen: one card per taxi (Singapore taxi, Johor Bahru taxi) that
 * shows its route and is outlined in the secondary colour while selected, and a notice card about
 * the cross-border permits the taxis carry. A tap on a taxi card goes to the caller's onClick.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * The caller owns the selection state: isSelected only picks the border style, and a tap only
 * calls onClick, so the card looks selected only after the caller passes true back in.
 */
@Composable
fun showSgTaxiCard(isSelected: Boolean, onClick: () -> Unit) =
    TaxiCountryCard("Singapore Taxi", "Singapore → Johor Bahru", isSelected, onClick)

/**
 * Same card as the Singapore one, with the title and route text reversed.
 */
@Composable
fun showJbTaxiCard(isSelected: Boolean, onClick: () -> Unit) =
    TaxiCountryCard("Johor Bahru Taxi", "Johor Bahru → Singapore", isSelected, onClick)

/**
 * Both public taxi cards go through here, so their look stays the same and they differ only in
 * title and route text.
 */
@Composable
private fun TaxiCountryCard(title: String, route: String, isSelected: Boolean, onClick: () -> Unit) {
    // clickable sits on the card's modifier, so a tap anywhere across the full width counts. A
    // selected card gets a 2dp border in secondaryColor, and an unselected one gets a 1dp border
    // in gray1.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.white),
        border = BorderStroke(if (isSelected) 2.dp else 1.dp, if (isSelected) CrossBorderAppColors.secondaryColor else CrossBorderAppColors.gray1)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The title is bold 16sp in gray3, and the route under it is 14sp in gray4, with a 4dp
            // gap between them.
            Text(text = title, color = CrossBorderAppColors.gray3, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = route, color = CrossBorderAppColors.gray4, fontSize = 14.sp)
        }
    }
}

/**
 * The permits card has no click handler and no border; only its lightBlue container sets it apart
 * from the taxi cards.
 */
@Composable
fun showCrossBorderPermitsCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CrossBorderAppColors.lightBlue)
    ) {
        Text(
            text = "All taxis hold the permits to cross the border between Singapore and Malaysia.",
            modifier = Modifier.padding(16.dp),
            color = CrossBorderAppColors.textBlue,
            fontSize = 13.sp
        )
    }
}
