/*
 * Draws one tappable row for a location option: a tinted icon slot on the left, then a column with
 * the option's label and a one-line subtitle. The data class holds the tap callback, the option
 * and an optional recent entry. Its LocationOptionContent is an extension on ColumnScope, so it
 * can only be called from inside a Column's content. The recent entry only affects which subtitle
 * appears, never the label or icon.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.KumCharterAppColors
import com.garnelor.crossbordertaxi.shared.platform.painterFor

internal data class LocationOptionCardContent(
    val onClick: () -> Unit,
    val locationOption: KumCharterLocationOption,
    val locationEntry: RecentLocationEntry?,
) {

    // Options that need an address input show the entry's own name as the
    // subtitle when it is set and differs from the label; otherwise the
    // option's details are shown.
    @Composable
    fun ColumnScope.LocationOptionContent() {
        // clickable comes before padding, so the 13dp padding lies inside the tap area and the
        // whole padded row responds to a tap.
        Row(
            modifier               = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(13.dp),
            verticalAlignment      = Alignment.CenterVertically,
            horizontalArrangement  = Arrangement.spacedBy(12.dp)
        ) {
            // A fixed 24dp slot holds the 18dp icon centred, so labels start at the same x
            // position in every row.
            Box(
                modifier         = Modifier.size(24.dp),
                contentAlignment = Alignment.Center
            ) {
                // With no content description, accessibility services skip the icon and read the
                // label text beside it.
                Icon(
                    painter           = painterFor(locationOption.icon),
                    contentDescription = null,
                    modifier          = Modifier.size(18.dp),
                    tint              = KumCharterAppColors.brandSecondary
                )
            }

            // weight(1f) gives the text column all width left after the 24dp slot and the 12dp
            // spacing.
            Column(
                modifier            = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text       = locationOption.name,
                    color      = KumCharterAppColors.gray3,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Medium
                )

                val saved = locationEntry?.displayName
                // Example: label "Home" with displayName "Home", null, empty or only spaces falls
                // through to the details; displayName "Office" shows "Office" in gray4.
                if (locationOption.needsAddressInput && !saved.isNullOrBlank() && saved != locationOption.name) {
                    Text(
                        text       = saved,
                        color      = KumCharterAppColors.gray4,
                        fontSize   = 12.sp
                    )
                } else {
                    Text(
                        text       = locationOption.description,
                        color      = when {
                            // Here details render in infoBlue only for address-input options that
                            // have no distinct saved name; other options use gray4.
                            locationOption.needsAddressInput -> KumCharterAppColors.infoBlue
                            else                               -> KumCharterAppColors.gray4
                        },
                        fontSize   = 12.sp
                    )
                }
            }

        }
    }
}
