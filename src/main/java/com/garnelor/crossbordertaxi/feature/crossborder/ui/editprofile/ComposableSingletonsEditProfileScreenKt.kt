/*
 * Provides a shared decoration for edit-profile text fields that wraps the inner input in a
 * full-width, 44dp-high box with a 1dp rounded gray border.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

/**
 * Padding comes after the border, so the outline hugs the outer edge while the text sits 12dp
 * inside it.
 */
val textFieldDecorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The inner field must be invoked exactly once for the input to appear. It is placed at
        // the vertically centered start edge.
        innerTextField()
    }
}
