/*
 * Builds two reusable list-item lambdas for a lazy list: one wraps showCrossBorderPermitsCard() in
 * a padded, centered box, and the other draws a white route header with a title and subtitle. Each
 * getter returns a fresh composable lambda with a LazyItemScope receiver, so a caller can hand it
 * straight to a lazy list's item slot. Neither holds state, and they can be called in any order.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

object ChooseTaxiCountrySingletons {

    /**
     * Without fillMaxWidth the box wraps its content, so only the 15 dp side inset changes the
     * layout.
     */
    fun getPaddedBoxItem(): @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.padding(horizontal = 15.dp),
            contentAlignment = Alignment.Center
        ) {
            showCrossBorderPermitsCard()
        }
    }

    /**
     * Background comes before padding in the chain, so the white fill also covers the 15 dp and 20
     * dp insets around the text.
     */
    fun getRouteHeaderItem(): @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 15.dp, vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Select Your Route",
                    color = CrossBorderAppColors.gray3,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Separates the 16 sp bold title from the 14 sp subtitle by 4 dp.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Choose the taxi according to the direction of your travel",
                    color = CrossBorderAppColors.gray3,
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                )
            }
        }
    }
}
