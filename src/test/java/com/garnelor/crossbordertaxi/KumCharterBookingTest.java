/*
 * Charter booking: book a charter vehicle and pay, as a returning user makes it from the charter
 * home that the kumcharter deeplink opens: Book Now, the pick-up and drop-off stops (a door at a
 * stop that has doors), the vehicle with the charter server's price, the saved details, the terms,
 * Confirm & Pay. The app opens the job-request server's payment page; once its Pay button is
 * posted, the app's payment-status polling finds the job and View My Booking opens that trip.
 */
package com.garnelor.crossbordertaxi;

import static com.garnelor.crossbordertaxi.KumCharterActivityTest.PHONE;
import static com.garnelor.crossbordertaxi.KumCharterActivityTest.deeplink;
import static com.garnelor.crossbordertaxi.KumCharterActivityTest.saveUser;
import static com.garnelor.crossbordertaxi.testing.ComposeScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KumCharterBookingTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    /** Runs the app's main looper for this much of its clock, as the time passing would. */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppRunner.settle(50);
    }

    private static void step(Activity activity, String click, String next) {
        assertTrue(click + " not shown:\n" + shown(activity), ComposeScreen.click(activity, click));
        pass(600);
        assertTrue(next + " not shown:\n" + shown(activity), awaitFrames(activity, next));
    }

    /** Lets frames and replies come (the main looper's clock moves on) until the screen shows this text. */
    private static boolean awaitFrames(Activity activity, String text) {
        for (int i = 0; i < 30; i++) {
            if (shown(activity).contains(text)) {
                return true;
            }
            pass(300);
        }
        return false;
    }

    /**
     * A returning user books a charter van from the charter home: Book Now, pick-up and drop-off
     * stops (a door at the drop-off), the vehicle; the booking's saved-details step.
     */
    private static Activity savedDetailsStep() throws Exception {
        AppRunner.server();
        saveUser(PHONE);
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "Book Now", 8000));
        step(activity, "Book Now", "Select pickup location");
        chooseVan(activity);
        step(activity, "Continue", "Continue with saved info");
        return activity;
    }

    /** From the booking's trip type step: pick-up and drop-off stops (a door at the drop-off), the van. */
    private static void chooseVan(Activity activity) {
        step(activity, "Select pickup location", "Legoland Malaysia");
        step(activity, "Legoland Malaysia", "Select drop-off location");
        step(activity, "Select drop-off location", "JB Sentral");
        step(activity, "JB Sentral", "Door 2");
        step(activity, "Door 2", "Confirm");
        step(activity, "Confirm", "Book a Ride");
        step(activity, "Continue", "10-Seater Van");
        step(activity, "10-Seater Van", "Continue");
    }

    /**
     * A returning user books a charter van from the charter home: Book Now, pick-up and
     * drop-off stops (a door at the drop-off), the vehicle, their saved details, terms, Confirm &
     * Pay; the app opens the payment page, and once it is paid the app finds the job and shows it.
     */
    @Test
    public void bookNowBooksAndPaysACharterVan() throws Exception {
        Activity activity = savedDetailsStep();
        step(activity, "Continue with saved info", "Confirm & Pay");
        assertTrue(shown(activity), ComposeScreen.tick(activity));
        AppRunner.settle(300);
        assertTrue(shown(activity), ComposeScreen.click(activity, "Confirm & Pay"));
        AppRunner.settle(3000);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(shown(activity), page != null && page.getComponent().getClassName().endsWith("InAppWebViewActivity"));
        String url = page.getStringExtra("extra_url");
        HttpURLConnection pay = (HttpURLConnection) new URL(url).openConnection();
        pay.setRequestMethod("POST");
        assertEquals(200, pay.getResponseCode());
        pass(6000);
        pass(3000);
        assertTrue(shown(activity), ComposeScreen.click(activity, "View My Booking"));
        assertTrue(shown(activity), ComposeScreen.await(activity, "Legoland Malaysia", 8000));
        String trip = shown(activity);
        assertTrue(trip, trip.contains("JB Sentral"));
    }

    /**
     * For a new user: the phone number typed with spaces between its digit groups gets its SMS
     * code, which verifies it, and the user the app keeps has the number's digits only.
     */
    @Test
    public void newUserPhoneTypedWithSpacesIsVerifiedAsItsDigits() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "Book a Ride", 8000));
        step(activity, "Book a Ride", "Select pickup location");
        chooseVan(activity);
        step(activity, "Continue", "Send Verification Code");
        assertTrue(shown(activity), ComposeScreen.type(activity, 0, "Lee Mei Ling"));
        assertTrue(shown(activity), ComposeScreen.type(activity, 1, "9123 4567"));
        step(activity, "Send Verification Code", "Enter Verification Code");
        String sms = AppRunner.http("GET", "/phone-auth.example/sms?phone=91234567", null);
        assertTrue(shown(activity), ComposeScreen.type(activity, 0, sms.replaceAll("\\D", "")));
        pass(600);
        step(activity, "Verify & Complete Booking", "Confirm & Pay");
        assertEquals("6091234567", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("permanent_user_phone", null));
    }

    /**
     * On the saved-details step of a booking, tapping the saved name opens Edit Profile; the
     * name changed there and saved shows on the profile and is the user the app keeps.
     */
    @Test
    public void profileNameTapEditsAndSavesTheName() throws Exception {
        Activity activity = savedDetailsStep();
        step(activity, "Nurul Aisyah", "Save & Verify");
        assertTrue(shown(activity), ComposeScreen.type(activity, 0, "Nurul Aisyah Rahman"));
        step(activity, "Save & Verify", "Continue with saved info");
        assertTrue(shown(activity), awaitFrames(activity, "Nurul Aisyah Rahman"));
        assertEquals("Nurul Aisyah Rahman", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("permanent_user_name", null));
    }
}
