/*
 * Shows a sample of the theme's type scale in a padded column. Display, headline and title styles
 * come first, then body styles, then label styles, with a divider between each group.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object TypographyScaleContent {
    @Composable
    internal fun ColumnScope.renderTypographyScale() {
        // Children sit 6 dp apart, inside 20 dp of padding on every side. Each divider adds 4 dp
        // above and below itself, so its line sits 10 dp from the texts next to it.
        Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            // The explicit fontWeight and color arguments override the matching values in the
            // passed style. For example, Display is bold whatever weight displayLarge defines.
            Text("Display", style = MaterialTheme.typography.displayLarge, fontWeight = FontWeight.Bold)
            Text("Headline", style = MaterialTheme.typography.headlineLarge)
            Text("Title Large", style = MaterialTheme.typography.titleLarge)
            Text("Title Medium", style = MaterialTheme.typography.titleMedium)
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
            Text("Body Large — The quick brown fox jumps over the lazy dog.", style = MaterialTheme.typography.bodyLarge)
            Text("Body Medium — Supporting text for secondary information.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
            Text("LABEL LARGE", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Medium)
            Text("LABEL SMALL", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
