/*
 * Cross-border taxi booking jobs, each from the crossBorderTaxi deeplink as MyDeepLinkActivity
 * opens CrossBorderTaxiActivity: a new traveller picks taxi and pickup (from the place list), verifies the phone with the code the SMS carries and reaches the booking summary;
 * a Changi Airport pickup asks for the terminal and the door; a day picked on the booking type's
 * calendar is the day the ride is scheduled for; the saved profile's details open the profile
 * editor, which labels the name field and saves a new name; a trip is
 * cancelled from its details with a reason and then reads as cancelled there and in My Bookings,
 * and its cancel screen labels the reasons in the saved language;
 * a Singapore address is searched in OneMap and its rows name building and road; the
 * trip's WhatsApp button opens WhatsApp;
 * H-2, a job push makes the open trip reload its status.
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
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingTypeIntent;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingTypeViewModel;
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper;
import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.service.MyFirebaseMessagingService;
import com.garnelor.manjago.testing.AppRunner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.CrossBorderEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrossBorderBookingTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    private static Intent deeplink(String query) {
        return ComposeScreen.internalLink("crossBorderTaxi" + query, CrossBorderTaxiActivity.class);
    }

    private static void saveUser(String phone) {
        ComposeScreen.saveUser("Tan Wei Ming", phone);
    }

    /** A saved traveller (this phone) books a Singapore taxi from the home's Book: the pickup place list. */
    static Activity pickupList(String phone) throws Exception {
        AppRunner.server();
        saveUser(phone);
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "Book", 5000);
        tap(activity, "Book");
        tap(activity, "Singapore Taxi");
        tap(activity, "Select pickup location");
        return activity;
    }

    /** A taxi trip booked without online payment for the saved traveller with this phone; returns its job id. */
    private static String bookTrip(String phone) throws Exception {
        saveUser(phone);
        String reply = http("POST", "/job-request.example/api/JobRequest/InsertJobRequestFromLugo",
                "{\"ConsumerInfo\":{\"UserName\":\"Tan Wei Ming\",\"PhoneNumber\":\"" + phone + "\"},"
                        + "\"BreakdownService\":\"CrossBorderTaxi\",\"BreakdownType\":\"MY_TAXI\",\"VehicleType\":\"Taxi\","
                        + "\"PickUpLocation\":\"Johor Bahru Larkin Terminal\",\"PickUpLocationLat\":1.4962,\"PickUpLocationLng\":103.7426,"
                        + "\"DropOffLocation\":\"Ban San Street Terminal\",\"DropOffLocationLat\":1.3025,\"DropOffLocationLng\":103.8567,"
                        + "\"ScheduledTimestamp\":\"2030-03-04T10:00:00\"}");
        Matcher id = Pattern.compile("\"JobRequestID\"\\s*:\\s*(\\d+)").matcher(reply);
        assertTrue(reply, id.find());
        return id.group(1);
    }

    @Test
    public void newTravellerVerifiesPhoneBySmsCode() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch(deeplink(""), 1500);
        tap(activity, "Coming Soon");
        tap(activity, "Singapore Taxi");
        tap(activity, "Select pickup location");
        tap(activity, "Seletar Airport");
        tap(activity, "Pickup location");
        assertTrue(shown(activity), ComposeScreen.type(activity, 0, "Lee Mei Ling"));
        assertTrue(shown(activity), ComposeScreen.type(activity, 1, "91230002"));
        tap(activity, "Continue");
        assertTrue(shown(activity), ComposeScreen.await(activity, "Enter Verification Code", 5000));

        String sms = http("GET", "/phone-auth.example/sms?phone=91230002", null);
        assertTrue(ComposeScreen.type(activity, 0, sms.replaceAll("\\D", "")));
        tap(activity, "Verify & Complete Booking");
        assertTrue(shown(activity), ComposeScreen.await(activity, "Booking Summary", 5000));
        assertEquals("6591230002", RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getString("permanent_user_phone", null));
    }

    @Test
    public void changiPickupAsksForTerminalAndDoor() throws Exception {
        Activity activity = pickupList("6591230006");
        tap(activity, "Changi Airport");
        tap(activity, "Changi pickup");
        tap(activity, "Terminal3");
        tap(activity, "Door 1");
        assertTrue(shown(activity), shown(activity).contains("Terminal 3 - Door 1"));
        tap(activity, "Continue");
        assertTrue(shown(activity), shown(activity).contains("Continue with saved info"));
    }

    @Test
    public void profileEditSavesTheNewName() throws Exception {
        Activity activity = pickupList("6591230007");
        tap(activity, "Seletar Airport");
        tap(activity, "Pickup location");
        tap(activity, "Tan Wei Ming");
        assertTrue(shown(activity), shown(activity).contains("Edit Profile"));
        assertTrue(ComposeScreen.type(activity, 0, "Tan Ah Beng"));
        assertTrue(shown(activity), shown(activity).contains("Full Name\nTan Ah Beng"));
        tap(activity, "Save");
        assertTrue(shown(activity), ComposeScreen.await(activity, "Your Profile", 5000));
        assertTrue(shown(activity), shown(activity).contains("Tan Ah Beng"));
        assertEquals("Tan Ah Beng", RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getString("permanent_user_name", null));
    }

    /** A day picked on the booking type's calendar (the picker's UTC midnight) is the day the ride is scheduled for. */
    @Test
    public void customDateIsTheScheduledDay() throws Exception {
        AppRunner.server();
        ComposeScreen.startLibrary();
        LocalDate day = LocalDate.now().plusDays(2);
        new BookingTypeViewModel().handleIntent(new BookingTypeIntent.SelectCustomDate(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()));
        String scheduled = new BookingFlowHelper().getBookingInput().getBookingTypeInput().getDateTimeSelected();
        assertTrue(scheduled, scheduled.startsWith(day + "T"));
    }

    @Test
    public void tripDetailsCancelsTheBooking() throws Exception {
        String job = bookTrip("6591230003");
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + job), 3000);
        ComposeScreen.await(activity, "Cancel Booking", 5000);
        tap(activity, "Cancel Booking");
        tap(activity, "Change of plans");
        tap(activity, "Confirm Cancellation");
        AppRunner.settle(2000);
        assertEquals("Change of plans", CrossBorderEndpoints.JOBS.get(job).get("CancelReason").getAsString());
        // The trip reads as cancelled and offers Book Again; My Bookings tags it cancelled.
        assertTrue(shown(activity), ComposeScreen.await(activity, "Book Again", 8000));
        assertTrue(shown(activity), shown(activity).contains("CANCELLED"));
        ComposeScreen.close();
        activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "View All", 8000);
        tap(activity, "View All");
        tap(activity, "Recents");
        assertTrue(shown(activity), ComposeScreen.await(activity, "Trip Cancelled", 8000));
    }

    /**
     * A Singapore pickup is searched by name in OneMap; the matching address is offered, its
     * building and road on the row's second line.
     */
    @Test
    public void singaporeAddressSearchFindsThePlace() throws Exception {
        Activity activity = pickupList("6591230008");
        assertTrue(shown(activity), ComposeScreen.type(activity, 0, "Marina"));
        assertTrue(shown(activity), ComposeScreen.await(activity, "10 Bayfront Avenue, Singapore 018956\nMarina Bay Sands, Bayfront Avenue", 8000));
        assertTrue(shown(activity), !shown(activity).contains("Search failed"));
    }

    @Test
    public void tripDetailsWhatsAppOpensSupportChat() throws Exception {
        String job = bookTrip("6591230004");
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + job), 3000);
        ComposeScreen.await(activity, "WhatsApp", 5000);
        tap(activity, "WhatsApp");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString(), chat.getDataString().contains("wa.me/"));
    }

    @Test
    public void jobPushRefreshesTheOpenTrip() throws Exception {
        String job = bookTrip("6591230005");
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + job), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "NEW", 5000));

        // The operator completes the trip; the job server pushes a job message.
        CrossBorderEndpoints.JOBS.get(job).addProperty("Status", "COMPLETED");
        Bundle data = new Bundle();
        data.putString(MyFirebaseMessagingService.MESSAGE_TYPE, "JOB");
        data.putString("title", "Trip completed");
        data.putString("body", "Your trip " + job + " is completed");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertTrue(shown(activity), ComposeScreen.await(activity, "COMPLETED", 5000));
    }

    /** H-2: a job push reloads a completed trip without replacing its pickup and completion times. */
    @Test
    public void jobPushKeepsTheCompletedTripsTimes() throws Exception {
        AppRunner.server();
        saveUser("6591234567");
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=1000"), 3000);
        assertTrue(shown(activity), ComposeScreen.await(activity, "COMPLETED", 5000));
        String before = shown(activity);

        Bundle data = new Bundle();
        data.putString(MyFirebaseMessagingService.MESSAGE_TYPE, "JOB");
        data.putString("title", "Trip completed");
        data.putString("body", "Your trip 1000 is completed");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        AppRunner.settle(3000);
        assertEquals(before, shown(activity));
    }

    /** The cancel screen labels each reason in the traveller's language (the app's saved Chinese). */
    @Test
    public void cancelScreenLabelsTheReasonsInTheSavedLanguage() throws Exception {
        AppRunner.server();
        saveUser("6591230009");
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("preferred_lang", "zh").commit();
        String job = bookTrip("6591230009");
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=" + job), 3000);
        ComposeScreen.await(activity, "Cancel Booking", 5000);
        tap(activity, "Cancel Booking");
        for (String label : new String[]{"\u8ba1\u5212\u6709\u53d8", "\u7d27\u6025\u60c5\u51b5", "\u5176\u4ed6"}) {
            assertTrue(label + " not in:\n" + shown(activity), ComposeScreen.scrollTo(activity, label));
        }
    }

    /** Current location with location off asks for the permission; turning location on is not taken as the grant. */
    @Test
    public void currentLocationWaitsForThePermissionNotTheService() throws Exception {
        Activity activity = pickupList("6591230010");
        LocationManager device = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setLocationEnabled(false);
        tap(activity, "Current Location");
        shadowOf(device).setLocationEnabled(true);
        AppRunner.settle(1500);
        assertTrue(shown(activity), !shown(activity).contains("Location services are disabled"));
    }

    /** Current location with location on but no permission asks for the permission rather than calling location off. */
    @Test
    public void currentLocationAsksForAMissingPermission() throws Exception {
        Activity activity = pickupList("6591230010");
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        tap(activity, "Current Location");
        AppRunner.settle(1500);
        assertTrue(shown(activity), !shown(activity).contains("Location services are disabled"));
    }
}
