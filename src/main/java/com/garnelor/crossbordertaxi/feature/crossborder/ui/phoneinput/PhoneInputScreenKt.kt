/*
 * Builds the parts of a form where the user types a full name and a phone number, picks a country
 * code, and then presses a continue button. Each part is controlled by its caller. Current values
 * and the enabled and loading flags come in as parameters, and edits go out only through
 * callbacks. The caller therefore owns the form state and must pass updated values back before the
 * fields change. ContactInformationCard places CountryCodeDropdown inside the phone row and hands
 * its selection callback straight through. The only state kept here is the dropdown's own open
 * flag.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
 * Static header with an icon circle and two centered texts from strings.z8 and strings.y8. It
 * takes no state and reports nothing back.
 */
@Composable
internal fun IdentityVerificationHeader(strings: LocalizedStrings) {
    // spacedBy(10.dp) puts the same 10dp gap between the icon circle, the title and the
    // description, so any added child gets another gap.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Phone icon box
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(
                    color = CrossBorderAppColors.secondaryColor,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The 20dp icon is centered in the 64dp circle. Its contentDescription is null, so
            // accessibility services skip it.
            Icon(
                painter = painterFor(AppDrawable.IC_PHONE_VERIFICATION),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }

        // Main title
        Text(
            text = strings.identityVerificationTitle(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color =  CrossBorderAppColors.gray3,
            textAlign = TextAlign.Center
        )

        // Description text
        Text(
            text = strings.identityVerificationSubtitle(),
            fontSize = 14.sp,
            color =  CrossBorderAppColors.gray3,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Renders the two text fields and keeps no copy of fullName, phoneNumber or selectedCountryCode.
 * If a callback does not lead to new parameter values, the shown text and code stay as they were.
 */
@Composable
internal fun ContactInformationCard(
    fullName: String,
    phoneNumber: String,
    selectedCountryCode: CountryCode,
    onFullNameChange: (String) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onCountryCodeSelect: (CountryCode) -> Unit,
    strings: LocalizedStrings,
) {
    // White card with a 1dp gray1 border and 12dp corners that frames both the name section and
    // the phone section.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp,  CrossBorderAppColors.gray1),
    ) {
        // 17dp inner padding on every side, with 16dp between the name section and the phone
        // section.
        Column(
            modifier = Modifier.padding(17.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Full Name Section
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Label above the name field, with its text taken from strings.I5.
                Text(
                    text = strings.userInformationNote(),
                    fontSize = 12.sp,
                    color =  CrossBorderAppColors.gray3,
                )

                // The field shows only what comes back as fullName, and onValueChange merely
                // reports the edit. Pasting "Ann\r\nLee" reaches onFullNameChange as "AnnLee",
                // because both line-break characters are dropped rather than turned into spaces.
                BasicTextField(
                    value = fullName,
                    onValueChange = { newValue: String ->
                        //  Filter out Enter key attempts
                        val filteredValue = newValue.replace("\n", "").replace("\r", "")
                        onFullNameChange(filteredValue)
                    },
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        color = if (fullName.isEmpty()) Color(0xFFCCCCCC) else  CrossBorderAppColors.gray3
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    maxLines = 1,  // Prevent multiple lines
                    singleLine = true,  // Alternative to maxLines = 1
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .border(
                                    width = 1.dp,
                                    color =  CrossBorderAppColors.gray1,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 12.dp, vertical = 0.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder from strings.n5 is drawn only while fullName is
                            // empty. Once the caller passes back a non-empty name, it disappears
                            // on the next recomposition.
                            if (fullName.isEmpty()) {
                                Text(
                                    text = strings.fullNamePlaceholder(), fontSize = 14.sp,
                                    color = Color(0xFFCCCCCC)
                                )
                            }
                            // innerTextField must be called inside the decoration box or the
                            // editable text is never drawn. Called after the placeholder, it
                            // shares the same CenterStart spot and draws on top of it.
                            innerTextField()
                        }
                    }
                )
            }

            // Phone Number Section
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Label above the phone row, with its text taken from strings.A6.
                Text(
                    text = strings.phoneNumberLabel(),
                    fontSize = 12.sp,
                    color =  CrossBorderAppColors.gray3,
                )

                // Zero spacing lets the dropdown's left-rounded border meet the field's
                // right-rounded border as one 44dp control. KeyboardType.Phone only chooses which
                // keyboard is shown. The field strips just \n and \r, so letters or spaces pasted
                // in still reach onPhoneNumberChange.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Country Code Dropdown
                    CountryCodeDropdown(
                        selectedCountryCode = selectedCountryCode,
                        onCountryCodeSelect = onCountryCodeSelect,
                        strings = strings,
                    )

                    // Phone Number Input
                    BasicTextField(
                        value = phoneNumber,
                        onValueChange = { it ->
                            //  Filter out Enter key attempts
                            val filteredValue = it.replace("\n", "").replace("\r", "")
                            onPhoneNumberChange(filteredValue)
                        },
                        textStyle = TextStyle(
                            fontSize = 14.sp,
                            color = if (phoneNumber.isEmpty()) Color(0xFFADAEBC) else CrossBorderAppColors.gray3
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone
                        ),
                        maxLines = 1,  // Explicitly set to 1 line
                        singleLine = true,
                        modifier = Modifier.weight(1f),
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(44.dp)
                                    .border(
                                        width = 1.dp,
                                        color = Color(0xFFD1D5DB),
                                        shape = RoundedCornerShape(
                                            topEnd = 8.dp,
                                            bottomEnd = 8.dp
                                        )
                                    )
                                    .padding(horizontal = 12.dp, vertical = 0.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // The placeholder from strings.B6 is shown only while phoneNumber
                                // is empty, following the same pattern as the name field.
                                if (phoneNumber.isEmpty()) {
                                    Text(
                                        text = strings.phoneNumberPlaceholder(),
                                        fontSize = 14.sp,
                                        color = Color(0xFFADAEBC)
                                    )
                                }
                                // Drawn after the placeholder so typed digits appear in the same
                                // start-aligned position once the placeholder is gone.
                                innerTextField()
                            }
                        }
                    )
                }
                // Helper text from strings.r8 sits below the whole code-and-number row, separated
                // from it by the section's 8dp spacing.
                Text(
                    text = strings.phoneNumberHelperText(),
                    fontSize = 12.sp,
                    color =  CrossBorderAppColors.gray3,
                )
            }
        }
    }
}

/**
 * isButtonEnabled and isLoading go straight to PrimaryButton, and onContinueClick is passed on
 * unchanged, so any check that decides enablement happens in the caller. Box stacks its children
 * from the top-start corner. The 1dp gray1 line therefore lies over the top edge of the button's
 * area, inside its 10dp vertical padding, instead of pushing the button down.
 */
@Composable
internal fun BottomSection(
    isButtonEnabled: Boolean,
    isLoading: Boolean,
    onContinueClick: () -> Unit,
    strings: LocalizedStrings,
) {
    // Outer container with full width
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // Top border line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background( CrossBorderAppColors.gray1)
        )
        // Continue Button with padding
        PrimaryButton(
            text = strings.continueLabel(),
            enabled = isButtonEnabled,
            isLoading = isLoading,
            onClick = onContinueClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 10.dp)
                .padding(0.dp),
            containerColor = CrossBorderAppColors.secondaryColor,
        )
    }
}

// Country code dropdown component
@Composable
private fun CountryCodeDropdown(
    selectedCountryCode: CountryCode,
    onCountryCodeSelect: (CountryCode) -> Unit,
    strings: LocalizedStrings,
) {
    // The open flag lives only while this dropdown stays in the composition and is not visible to
    // the caller. Tapping the 63x44 button sets it to true, while dismissing the menu or picking
    // an item sets it to false.
    var expanded by remember { mutableStateOf(false) }

    // The outer Box anchors the DropdownMenu to the code button, so the menu opens positioned
    // relative to that button.
    Box {
        // Country Code Button
        Box(
            modifier = Modifier
                .width(63.dp)
                .height(44.dp)
                .background( CrossBorderAppColors.transparent)
                .border(
                    width = 1.dp,
                    color = Color(0xFFD1D5DB),
                    shape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
                )
                .clickable { expanded = true },
            contentAlignment = Alignment.Center
        ) {
            // SpaceBetween within the fixed 63dp width pushes the code text to the left edge and
            // the arrow to the right edge. There is no inner padding from the border.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows selectedCountryCode.code from the parameter, so the label changes only
                // after the caller passes the new selection back in.
                Text(
                    text = selectedCountryCode.code,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF374151)
                )
                // The arrow turns 180 degrees while the menu is open and returns to 0 when it
                // closes, driven by the same expanded flag as the menu.
                Image(
                    painter = painterFor(AppDrawable.IC_DROP_DOWN),
                    contentDescription = "Dropdown Arrow",
                    modifier = Modifier
                        .size(15.2f.dp)
                        .rotate(if (expanded) 180f else 0f)
                )
            }
        }

        // Dropdown Menu
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(Color.White)
                .border(
                    1.dp, CrossBorderAppColors.gray1, RoundedCornerShape(8.dp)
                )
        ) {
            // Adds one item for every CountryCode entry, in declaration order. The current
            // selection is listed too with no marking, and choosing it calls onCountryCodeSelect
            // again with the same value. Each click reports the choice first and then closes the
            // menu.
            CountryCode.entries.forEach { it ->
                DropdownMenuItem(
                    text = {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The code comes first in the row, in the same size, weight and color
                            // as the closed button's label, so the two read alike.
                            Text(
                                text = it.code,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFF374151)
                            )
                            // displayName follows the code in a smaller 12sp gray4 text, 8dp to
                            // its right.
                            Text(
                                text = it.displayName,
                                fontSize = 12.sp,
                                color = CrossBorderAppColors.gray4
                            )
                        }
                    },
                    onClick = {
                        onCountryCodeSelect(it)
                        expanded = false
                    }
                )
            }
        }
    }
}
