/*
 * Holds fixed composable lambdas for lazy-list items on the location selection screen: two
 * centered, brand-colored progress spinners and three gray section headers. Each lambda is a
 * property of a Kotlin object, so it is created once and the same instance is reused on every
 * call. The lambdas share no state and need no call order.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors

internal object ComposableSingletons {
    object LocationSelectionScreenKt {

        /**
         * The smaller spinner, a 24dp indicator in a full-width box with 20dp padding, so the row
         * is about 64dp tall.
         */
        val loadingIndicatorLambda: @Composable LazyItemScope.() -> Unit = {
            Box(Modifier.then(Modifier.fillMaxWidth()).padding(20.dp), Alignment.Center) {
                CircularProgressIndicator(Modifier.size(24.dp), KumCharterAppColors.brandPrimary)
            }
        }

        /**
         * The larger spinner, a 32dp indicator with 32dp padding, so the row is about 96dp tall.
         */
        val progressIndicatorLambda: @Composable LazyItemScope.() -> Unit = {
            Box(Modifier.then(Modifier.fillMaxWidth()).padding(32.dp), Alignment.Center) {
                CircularProgressIndicator(Modifier.size(32.dp), KumCharterAppColors.brandPrimary)
            }
        }

        /**
         * Header style shared with the other two labels: gray 14sp medium text with 4dp above and
         * below.
         */
        val recentLabelLambda: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "Recent",
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                color = KumCharterAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        val quickSelectLabelLambda: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "Quick Select",
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
                color = KumCharterAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        /**
         * Its 16dp top padding, against 4dp on the other headers, adds space above this section.
         */
        val otherLocationsLabelLambda: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "Other Locations",
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                color = KumCharterAppColors.gray3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
