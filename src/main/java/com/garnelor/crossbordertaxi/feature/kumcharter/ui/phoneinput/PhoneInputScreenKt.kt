/*
 * Builds the pieces of a phone-verification form in Compose: a header with an icon and a title, a
 * card that takes a full name and a phone number with a country-code picker, and a bottom bar
 * holding the submit button. Every function here is stateless except the country-code dropdown.
 * Field values, the chosen CountryCode and the button's enabled and loading flags all come from
 * the caller, and every edit flows back out through the onFullNameChange, onPhoneNumberChange and
 * onCountryCodeSelect callbacks. Text edits pass through the sanitize helpers, which drop line
 * breaks before the callbacks see them. The dropdown keeps only its own open/closed flag, and
 * picking an entry reports the code and then closes the menu.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.AppDrawable
import com.garnelor.crossbordertaxi.shared.platform.painterFor
import com.garnelor.crossbordertaxi.shared.ui.base.PrimaryButton
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings

/**
 * Draws a white bar whose children share one Box aligned top-start: a 1dp gray1 line is drawn
 * first, then the button. The button's 10dp vertical padding places it below that line, so the
 * line stays visible as a divider. enabled, isLoading and onClick are passed unchanged to
 * primaryButton, and the label comes from strings.
 */
@Composable
internal fun bottomSection(
    enabled: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
    strings: LocalizedStrings
) {
    Box(
        modifier =Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment =Alignment.TopStart
    ) {

        // 🔹 TOP BORDER
        Box(
            modifier =Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(CrossBorderAppColors.gray1)
        )

        // 🔹 BUTTON
        PrimaryButton(
            modifier =Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .padding(0.dp),
            enabled = enabled,
            text = strings.phoneInputButtonText(),
            isLoading = isLoading,
            containerColor = CrossBorderAppColors.secondaryColor,
            onClick = onClick
        )
    }
}

/**
 * Removes every line feed and carriage return before reporting the value, so a pasted "ab\r\ncd"
 * reaches onFullNameChange as "abcd". No space is put in place of the removed characters.
 */
private fun sanitizeFullName(onFullNameChange: (String) -> Unit, value: String) {
    // Strip line breaks so the field stays single-line
    val sanitized = value.replace("\n", "").replace("\r", "")
    // The callback always gets the stripped string and never the raw input, so caller state fed by
    // this path holds no line breaks.
    onFullNameChange(sanitized)
}

/**
 * Does the same stripping for the phone field. Only line breaks are removed, so spaces, dashes, a
 * plus sign or letters pass through: "555\n12 34" becomes "55512 34".
 */
private fun sanitizePhoneNumber(onPhoneNumberChange: (String) -> Unit, value: String) {
    val sanitized = value.replace("\n", "").replace("\r", "")
    onPhoneNumberChange(sanitized)
}

/**
 * Lays out the contact card only from values and callbacks supplied by the caller and stores
 * nothing itself. Both text fields are controlled, so a typed character appears only after the
 * caller updates fullName or phoneNumber and this recomposes.
 */
@Composable
internal fun contactInformationCard(
    fullName: String,
    phoneNumber: String,
    selectedCountryCode: CountryCode,
    onFullNameChange: (String) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onCountryCodeSelect: (CountryCode) -> Unit,
    strings: LocalizedStrings
) {
    val cardShape= RoundedCornerShape(12.dp) // rounded-xl
    Card(
        modifier =Modifier.fillMaxWidth(),
        shape = cardShape,
        colors = CardDefaults.cardColors(
            containerColor =Color.White
        ),
        border = BorderStroke(1.dp, CrossBorderAppColors.gray1) // border: 1px solid var(--gray-1);
    ) {
        Column(
            modifier =Modifier.padding(17.dp), // padding 17
            verticalArrangement = Arrangement.spacedBy(16.dp) // gap 16
        ) {

            // -------------------------- FULL NAME --------------------------
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = strings.fullNameLabel(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
                // The value comes from fullName and edits go out through sanitizeFullName. While
                // fullName is empty, the text style uses the same colour value as the placeholder;
                // once it has any character, it switches to gray3.
                BasicTextField(
                    value = fullName,
                    onValueChange = { sanitizeFullName(onFullNameChange, it) },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = if (fullName.isEmpty()) Color(0xFFCCCCCC) else CrossBorderAppColors.gray3,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    decorationBox = { innerTextField ->
                        renderFullNamePlaceholder(innerTextField, fullName, strings)
                    }
                )
            }
            // -------------------------- PHONE NUMBER WITH COUNTRY CODE --------------------------
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = strings.phoneNumberLabel(), color = CrossBorderAppColors.gray3, fontSize = 12.sp)
                // There is no gap between the dropdown and the phone field, so the dropdown's
                // start-rounded border and the field's end-rounded border meet as one 44dp-high
                // control.
                Row(
                    modifier =Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp) // flex (no gap)
                ) {

                    // Country code dropdown
                    countryCodeDropdown(
                        code = selectedCountryCode,
                        onCountryCodeSelect = onCountryCodeSelect,strings = strings
                    )

                    // Works like the name field, but the colour switch is keyed on phoneNumber and
                    // matches this field's own placeholder colour value. No imeAction is set here.
                    BasicTextField(
                        value = phoneNumber,
                        modifier = Modifier.weight(1f),
                        onValueChange = { sanitizePhoneNumber(onPhoneNumberChange, it) },
                        singleLine = true,
                        textStyle = TextStyle(
                            color = if (phoneNumber.isEmpty()) Color(0xFFADAEBC) else CrossBorderAppColors.gray3,
                            fontSize = 14.sp
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        decorationBox = { innerTextField ->
                            renderPhoneNumberPlaceholder(innerTextField, phoneNumber, strings)
                        }
                    )
                }
                // helper text under the Row
                Text(
                    text = strings.phoneNumberHelperText(),
                    color = CrossBorderAppColors.gray3,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Decoration for the name field: a 44dp bordered box with 12dp side padding. The placeholder Text
 * is drawn only while fullName is empty. innerTextField is called after it, so the field's own
 * text and cursor sit on top in the same CenterStart slot.
 */
@Composable
private fun renderFullNamePlaceholder(
    innerTextField: @Composable () -> Unit,
    fullName: String,
    strings: LocalizedStrings
) {
    Box(
        modifier =Modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        contentAlignment =Alignment.CenterStart
    ) {
        if (fullName.isEmpty()) {
            Text(
                text = strings.fullNamePlaceholder(),
                color = Color(0xFFCCCCCC),
                fontSize = 14.sp
            )
        }
        // BasicTextField expects innerTextField to be called once from its decorationBox. Without
        // this call, only the border and placeholder would show and nothing could be typed.
        innerTextField()
    }
}

/**
 * Takes RowScope as it is drawn for the phone field, whose weight(1f) in the row makes this box
 * fill all the width left after the 63dp country-code box. Its border rounds only the end corners, mirroring the dropdown box's start
 * corners. The placeholder works as in renderFullNamePlaceholder but is keyed on phoneNumber.
 */
@Composable
private fun RowScope.renderPhoneNumberPlaceholder(
    innerTextField: @Composable () -> Unit,
    phoneNumber: String,
    strings: LocalizedStrings
) {
    Box(
        modifier =Modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(
                1.dp,
                Color(0xFFD1D5DB),
                RoundedCornerShape(
                    topEnd = 8.dp,
                    bottomEnd = 8.dp,
                    topStart = 0.dp,
                    bottomStart = 0.dp
                )
            )
            .padding(horizontal = 12.dp),
        contentAlignment =Alignment.CenterStart
    ) {
        if (phoneNumber.isEmpty()) {
            Text(
                text = strings.phoneNumberPlaceholder(),
                color = Color(0xFFADAEBC),
                fontSize = 14.sp
            )
        }
        innerTextField()
    }
}

/**
 * Shows the selected code.code with an arrow in a fixed 63dp by 44dp box, and tapping the box
 * opens a DropdownMenu listing every CountryCode. The open flag lives only here through remember,
 * so it starts closed whenever this enters the composition. The selected code belongs to the
 * caller and is only reported through onCountryCodeSelect.
 */
@Composable
private fun countryCodeDropdown(
    code: CountryCode,
    onCountryCodeSelect: (CountryCode) -> Unit,
    strings: LocalizedStrings
) {
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier =Modifier
    ) {
        // 🔹 CLICKABLE BOX
        Box(
            modifier =Modifier
                .width(63.dp)
                .height(44.dp)
                .background(CrossBorderAppColors.transparent)
                .border(
                    width = 1.dp,
                    color = Color(0xFFD1D5DB),
                    shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                )
                .clickable { expanded = true },
            contentAlignment =Alignment.Center
        ) {
            // The Row fills the box's width with default start arrangement, so the code text and
            // the 15.2dp arrow line up from the start edge rather than being centred by the box's
            // contentAlignment.
            Row(
                modifier =Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = code.code,
                    color = Color(0xFF374151),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The arrow turns 180 degrees while the menu is open and back to 0 when it closes,
                // driven by the same expanded flag as the menu.
                Image(
                    painter = painterFor(AppDrawable.IC_DROP_DOWN),
                    contentDescription = "Dropdown Arrow",
                    modifier =Modifier
                        .size(15.2.dp).
                        rotate(if (expanded) 180f else 0f)
                )
            }
        }
        // 🔹 DROPDOWN MENU
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier =Modifier
                .background(Color.White)
                .border(1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp))
        ) {
            // The lambda lets renderDropdownMenu write the remembered flag, and it is only ever
            // called with false, through selectCountryCode. Tapping outside the menu closes it
            // through onDismissRequest instead.
            renderDropdownMenu(onCountryCodeSelect, {  expanded = it })
            }
        }
    }

/**
 * Reports the chosen code first, then closes the menu by passing false. Picking the entry that is
 * already selected still calls onCountryCodeSelect with the same value, so the caller can receive
 * repeats.
 */
private fun selectCountryCode(
    onCountryCodeSelect: (CountryCode) -> Unit,
    countryCode: CountryCode,
    onExpandedChange: (Boolean) -> Unit
) {
    onCountryCodeSelect(countryCode)
    onExpandedChange(false)
}

/**
 * The ColumnScope receiver matches DropdownMenu's content lambda. One item is emitted per
 * CountryCode entry in values() order, and if there were no entries the menu would open empty.
 */
@Composable
private fun ColumnScope.renderDropdownMenu(
    onCountryCodeSelect: (CountryCode) -> Unit,
    onExpandedChange: (Boolean) -> Unit
) {
    CountryCode.values().forEach { countryCode ->
        DropdownMenuItem(
            onClick = {
                selectCountryCode(
                    onCountryCodeSelect = onCountryCodeSelect,
                    countryCode = countryCode,
                    onExpandedChange = onExpandedChange
                )

            },
            text = {
                renderCountryCodeItem(countryCode)
            }
        )
    }
}

/**
 * Each row shows the short code in the same colour, size and weight as the closed dropdown's
 * label, then displayName smaller in gray4, with 8dp between them.
 */
@Composable
private fun renderCountryCodeItem(countryCode: CountryCode) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = countryCode.code,
            color = Color(0xFF374151),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )

        Text(
            text = countryCode.displayName,
            color = CrossBorderAppColors.gray4,
            fontSize = 12.sp
        )
    }
}

/**
 * A centred header: a 64dp circle in secondaryColor holding a white 20dp icon, then the title from
 * strings and a subtitle written inline, spaced 10dp apart inside 16dp padding.
 */
@Composable
private fun identityVerificationHeader(strings: LocalizedStrings) {
    Column(
        modifier =Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Icon Box
        Box(
            modifier =Modifier
                .size(64.dp)
                .background(CrossBorderAppColors.secondaryColor, CircleShape),
            contentAlignment =Alignment.Center
        ) {
            // contentDescription is null, so accessibility services treat the icon as decoration
            // and skip it, leaving the title to carry the meaning.
            Icon(
                painter = painterFor(AppDrawable.IC_PHONE_VERIFICATION),
                contentDescription = null,
                modifier =Modifier.size(20.dp),
                tint =Color.White
            )
        }

        // Heading
        Text(
            text = strings.phoneVerificationTitle(),
            color = CrossBorderAppColors.gray3,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // Subtitle
        Text(
            text = "We need to verify your phone number to confirm your Bluecoast booking",
            color = CrossBorderAppColors.gray3,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
