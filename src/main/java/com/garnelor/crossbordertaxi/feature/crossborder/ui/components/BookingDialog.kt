/*
 * Three stateless Compose alert dialogs that show fixed, localized notices, each with a single
 * full-width acknowledgement button. None of them holds any visibility state. The caller decides
 * when to show one and must stop composing it inside onDismiss, or it stays on screen. All three
 * share the same look: a white container, 16dp outer corners, and an 8dp button in
 * CrossBorderAppColors.secondaryColor.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnelor.crossbordertaxi.R
import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors

// Dialog for the Larkin to Bansan route
@Composable
fun LarkinToBansanDialog(onDismiss: () -> Unit) {
    // Both a tap outside or back press (onDismissRequest) and the confirm button call the same
    // onDismiss. There is no dismissButton, so the user can only acknowledge and close.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CrossBorderAppColors.secondaryColor)
            ) {
                // The body text below is 20sp, larger than the 18sp title. The explicit fontSize
                // on the title overrides the size from titleLarge while keeping the rest of that
                // style.
                Text(stringResource(R.string.thank_you_got_it))
            }
        },
        title = {
            Text(
                text = stringResource(R.string.thank_you_interest),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
        },
        text = {
            Text(
                text = stringResource(R.string.contact_link),
                fontSize = 20.sp
            )
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White
    )
}

// Coming-soon notice for MY bookings
@Composable
fun MYComingSoonDialog(onDismiss: () -> Unit) {
    // Unlike the other two dialogs, the title uses the default text style with only bold applied.
    // The body is wrapped in a Column.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = stringResource(R.string.thank_you_interest_booking_is),
                fontWeight = FontWeight.Bold
            )
        },
    text = {
        Column {
            // The appended newline adds an empty trailing line, which leaves extra space between
            // this text and the button.
            Text(
                text = stringResource(R.string.coming_soon_on_playstore) + "\n",
                fontWeight = FontWeight.Bold,
                fontSize = 21.sp
            )

        }
    },
        confirmButton = {
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CrossBorderAppColors.secondaryColor)
            ) {
                // Acknowledging only calls onDismiss. Nothing else happens on confirm.
                Text(stringResource(R.string.got_it))
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White
    )
}

/**
 * Shares the same slot layout and sizes as LarkinToBansanDialog and differs only in its string
 * resources.
 */
@Composable
fun SGComingSoonDialog(onDismiss: () -> Unit) {
    // Dismissal happens only through onDismiss, which is reached by an outside tap, a back press
    // or the button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CrossBorderAppColors.secondaryColor)
            ) {
                // Label for the single action. Pressing it has the same effect as dismissing the
                // dialog.
                Text(stringResource(R.string.info_got_it_announcement))
            }
        },
        title = {
            Text(
                text = stringResource(R.string.thanks_interest_release),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
        },
        text = {
            Text(
                text = stringResource(R.string.under_development),
                fontSize = 20.sp
            )
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = Color.White
    )
}
