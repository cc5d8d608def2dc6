/*
 * Draws the summary header of a cancel-trip card: a coloured status tag at the start and the trip
 * id at the end. toStatusTagInfo turns the status into a tag description using the localized
 * strings. That one object supplies the tag's background colour, its label, and the colour shared
 * by the dot and the label. Nothing is stored between compositions, and the tag info is recomputed
 * from the constructor values each time.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.ui.components.AlignedText
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

class TripSummaryCardContent(
    private val status: TripDisplayStatus,
    private val strings: LocalizedStrings,
    private val tripId: String
) {

    @Composable
    fun composeSummaryContent(scope: ColumnScope) {
        // Computing this once and reusing it keeps the background, dot and label consistent for
        // the same status.
        val statusTagInfo = status.toStatusTagInfo(strings)

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // fillMaxWidth together with SpaceBetween pushes the tag to the start and the trip id
            // to the end, whatever their widths.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // background comes before padding in the modifier chain, so the 20dp rounded pill
                // covers the 12dp by 6dp inner padding too. Reversing the order would paint only
                // behind the content.
                Row(
                    modifier = Modifier
                        .background(
                            statusTagInfo.backgroundColorValue,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Round status dot in the tag's text color
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(statusTagInfo.textColorValue, CircleShape)
                    )
                    // An 8dp gap separates the 6dp dot from the label.
                    Spacer(Modifier.width(8.dp))
                    AlignedText(
                        text = statusTagInfo.textValue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        color = statusTagInfo.textColorValue
                    )
                }

                // The id gets a leading hash sign, so a tripId of 1042 renders as #1042.
                Text(
                    text = "#$tripId",
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
            }
        }
    }
}
