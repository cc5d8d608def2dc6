/*
 * Cross-border taxi jobs reached through the crossBorderTaxi deeplink: MyDeepLinkActivity starts
 * CrossBorderTaxiActivity with the extras DeepLinkUtils puts on it (screen, jobId):
 * a new user lands on the intro and its book button (labelled "Coming Soon") opens the taxi
 * choice; a returning user (saved name and phone) lands on the home with the trips the
 * job-request server holds for them, its completed trips listed (a tap opens one), and its View
 * All opens them in My Bookings;
 * screen=trip_detail with a job id opens that trip.
 */
package com.garnelor.crossbordertaxi;

import static com.garnelor.crossbordertaxi.testing.ComposeScreen.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.BookingTab;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.MyBookingsIntent;
import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.MyBookingsViewModel;
import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import standin.CrossBorderEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrossBorderTaxiActivityTest {

    @Rule
    public final TestRule screens = ComposeScreen.screens();

    /** The intent that MyDeepLinkActivity starts for the app's internal crossBorderTaxi link with this query. */
    private static Intent deeplink(String query) {
        return ComposeScreen.internalLink("crossBorderTaxi" + query, CrossBorderTaxiActivity.class);
    }

    private static void saveUser() {
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");
    }

    @Test
    public void newUserIntroStartsBooking() throws Exception {
        AppRunner.server();
        Activity activity = AppRunner.launch(deeplink(""), 1500);
        assertTrue(shown(activity), shown(activity).contains("Cross-Border Travels"));

        assertTrue(shown(activity), ComposeScreen.click(activity, "Coming Soon"));
        AppRunner.settle(1500);
        assertTrue(shown(activity), shown(activity).contains("Choose Your Taxi"));
    }

    @Test
    public void returningUserHomeShowsTheirTrips() throws Exception {
        AppRunner.server();
        saveUser();
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "Changi Airport Terminal 3", 5000);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("Welcome back, Tan Wei Ming"));
        assertTrue(texts, texts.contains("Current & Upcoming"));
        assertTrue(texts, texts.contains("Changi Airport Terminal 3"));
    }

    /** The returning user's completed trip stands in the home's completed-trips list; a tap opens it. */
    @Test
    public void homeListsCompletedTripsAndATapOpensOne() throws Exception {
        AppRunner.server();
        saveUser();
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        String card = "Ban San Street \u2192 Johor Bahru City Square";
        ComposeScreen.await(activity, "View All", 8000);
        assertTrue(shown(activity), ComposeScreen.scrollTo(activity, card));
        assertTrue(shown(activity), ComposeScreen.click(activity, card));
        AppRunner.settle(1500);
        assertTrue(shown(activity), ComposeScreen.await(activity, "Trip summary", 5000));
        assertTrue(shown(activity), ComposeScreen.texts(activity).contains("1000"));
    }

    @Test
    public void homeViewAllOpensMyBookings() throws Exception {
        AppRunner.server();
        saveUser();
        Activity activity = AppRunner.launch(deeplink(""), 3000);
        ComposeScreen.await(activity, "View All", 5000);
        assertTrue(shown(activity), ComposeScreen.click(activity, "View All"));
        ComposeScreen.await(activity, "My Bookings", 5000);
        ComposeScreen.await(activity, "Changi Airport Terminal 3", 5000);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("My Bookings"));
        assertTrue(texts, texts.contains("Changi Airport Terminal 3"));
    }

    @Test
    public void tripDetailLinkOpensThatTrip() throws Exception {
        AppRunner.server();
        saveUser();
        Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=1001"), 3000);
        ComposeScreen.await(activity, "Lim Ah Kow", 5000);
        String texts = shown(activity);
        assertTrue(texts, texts.contains("Lim Ah Kow"));
    }

    /** A trip under way, whose driver ETA comes in another time layout, still opens with its driver. */
    @Test
    public void tripUnderWayOpensWithItsDriver() throws Exception {
        AppRunner.server();
        saveUser();
        CrossBorderEndpoints.JOBS.get("1001").addProperty("Status", "DELIVERY_IN_PROGRESS");
        try {
            Activity activity = AppRunner.launch(deeplink("?screen=trip_detail&jobId=1001"), 3000);
            assertTrue(shown(activity), ComposeScreen.await(activity, "Lim Ah Kow", 5000));
        } finally {
            CrossBorderEndpoints.JOBS.get("1001").addProperty("Status", "ASSIGNED");
        }
    }

    /** My Bookings reported ready again once its trips are loaded keeps no loading indicator on. */
    @Test
    public void myBookingsReadyAgainLeavesNoLoading() throws Exception {
        AppRunner.server();
        saveUser();
        ComposeScreen.startLibrary();
        MyBookingsViewModel bookings = new MyBookingsViewModel(BookingTab.PENDING);
        bookings.processIntent(MyBookingsIntent.OnScreenReady.INSTANCE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRunner.settleUntil(() -> !bookings.getState().getValue().getPendingBookings().isEmpty(), 8000);
        assertFalse(bookings.getState().getValue().getPendingBookings().isEmpty());

        bookings.processIntent(MyBookingsIntent.OnScreenReady.INSTANCE);
        AppRunner.settle(1000);
        assertFalse(bookings.getState().getValue().isLoading());
    }
}
