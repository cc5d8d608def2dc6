/*
 * The actions a server-driven screen's buttons run, as a user reaches them: the trip-tools screen
 * opened by the functionalscreen deeplink, one button tapped per job - the QR scanner whose code is
 * submitted (ScanQrCodeActivity), sharing text, the trip rating dialog (TripFeedbackDialog), a
 * timer that runs its action later, a help page in the in-app web view (WebViewFragment), and the
 * phone verification whose sign-in service (a stand-in) refuses to send a code.
 */
package com.garnelor.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnelor.functionalscreen.qrcode.ScanQrCodeActivity;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionalScreenActionsTest {

    private Activity screen;

    @Before
    public void openTripTools() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-tools");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=tools-sdu&botid=bot-1&screen=trip-tools"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class);
        screen = AppRunner.launch(link, 2000);
    }

    private void tap(String text) {
        View button = find(screen.getWindow().getDecorView(), text);
        assertNotNull(AppRunner.visibleTexts(screen).toString(), button);
        button.performClick();
        AppRunner.settle(1000);
    }

    @Test
    public void scanQrCodeActionOpensTheScannerAndSubmitsTheCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap("Scan ticket");

        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Scan your ticket", scan.intent.getStringExtra(ScanQrCodeActivity.Companion.getTitleKey()));
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("Content", "TCK-42"));
        AppRunner.settle(1500);

        assertEquals("Ticket TCK-42 checked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareActionOffersTheTextToOtherApps() {
        tap("Share trip");

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am on trip T-100 to Central Station", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingFeedbackActionSubmitsTheRatingFromTripFeedbackDialog() {
        tap("Rate trip");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((RatingBar) dialog.findViewById(R.id.ratingFeedbackRatingBar)).setRating(4f);
        dialog.findViewById(R.id.btnRatingFeedbackSubmit).performClick();
        AppRunner.settle(1500);

        assertEquals("Thanks for rating 4.0 stars", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerTriggerActionRunsItsActionAfterTheDelay() {
        tap("Remind me");
        AppRunner.settle(1500);

        assertEquals("Your bus leaves in 5 minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deeplinkActionShowsTheWebPageInWebViewFragment() {
        tap("Trip help");

        WebView webView = screen.findViewById(R.id.webView);
        assertNotNull(webView);
        assertEquals("https://help.example/trips", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void phoneVerificationActionShowsTheSignInServicesRefusal() {
        tap("Verify my phone");

        assertEquals("Verify phone number failed - The phone verification service is not reachable; "
                + "no code was sent to +447700900123.", ShadowToast.getTextOfLatestToast());
    }

    /** The clickable view that shows the text, or holds a view that shows it. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !group.isClickable() ? found : group;
                }
            }
        }
        return null;
    }
}
