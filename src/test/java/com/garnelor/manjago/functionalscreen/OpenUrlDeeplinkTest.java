/*
 * Opening a web page in the app through the openurl deeplink: the route starts
 * MyFunctionalScreenActivity with the page's url and flags, and the page loads in the in-app web
 * view under its origin.
 */
package com.garnelor.manjago.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpenUrlDeeplinkTest {

    @Test
    public void openurlLinkShowsThePageInTheAppWebView() throws Exception {
        AppRunner.server();
        String page = "https://www.cardcentre.example/customer-service-contact-us.php";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/internal/openurl?url="
                + Uri.encode(page) + "&webtitle=true&webzoom=false"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);

        Activity front = AppRunner.launch(link, 1000);

        assertEquals(MyFunctionalScreenActivity.class, front.getClass());
        WebView webView = front.findViewById(R.id.webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(false, webView.getSettings().supportZoom());
    }
}
