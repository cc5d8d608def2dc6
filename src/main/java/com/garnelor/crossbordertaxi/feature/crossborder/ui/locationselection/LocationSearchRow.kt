/*
 * The two list pieces the location panel draws: the search field on the primary colour, which
 * hands every change of text on, and one tappable row per place, with its icon, name and address,
 * outlined when it is the selected place.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.painterFor

/** Search field; each change of text goes to onTextChange. */
@Composable
internal fun Search(text: String, onTextChange: (String) -> Unit, placeholder: String) {
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        singleLine = true,
        placeholder = { Text(placeholder) },
        shape = RoundedCornerShape(10.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White
        ),
        modifier = Modifier.fillMaxWidth()
    )
}

/** One place in the list; a selected row gets a blue outline. */
@Composable
internal fun LocationOptionRow(item: LocationOption, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(BorderStroke(1.dp, if (selected) CrossBorderAppColors.primaryColor else CrossBorderAppColors.borderBlue), RoundedCornerShape(10.dp))
            .clickable { onClick() }
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterFor(item.drawable), contentDescription = null, tint = CrossBorderAppColors.primaryColor, modifier = Modifier.size(24.dp))
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(item.name, color = CrossBorderAppColors.darkBlue, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            if (item.address.isNotEmpty()) {
                Text(item.address, color = CrossBorderAppColors.textGray, fontSize = 12.sp)
            }
        }
    }
}
