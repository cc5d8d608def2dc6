/*
 * Wraps a phone text field in a bordered box whose border color shows whether the number is
 * verified. The caller supplies the inner text field, and the box places it at the start, centered
 * vertically, inside 12 dp of horizontal padding.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class PersonalInformationFieldDecoration(
    private val isPhoneVerified: Boolean,
) {
    @Composable
    fun RowScope.PhoneFieldDecoration(
        innerTextField: @Composable () -> Unit,
    ) {
        // weight(1f) needs RowScope, so the box takes the row's remaining width. Only the end
        // corners are rounded, which leaves the start edge square against whatever comes before it
        // in the row.
        Box(
            Modifier
                .weight(1f)
                .height(44.dp)
                .border(
                    width = 1.dp,
                    color =
                        if (isPhoneVerified) {
                            // A verified number gets this fixed border color, and any unverified
                            // state gets the other one.
                            Color(0XFFD1D5DB)
                        } else {
                            Color(0XFFEF4444)
                        },
                    shape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp),
                )
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            innerTextField()
        }
    }
}
