/*
 * Lays out a padded, full-width column with a bold heading and then two feature rows built by
 * showFeatureRow. Each row gets its own title, description, icon, and background and border colour
 * pair. A 17 dp spacer follows the heading and a 22 dp spacer separates the rows.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

@Composable
internal fun ColumnScope.renderFeatureColumn() {
    // The inner Column stacks its own children, so the receiving ColumnScope places this whole
    // block as one item.
    Column(modifier = Modifier.fillMaxWidth().padding(17.dp)) {
        Text(
            "Why Choose Kumcharter?",
            modifier = Modifier.fillMaxWidth(),
            color = IntroTitleGray,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(17.dp))
        showFeatureRow(
            title = "Private & Exclusive",
            description = "The whole vehicle is yours. No sharing with strangers.",
            iconResId = AppDrawable.IC_EXCLUSIVE,
            bgColor = FeatureBlueBg,
            borderColor = FeatureBlueBorder
        )
        Spacer(modifier = Modifier.height(22.dp))
        // To add a feature, repeat this pattern: a spacer, then another showFeatureRow call with a
        // matching colour pair.
        showFeatureRow(
            title = "Fixed Upfront Pricing",
            description = "Know exactly what you pay before you book. No hidden meters.",
            iconResId = AppDrawable.IC_FIXED_PRICE,
            bgColor = FeatureGreenBg,
            borderColor = FeatureGreenBorder
        )
    }
}
