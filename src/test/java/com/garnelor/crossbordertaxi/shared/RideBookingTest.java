/*
 * Job H-3, register the push token: the host hands the device's push token to
 * RideBooking.updatePushToken, and the next access token the job-request client fetches for the
 * saved traveller (MainApiTokenManager) carries it to the job-request server, which keeps it for
 * that phone.
 */
package com.garnelor.crossbordertaxi.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager;
import com.garnelor.crossbordertaxi.testing.ComposeScreen;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.CrossBorderEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RideBookingTest {

    /** The library keeps one Koin container per process; each test's application gets its own. */
    @Before
    public void startLibraryForThisApplication() {
        ComposeScreen.startLibrary();
    }

    @Test
    public void updatedPushTokenReachesTheServer() throws Exception {
        AppRunner.server();
        ComposeScreen.saveUser("Tan Wei Ming", "6591234567");

        RideBooking.INSTANCE.updatePushToken("push-token-77");
        MainApiTokenManager tokens = KoinJavaComponent.get(MainApiTokenManager.class);
        tokens.clearToken();
        Object token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> tokens.getValidToken(continuation));

        assertNotNull(token);

        assertEquals("push-token-77", CrossBorderEndpoints.PUSH_TOKENS.get("6591234567"));
    }
}
