/*
 * Opening a web page in the app from the wallet's links: a page in BrowserActivity, and
 * a link meant for a Custom Tab, which falls back to the in-app WebviewActivity when no browser
 * with Custom Tabs is installed (as under Robolectric).
 */
package com.garnelor.manjago.customtabsclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.garnelor.manjago.wallet.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Both tests begin on the wallet screen reached by deeplink, take the intent it records on a tap,
 * launch that intent themselves and inspect the resulting activity's WebView.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPageTest {

    /**
     * Runs before each test: the test server, a registered user id and no linked ManjaLink
     * account, which is the state in which the screen carries the linkRegister view and the
     * tvDescription text both tests use.
     */
    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        // a device the app has registered, with no ManjaLink account linked yet
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-e1");
        UserSettings.getInstance().clearManjalinkAccount(RuntimeEnvironment.getApplication());
    }

    private static Activity linkCardScreen() throws Exception {
        // The wallet route goes through MyDeepLinkActivity like any external link; 1500 is the
        // wait given to AppRunner.launch.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/internal/manjalink/wallet"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);
        return AppRunner.launch(intent, 1500);
    }

    @Test
    public void signUpLinkOpensPageInBrowserActivity() throws Exception {
        Activity wallet = linkCardScreen();
        // Robolectric records the activity this click starts without starting it, so the next line
        // takes it from getNextStartedActivity and launches it.
        wallet.findViewById(R.id.linkRegister).performClick();

        Activity browser = AppRunner.launch(shadowOf(wallet).getNextStartedActivity(), 500);

        assertEquals(BrowserActivity.class, browser.getClass());
        assertEquals("Sign Up", ((AppCompatActivity) browser).getSupportActionBar().getTitle().toString());
        // The WebView shadow's getLastLoadedUrl returns the URL last passed to loadUrl.
        assertEquals("https://www.cardmember.example/online-services-user-registration.php",
                shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void linkWithoutCustomTabsBrowserOpensInWebviewActivity() throws Exception {
        Activity wallet = linkCardScreen();
        TextView description = wallet.findViewById(R.id.tvDescription);
        // The link sits in the description as a ClickableSpan, not as a view, so the test calls
        // the first span's onClick with the TextView, as a tap on that text would.
        Spanned text = (Spanned) description.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(description);

        Activity page = AppRunner.launch(shadowOf(wallet).getNextStartedActivity(), 500);

        assertEquals(WebviewActivity.class, page.getClass());
        // WebviewActivity's layout names its WebView webview, unlike BrowserActivity's webView.
        assertEquals("https://www.cardmember.example/online-services.php",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
