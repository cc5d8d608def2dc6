/*
 * Draws the subject picker row. The chosen subject's name, or a prompt when none is chosen, sits
 * at the left, and a down chevron sits at the right. SpaceBetween pushes the two apart.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import com.garnelor.crossbordertaxi.shared.platform.IconProvider

internal class SubjectRow(private val selectedSubject: SupportSubject?) {
	@Composable
	fun ColumnScope.renderSubjectRow() {
		Row(
			modifier =
				Modifier
					.fillMaxSize()
					.padding(horizontal = 12.dp, vertical = 12.dp),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically,
		) {
			Text(
				text = selectedSubject?.displayName ?: "Select a topic",
				color = KumCharterAppColors.gray3,
				fontSize = 16.sp,
				fontWeight = if (selectedSubject != null) FontWeight.Medium else FontWeight.Normal,
			)

			Icon(
				imageVector = IconProvider.chevronDown,
				contentDescription = null,
				modifier = Modifier.size(16.dp),
				tint = KumCharterAppColors.brandSecondary,
			)
		}
	}
}
