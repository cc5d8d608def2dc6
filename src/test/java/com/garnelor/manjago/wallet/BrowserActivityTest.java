/*
 * A web page in BrowserActivity as the wallet's links start it (sign-up, forgot
 * password, contact, locations): the page the link names loads, the toolbar shows the link's
 * title, and the close item ends the page.
 */
package com.garnelor.manjago.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowserActivityTest {

    @Test
    public void linkOpensItsPageUnderItsTitle() throws Exception {
        // the extras the contact footer of the top-up screens puts on the link
        Intent link = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(BrowserActivity.WEBSITE_URL, "https://www.cardcentre.example/customer-service-contact-us.php")
                .putExtra(BrowserActivity.TITLE, "CardCentre");
        Activity browser = AppRunner.launch(link, 300);

        assertEquals("CardCentre", ((AppCompatActivity) browser).getSupportActionBar().getTitle().toString());
        assertEquals("https://www.cardcentre.example/customer-service-contact-us.php",
                shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        browser.onOptionsItemSelected(new RoboMenuItem(R.id.close));
        assertTrue(browser.isFinishing());
    }
}
