/*
 * Job H-1, trip cards on the live feed: for the saved traveller, TripsHelper.getLiveCardViewModels
 * (which the live feed calls) fetches the active cross-border trips from the job-request server
 * with their details and driver, and makes one card per trip.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo;
import com.garnelor.crossbordertaxi.shared.data.main.LiveCardViewModel;
import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.CrossBorderEndpoints;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripsHelperTest {

    /** The library keeps one Koin container per process; each test's application gets its own. */
    @Before
    public void startLibraryForThisApplication() {
        ComposeScreen.startLibrary();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveFeedGetsOneCardPerActiveTrip() throws Exception {
        AppRunner.server();
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");

        List<LiveCardViewModel> cards = (List<LiveCardViewModel>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TripsHelper.INSTANCE.getLiveCardViewModels(continuation));

        assertEquals(cards.toString(), 1, cards.size());
        LiveCardViewModel card = cards.get(0);
        assertEquals("1001", card.getJobId());
        assertTrue(card.toString(), card.getPickupDropoff().getPickupName().contains("Changi Airport"));
        assertNotNull(card.getDriver());
        assertEquals("SHA1234X", card.getDriver().getVehicleNumber());
    }

    /** The driver ETA gives the driver's distance to the pickup point (4.2 km for trip 1001). */
    @Test
    @SuppressWarnings("unchecked")
    public void driverEtaDistanceIsToThePickup() throws Exception {
        AppRunner.server();
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");

        List<DetailedTripInfo> trips = (List<DetailedTripInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TripsHelper.INSTANCE.getActiveDetailedTrips$main(continuation));
        LiveCardViewModel.Eta eta = TripsHelper.INSTANCE.buildEta$main(trips.get(0));

        assertTrue(eta.toString(), eta.getEtaDisplay().endsWith("(4.2)"));
    }

    /** A trip under way still gets its card when the driver ETA comes in another time layout. */
    @Test
    @SuppressWarnings("unchecked")
    public void tripUnderWayGetsItsDropOffCard() throws Exception {
        AppRunner.server();
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");
        CrossBorderEndpoints.JOBS.get("1001").addProperty("Status", "DELIVERY_IN_PROGRESS");
        try {
            List<LiveCardViewModel> cards = (List<LiveCardViewModel>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> TripsHelper.INSTANCE.getLiveCardViewModels(continuation));
            assertEquals(cards.toString(), "Drop-off Time:", cards.get(0).getEta().getEtaTitle());
        } finally {
            CrossBorderEndpoints.JOBS.get("1001").addProperty("Status", "ASSIGNED");
        }
    }
}
