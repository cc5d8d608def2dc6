/*
 * Charter jobs reached through the kumcharter deeplink: MyDeepLinkActivity starts KumCharterActivity
 * with the extras DeepLinkUtils puts on it (screen, jobId): KC1, a new user (no saved name and phone) lands
 * on the charter intro and its Book a Ride button; KC3, a returning user lands on the charter home with the charter booking
 * the job-request server holds for them (its card dated the trip's day), and with more than one booking its View All opens them in
 * My Bookings (KC4), each upcoming trip with its drop-off time; KC5, screen=trip_detail with a job id opens that trip (its route's distance and duration); KC6, its Cancel Booking
 * cancels the job with a reason, and the trip then reads as cancelled and offers Book Again; KC8, its support buttons open WhatsApp and the in-app email form.
 * A charter booking is made as the charter's payment step makes it: a payment issue for the
 * booking at the price the charter server quoted, then the Pay button of the payment page; the
 * trip shows that price.
 */
package com.garnelor.crossbordertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import standin.CrossBorderEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KumCharterActivityTest {

    /** The library keeps one Koin container per process; the activity starts it for each test's application. */
    @Before
    public void stopLibraryOfPreviousTest() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @After
    public void closeScreens() {
        ComposeScreen.close();
    }

    /** The intent that MyDeepLinkActivity starts for the app's internal kumcharter link with this query. */
    private static Intent deeplink(String query) {
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("myapp://deeplink.example/internal/kumcharter" + query);
        Robolectric.buildActivity(MyDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, MyDeepLinkActivity.class)).setup();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && KumCharterActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the link opened no KumCharterActivity");
    }

    private static String shown(Activity activity) {
        return String.join("\n", ComposeScreen.texts(activity));
    }

    private static final String PHONE = "60123456789";

    private static void saveUser(String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", "Nurul Aisyah")
                .putString("permanent_user_phone", phone)
                .commit();
    }

    private static String post(StandInServer server, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Books a charter van for the user with this phone and pays it; returns the job id. */
    private static String bookAndPay(StandInServer server, String phone) throws Exception {
        String booking = "{\"ConsumerInfo\":{\"UserName\":\"Nurul Aisyah\",\"PhoneNumber\":\"" + phone + "\"},"
                + "\"BreakdownService\":\"KumCharter\",\"BreakdownType\":\"KUMCHARTER\",\"VehicleType\":\"10\","
                + "\"PickUpLocation\":\"Genting Highlands Premium Outlets\",\"PickUpLocationLat\":\"3.4045\",\"PickUpLocationLng\":\"101.7863\","
                + "\"DropOffLocation\":\"KL Sentral\",\"DropOffLocationLat\":\"3.1340\",\"DropOffLocationLng\":\"101.6861\","
                + "\"JobPrice\":\"180.00\",\"Surcharge\":\"0\",\"ServiceTax\":10.8,\"ServiceTaxPercent\":6.0,\"Discount\":null,"
                + "\"ScheduledTimestamp\":\"2030-05-02T09:00:00\",\"PaymentType\":\"Online\",\"Currency\":\"MYR\"}";
        JsonObject issue = JsonParser.parseString(
                post(server, "/job-request.example/api/JobRequest/CreateJobRequestPaymentIssue", booking)).getAsJsonObject();
        String id = issue.get("PaymentIssueId").getAsString();
        post(server, "/job-request.example/pay/" + id, "");
        JsonObject status = JsonParser.parseString(post(server, "/job-request.example/api/JobRequest/GetPaymentIssueStatus",
                "{\"PaymentIssueId\":" + id + "}")).getAsJsonObject();
        return status.get("JobRequestID").getAsString();
    }

    @Test
    public void deeplinkShowsCharterIntroForNewUser() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch(deeplink(""), 1500);
        assertTrue(shown(activity), shown(activity).contains("company trip"));
        assertTrue(shown(activity), shown(activity).contains("Book a Ride"));
    }

    @Test
    public void returningUserHomeAndItsViewAllOpenMyBookings() throws Exception {
        StandInServer server = AppRunner.server();
        saveUser("60129876543");
        bookAndPay(server, "60129876543");
        bookAndPay(server, "60129876543");
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "View All", 8000);
        String home = shown(activity);
        assertTrue(home, home.contains("Where to next?") && home.contains("Genting Highlands Premium Outlets"));
        // The card's pick-up and drop-off show the trip's own day.
        assertTrue(home, home.split("May 2030", -1).length - 1 >= 2);
        assertTrue(home, ComposeScreen.click(activity, "View All"));
        ComposeScreen.await(activity, "Completed", 5000);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("My Bookings") && texts.contains("Upcoming") && texts.contains("Completed"));
        assertTrue(texts, texts.contains("Genting Highlands Premium Outlets"));
        assertTrue(texts, texts.contains("02 May 2030"));
    }

    /**
     * KC4: My Bookings gives a seeded charter trip's drop-off time (its pick-up plus the trip's duration),
     * not the time it is opened.
     */
    @Test
    public void myBookingsShowsTheTripsDropOffTime() throws Exception {
        AppRunner.server();
        saveUser("60137770001");
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "View All", 8000));
        assertTrue(shown(activity), ComposeScreen.click(activity, "View All"));
        ComposeScreen.await(activity, "Completed", 5000);
        String dropOff = ZonedDateTime.parse("2030-06-14T09:03:00+08:00").withZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH));
        assertTrue(dropOff + " in:\n" + shown(activity), ComposeScreen.scrollTo(activity, dropOff));
    }

    @Test
    public void tripDetailLinkOpensThatCharterTrip() throws Exception {
        StandInServer server = AppRunner.server();
        saveUser(PHONE);
        String jobId = bookAndPay(server, PHONE);
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + jobId), 3000);
        ComposeScreen.await(activity, "KL Sentral", 5000);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("KL Sentral"));
        // The route card gives the trip's distance and duration.
        assertTrue(texts, texts.contains(" km") && texts.contains(" mins"));
        boolean priced = ComposeScreen.scrollTo(activity, "RM 190.80");
        assertTrue(shown(activity), priced);
    }

    /**
     * KC8: from a charter trip, WhatsApp Support opens a chat with the charter's support number,
     * and Email Support opens the in-app support form for that booking.
     */
    @Test
    public void tripSupportButtonsOpenWhatsAppAndTheEmailForm() throws Exception {
        StandInServer server = AppRunner.server();
        saveUser(PHONE);
        String jobId = bookAndPay(server, PHONE);
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + jobId), 3000);
        ComposeScreen.await(activity, "KL Sentral", 5000);
        assertTrue(shown(activity), ComposeScreen.click(activity, "WhatsApp Support"));
        AppRunner.settle(500);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(chat), chat != null && Intent.ACTION_VIEW.equals(chat.getAction())
                && chat.getData().toString().startsWith("https://wa.me/"));
        assertTrue(shown(activity), ComposeScreen.click(activity, "Email Support"));
        assertTrue(shown(activity), ComposeScreen.await(activity, "Need help?", 5000));
    }

    /** Ticks the first checkbox of the activity's Compose content. */
    private static boolean tickFirstBox(Activity activity) {
        View view = activity.getWindow().getDecorView();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(view));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof ViewRootForTest) {
                java.util.ArrayDeque<SemanticsNode> nodes = new java.util.ArrayDeque<>(
                        java.util.List.of(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode()));
                while (!nodes.isEmpty()) {
                    SemanticsNode node = nodes.poll();
                    if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())
                            && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                        return true;
                    }
                    nodes.addAll(node.getChildren());
                }
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return false;
    }

    /**
     * KC6: a scheduled charter trip's Cancel Booking opens the cancel screen; with a reason ticked,
     * Cancel Trip cancels the job at the job-request server; the trip then reads as cancelled and
     * its Book Again starts a new booking.
     */
    @Test
    public void tripCancelBookingCancelsTheJob() throws Exception {
        StandInServer server = AppRunner.server();
        saveUser(PHONE);
        String jobId = bookAndPay(server, PHONE);
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + jobId), 3000);
        ComposeScreen.await(activity, "KL Sentral", 5000);
        assertTrue(shown(activity), ComposeScreen.click(activity, "Cancel Booking"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(activity), ComposeScreen.scrollTo(activity, "Change of plans"));
        assertTrue(shown(activity), tickFirstBox(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(activity), ComposeScreen.click(activity, "Cancel Trip"));
        for (int i = 0; i < 20 && !"REJECT_CUSTOMER".equals(CrossBorderEndpoints.JOBS.get(jobId).get("Status").getAsString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppRunner.settle(100);
        }
        assertEquals(shown(activity), "REJECT_CUSTOMER", CrossBorderEndpoints.JOBS.get(jobId).get("Status").getAsString());
        // The trip then reads as cancelled.
        ComposeScreen.close();
        activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + jobId), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "Trip Cancelled", 8000));
        // A cancelled trip offers Book Again, which starts a new charter booking.
        assertTrue(shown(activity), ComposeScreen.scrollTo(activity, "Book Again"));
        assertTrue(shown(activity), ComposeScreen.click(activity, "Book Again"));
        assertTrue(shown(activity), ComposeScreen.await(activity, "Trip Type", 5000));
    }
}
