/*
 * Draws the label row of a subject picker: the chosen subject's display name, or a placeholder
 * when none is chosen, on one side and a small chevron icon on the other. The subject is fixed
 * when the object is built, so showing a different choice needs a new instance.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.foundation.layout.Arrangement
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
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.IconProvider

/**
 * Card content showing the selected subject (or a placeholder) next to a dropdown chevron.
 */
class SubjectLabelContent(
    private val selectedSubject: SupportSubject?
) {
    /**
     * As an operator invoke, it is called like a function, for example content(this) inside a
     * Column.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Full width with SpaceBetween puts the text at the start edge and the chevron at the end
        // edge, centred vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null subject shows the placeholder in normal weight, while a chosen subject shows
            // its displayName in medium weight, both in the same gray.
            Text(
                text = selectedSubject?.displayName ?: "Select a topic",
                color = CrossBorderAppColors.gray3,
                fontSize = 16.sp,
                fontWeight = if (selectedSubject != null) FontWeight.Medium else FontWeight.Normal
            )
            // With no content description, screen readers skip the chevron and rely on the text
            // beside it.
            Icon(
                imageVector = IconProvider.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CrossBorderAppColors.secondaryColor
            )
        }
    }
}
