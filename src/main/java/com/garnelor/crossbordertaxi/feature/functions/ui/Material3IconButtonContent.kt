/*
 * Fills a button's row content with an add icon, a gap, then the label "With Icon".
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object Material3IconButtonContent {
    @Composable
    fun RowScope.content() {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the text beside it.
        Icon(imageVector = Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp))
        // A fixed 8 dp gap keeps the 18 dp icon from touching the label.
        Spacer(modifier = Modifier.width(8.dp))
        Text("With Icon")
    }
}
