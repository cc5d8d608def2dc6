/*
 * From the crossBorderTaxi deeplink: a saved traveller books from the home's Book button
 * (taxi, pickup from the place list, saved profile, summary, terms), the in-app web view opens the
 * payment page, the traveller pays there, and the trip opens with its details; the job is charged
 * the total the summary showed.
 */
package com.garnelor.crossbordertaxi;

import static com.garnelor.crossbordertaxi.testing.ComposeScreen.shown;
import static com.garnelor.crossbordertaxi.testing.ComposeScreen.tap;
import static com.garnelor.manjago.testing.AppRunner.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.URL;
import java.util.Locale;

import standin.CrossBorderEndpoints;


@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrossBorderPaymentTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    @Test
    public void savedTravellerBooksAndPaysOnline() throws Exception {
        Activity activity = CrossBorderBookingTest.pickupList("6591230001");
        tap(activity, "Seletar Airport");
        tap(activity, "Pickup location");
        tap(activity, "Continue with saved info");
        ComposeScreen.await(activity, "Booking Summary", 5000);
        tap(activity, "I accept the terms and conditions");
        String summary = shown(activity);
        assertTrue(ComposeScreen.click(activity, "Confirm & Pay"));

        // While the summary waits for the payment it animates without end, so the looper is run
        // one task at a time until the payment page is opened.
        Application app = RuntimeEnvironment.getApplication();
        Intent page = null;
        long end = System.currentTimeMillis() + 20000;
        while (page == null && System.currentTimeMillis() < end) {
            runTasks(50);
            page = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no payment page opened", page);
        assertEquals(InAppWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("extra_url");
        assertTrue(url, url.contains("/job-request.example/pay/"));

        // The traveller presses Pay on the page.
        http("POST", new URL(url).getPath(), "");
        end = System.currentTimeMillis() + 20000;
        while (!shown(activity).contains("Trip Summary") && System.currentTimeMillis() < end) {
            runTasks(50);
        }
        String texts = shown(activity);
        assertTrue(texts, texts.contains("Seletar Airport"));
        assertTrue(texts, texts.contains("Johor Bahru Larkin Terminal"));
        // The job is charged the total the summary showed.
        JsonObject job = null;
        for (JsonObject j : CrossBorderEndpoints.JOBS.values()) {
            if ("6591230001".endsWith(j.get("PhoneNumber").getAsString())) {
                job = j;
            }
        }
        assertNotNull(job);
        String charged = String.format(Locale.ROOT, "%.2f", job.get("Charge").getAsDouble());
        assertTrue(charged + " not in:\n" + summary, summary.contains(charged));
    }

    private static void runTasks(int tasks) {
        for (int i = 0; i < tasks && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}
