/*
 * Three composables hand a URL to the platform's openInAppWebView and differ only in when that
 * call happens: InAppWebView calls it on its own as soon as it is composed and shows a spinner
 * with text, while WebLinkButton and WebTextLink call it on click. None of them holds state; the
 * browser itself is opened by the platform function. In both click handlers the caller's optional
 * callback always runs before the browser is opened.
 */
package com.garnelor.crossbordertaxi.shared.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors
import com.garnelor.crossbordertaxi.shared.platform.IconProvider
import com.garnelor.crossbordertaxi.shared.platform.openInAppWebView

/*
 * In-app browser components for opening URLs within the app.
 */

/**
 * Composable that opens a URL in the platform's in-app browser.
 *
 * @param url The URL to open
 * @param title Title shown in the loading text
 * @param onDismiss Callback parameter; not invoked by this composable
 */
@Composable
fun InAppWebView(
    url: String,
    title: String = "Web View",
    onDismiss: () -> Unit = {}
) {
    // Open the in-app browser immediately
    LaunchedEffect(url) {
        // Keyed on url, so this runs when the composable enters composition and again only when
        // url changes. Recomposing with the same url does not reopen the browser, but leaving
        // composition and coming back does.
        openInAppWebView(url)
    }

    // Show a loading placeholder while the browser opens
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spinner has no progress value because nothing reports loading progress back to
            // this composable.
            CircularProgressIndicator(
                color = CrossBorderAppColors.secondaryColor
            )
            // The title is placed into the message, so title "Terms" shows "Opening Terms...".
            Text(
                text = "Opening $title...",
                color = Color(0xFF374151),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}


/**
 * Button that opens a web URL in-app when clicked.
 *
 * @param url The URL to open
 * @param text Button text
 * @param modifier Modifier for the button
 * @param onClick Optional callback before opening URL
 */
@Composable
fun WebLinkButton(
    url: String,
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // The callback runs before the URL opens, so anything it changes happens first. If it is null,
    // only the URL opens. If it throws, the browser is not opened.
    Button(
        onClick = {
            onClick?.invoke()
            openInAppWebView(url)
        },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = CrossBorderAppColors.secondaryColor
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null contentDescription marks the icon as decorative, so the Text next to it
            // carries the button's meaning for accessibility.
            Icon(
                imageVector = IconProvider.info,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White
            )
            Text(
                text = text,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        }
    }
}


/**
 * Text link that opens a web URL in-app when clicked.
 *
 * @param url The URL to open
 * @param text Link text
 * @param modifier Modifier for the link
 * @param color Text color
 * @param onClick Optional callback before opening URL
 */
@Composable
fun WebTextLink(
    url: String,
    text: String,
    modifier: Modifier = Modifier,
    color: Color = CrossBorderAppColors.secondaryColor,
    onClick: (() -> Unit)? = null
) {
    // The order is the same as in WebLinkButton. A TextButton has no filled container, so the
    // color parameter sets only the text color.
    TextButton(
        onClick = {
            onClick?.invoke()
            openInAppWebView(url)
        },
        modifier = modifier
    ) {
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.Bold
        )
    }
}
