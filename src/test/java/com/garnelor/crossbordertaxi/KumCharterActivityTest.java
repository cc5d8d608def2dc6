/*
 * Charter jobs reached through the kumcharter deeplink: MyDeepLinkActivity starts KumCharterActivity
 * with the extras DeepLinkUtils puts on it (screen, jobId): a new user (no saved name and phone) lands
 * on the charter intro and its Book a Ride button; a returning user lands on the charter home with the charter booking
 * the job-request server holds for them (its card dated the trip's day), and with more than one booking its View All opens them in
 * My Bookings, each upcoming trip with its drop-off time; screen=trip_detail with a job id opens that trip (its route's distance and duration); its Cancel Booking
 * cancels the job with a reason, and the trip then reads as cancelled and offers Book Again; its support buttons open WhatsApp and the in-app email form.
 * A charter booking is made as the charter's payment step makes it: a payment issue for the
 * booking at the price the charter server quoted, then the Pay button of the payment page; the
 * trip shows that price.
 */
package com.garnelor.crossbordertaxi;

import static com.garnelor.crossbordertaxi.testing.ComposeScreen.shown;
import static com.garnelor.manjago.testing.AppRunner.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import standin.CrossBorderEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KumCharterActivityTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    /** The intent that MyDeepLinkActivity starts for the app's internal kumcharter link with this query. */
    static Intent deeplink(String query) {
        return ComposeScreen.internalLink("kumcharter" + query, KumCharterActivity.class);
    }

    static final String PHONE = "60123456789";

    static void saveUser(String phone) {
        ComposeScreen.saveUser("Nurul Aisyah", phone);
    }

    /** Books a charter van for the saved user with this phone and pays it; returns the job id. */
    private static String bookAndPay(String phone) throws Exception {
        saveUser(phone);
        String booking = "{\"ConsumerInfo\":{\"UserName\":\"Nurul Aisyah\",\"PhoneNumber\":\"" + phone + "\"},"
                + "\"BreakdownService\":\"KumCharter\",\"BreakdownType\":\"KUMCHARTER\",\"VehicleType\":\"10\","
                + "\"PickUpLocation\":\"Genting Highlands Premium Outlets\",\"PickUpLocationLat\":\"3.4045\",\"PickUpLocationLng\":\"101.7863\","
                + "\"DropOffLocation\":\"KL Sentral\",\"DropOffLocationLat\":\"3.1340\",\"DropOffLocationLng\":\"101.6861\","
                + "\"JobPrice\":\"180.00\",\"Surcharge\":\"0\",\"ServiceTax\":10.8,\"ServiceTaxPercent\":6.0,\"Discount\":null,"
                + "\"ScheduledTimestamp\":\"2030-05-02T09:00:00\",\"PaymentType\":\"Online\",\"Currency\":\"MYR\"}";
        JsonObject issue = JsonParser.parseString(
                http("POST", "/job-request.example/api/JobRequest/CreateJobRequestPaymentIssue", booking)).getAsJsonObject();
        String id = issue.get("PaymentIssueId").getAsString();
        http("POST", "/job-request.example/pay/" + id, "");
        JsonObject status = JsonParser.parseString(http("POST", "/job-request.example/api/JobRequest/GetPaymentIssueStatus",
                "{\"PaymentIssueId\":" + id + "}")).getAsJsonObject();
        return status.get("JobRequestID").getAsString();
    }

    /** The charter trip with this job id, opened by its trip_detail link. */
    private static Activity openTrip(String jobId) throws Exception {
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + jobId), 3000);
        ComposeScreen.await(activity, "KL Sentral", 5000);
        return activity;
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
        bookAndPay("60129876543");
        bookAndPay("60129876543");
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
     * My Bookings gives a seeded charter trip's drop-off time (its pick-up plus the trip's duration),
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
        String jobId = bookAndPay(PHONE);
        Activity activity = openTrip(jobId);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("KL Sentral"));
        // The route card gives the trip's distance and duration.
        assertTrue(texts, texts.contains(" km") && texts.contains(" mins"));
        boolean priced = ComposeScreen.scrollTo(activity, "RM 190.80");
        assertTrue(shown(activity), priced);
    }

    /**
     * From a charter trip, WhatsApp Support opens a chat with the charter's support number,
     * and Email Support opens the in-app support form for that booking.
     */
    @Test
    public void tripSupportButtonsOpenWhatsAppAndTheEmailForm() throws Exception {
        String jobId = bookAndPay(PHONE);
        Activity activity = openTrip(jobId);
        assertTrue(shown(activity), ComposeScreen.click(activity, "WhatsApp Support"));
        AppRunner.settle(500);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(chat), chat != null && Intent.ACTION_VIEW.equals(chat.getAction())
                && chat.getData().toString().startsWith("https://wa.me/"));
        assertTrue(shown(activity), ComposeScreen.click(activity, "Email Support"));
        assertTrue(shown(activity), ComposeScreen.await(activity, "Need help?", 5000));
    }

    /**
     * A scheduled charter trip's Cancel Booking opens the cancel screen; with a reason ticked,
     * Cancel Trip cancels the job at the job-request server; the trip then reads as cancelled and
     * its Book Again starts a new booking.
     */
    @Test
    public void tripCancelBookingCancelsTheJob() throws Exception {
        String jobId = bookAndPay(PHONE);
        Activity activity = openTrip(jobId);
        assertTrue(shown(activity), ComposeScreen.click(activity, "Cancel Booking"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(activity), ComposeScreen.scrollTo(activity, "Change of plans"));
        // Before a reason is ticked the button reads Cancel Trip; going back to payment belongs
        // only to the booking confirmation.
        String texts = shown(activity);
        assertTrue(texts, texts.contains("Cancel Trip") && !texts.contains("Back to Payment"));
        assertTrue(shown(activity), ComposeScreen.tick(activity));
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
