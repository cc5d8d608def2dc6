/*
 * Builds a full-screen menu with a title above three full-width buttons stacked in one Column. The
 * screen holds no state: each button only forwards its click to the callback the caller passed in,
 * so the caller decides where each choice leads. The first two buttons use brandPrimary and the
 * third uses brandSecondary.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garnelor.crossbordertaxi.feature.functions.utils.FunctionsAppColors

/**
 * The caller's modifier starts the Column's chain, so its settings apply outside the fill, grey
 * background and 24 dp padding added here.
 */
@Composable
fun FunctionsScreen(
    onCrossBorderClick: () -> Unit,
    onKumCharterClick: () -> Unit,
    onMaterial3DemoClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Background comes before padding, so the grey also fills the 24 dp margin; swapping the two
    // would leave that margin uncoloured.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 32 dp bottom padding adds to whatever spacing the Column arrangement gives between
        // the title and the first button.
        Text(
            text = "Choose App",
            modifier = Modifier.padding(bottom = 32.dp),
            color = FunctionsAppColors.brandSecondary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )



        // This 24 dp horizontal padding adds to the Column's 24 dp, so the button edge sits 48 dp
        // from the screen edge. The 8 dp top and bottom padding gives neighbouring buttons 16 dp
        // between them.
        Button(
            onClick = onCrossBorderClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = FunctionsAppColors.brandPrimary
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp)
        ) {
            // The 4 dp vertical padding adds height around the label inside the button's own
            // content padding.
            Text(
                text = "CrossBorder User",
                modifier = Modifier.padding(vertical = 4.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Same shape, colour and spacing as the first button, so a style change must be repeated
        // in all three.
        Button(
            onClick = onKumCharterClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = FunctionsAppColors.brandPrimary
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp)
        ) {
            Text(
                text = "KumCharter Driver",
                modifier = Modifier.padding(vertical = 4.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // Shares brandSecondary with the title, which sets it apart from the two brandPrimary
        // buttons above.
        Button(
            onClick = onMaterial3DemoClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = FunctionsAppColors.brandSecondary
            ),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp)
        ) {
            Text(
                text = "Material 3 Demo",
                modifier = Modifier.padding(vertical = 4.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
