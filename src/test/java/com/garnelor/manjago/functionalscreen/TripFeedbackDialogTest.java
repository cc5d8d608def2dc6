/*
 * Trip rating: a new user's home screen, reached from the launcher, shows the live cards;
 * a card's "Rate your last trip" action opens the trip rating dialog, and four stars with a reason
 * and a comment, once submitted, reach the server as the rating form.
 */
package com.garnelor.manjago.functionalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.splash.SplashActivity;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ScreenEndpoints;

/**
 * Starts the whole app from SplashActivity and moves through it by shown text: tap finds "Rate
 * your last trip" on the home screen and "Safe driving" in the dialog. The rating bar, comment
 * field and submit button are reached by id. The result is read from the forms the server
 * recorded, keyed by the user id and then the form name tripRating.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripFeedbackDialogTest {

    @Test
    public void fourStarRatingWithReasonAndCommentReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // The notification permission and device id are set before SplashActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-m39-rating");

        android.app.Activity home = AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000);
        // The home screen must show the card action; if it does not, the failure message lists
        // every visible text.
        assertNotNull(AppRunner.visibleTexts(home).toString(), AppRunner.find(home.getWindow().getDecorView(), "Rate your last trip"));
        tap(home.getWindow().getDecorView(), "Rate your last trip");
        AppRunner.settle(500);

        // The dialog opened last is taken to be the rating dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((RatingBar) dialog.findViewById(R.id.ratingFeedbackRatingBar)).setRating(4f);
        tap(dialog.getWindow().getDecorView(), "Safe driving");
        ((EditText) dialog.findViewById(R.id.ratingFeedbackInputText)).setText("Driver waited for me");
        dialog.findViewById(R.id.btnRatingFeedbackSubmit).performClick();
        AppRunner.settle(2000);

        // The user id is read back from UserSettings, since this test never sets one.
        JsonObject sent = ScreenEndpoints.FORMS.get(UserSettings.getInstance().getUserId(app)).get("tripRating");
        assertNotNull(ScreenEndpoints.FORMS.toString(), sent);
        // A delta of 0 demands exactly 4.0.
        assertEquals(4.0, sent.get("rating").getAsDouble(), 0);
        // The tapped reason must be first in ratingReasons.
        assertEquals("Safe driving", sent.getAsJsonArray("ratingReasons").get(0).getAsString());
        assertEquals("Driver waited for me", sent.get("feedback").getAsString());
    }

    /** Taps the shown view with the text, or the nearest clickable view holding it. */
    private static void tap(View root, String text) {
        View view = AppRunner.find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs parents until one is clickable. If none is, the loop stops at the topmost View
        // and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
