/*
 * Job CB2 from the crossBorderTaxi deeplink: a saved traveller books from the home's Book button
 * (taxi, pickup from the place list, saved profile, summary, terms), the in-app web view opens the
 * payment page, the traveller pays there, and the trip opens with its details; the job is charged
 * the total the summary showed.
 */
package com.garnelor.crossbordertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.CrossBorderEndpoints;


@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrossBorderPaymentTest {

    /** The library keeps one Koin container per process; the activity starts it for each test's application. */
    @Before
    public void stopLibraryOfPreviousTest() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @After
    public void closeScreens() {
        ComposeScreen.close();
    }

    private static Intent deeplink(String query) {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("myapp://deeplink.example/internal/crossBorderTaxi" + query);
        Robolectric.buildActivity(MyDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, MyDeepLinkActivity.class)).setup();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && CrossBorderTaxiActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the link opened no CrossBorderTaxiActivity");
    }

    private static String shown(Activity activity) {
        return String.join("\n", ComposeScreen.texts(activity));
    }

    private static void saveUser(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", "Tan Wei Ming")
                .putString("permanent_user_phone", phone)
                .commit();
    }

    /** Clicks the text and lets the app run; fails when the screen shows no such text. */
    private static void tap(Activity activity, String text) {
        assertTrue(text + " not in:\n" + shown(activity), ComposeScreen.click(activity, text));
        AppRunner.settle(1500);
    }

    private static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRunner.server().port() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void savedTravellerBooksAndPaysOnline() throws Exception {
        AppRunner.server();
        saveUser("6591230001");
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "Book", 5000);
        tap(activity, "Book");
        tap(activity, "Singapore Taxi");
        tap(activity, "Select pickup location");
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
