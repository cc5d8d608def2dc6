/*
 * Job H-1, trip cards on the live feed: for the saved traveller, TripsHelper.getLiveCardViewModels
 * (which the live feed calls) fetches the active cross-border trips from the job-request server
 * with their details and driver, and makes one card per trip.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnelor.crossbordertaxi.shared.data.main.LiveCardViewModel;
import com.garnelor.crossbordertaxi.utils.LibInitializer;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TripsHelperTest {

    /** The library keeps one Koin container per process; each test's application gets its own. */
    @Before
    public void startLibraryForThisApplication() {
        GlobalContext.INSTANCE.stopKoin();
        LibInitializer.INSTANCE.initialize(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(com.garnelor.manjago.R.string.server_url));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveFeedGetsOneCardPerActiveTrip() throws Exception {
        AppRunner.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", "Tan Wei Ming")
                .putString("permanent_user_phone", "6591234567")
                .commit();

        List<LiveCardViewModel> cards = (List<LiveCardViewModel>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> TripsHelper.INSTANCE.getLiveCardViewModels(continuation));

        assertEquals(cards.toString(), 1, cards.size());
        LiveCardViewModel card = cards.get(0);
        assertEquals("1001", card.getJobId());
        assertTrue(card.toString(), card.getPickupDropoff().getPickupName().contains("Changi Airport"));
        assertNotNull(card.getDriver());
        assertEquals("SHA1234X", card.getDriver().getVehicleNumber());
    }
}
