/*
 * Job H-3, register the push token: the host hands the device's push token to
 * RideBooking.updatePushToken, and the next access token the job-request client fetches for the
 * saved traveller (MainApiTokenManager) carries it to the job-request server, which keeps it for
 * that phone.
 */
package com.garnelor.crossbordertaxi.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager;
import com.garnelor.crossbordertaxi.utils.LibInitializer;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        GlobalContext.INSTANCE.stopKoin();
        LibInitializer.INSTANCE.initialize(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(com.garnelor.manjago.R.string.server_url));
    }

    @Test
    public void updatedPushTokenReachesTheServer() throws Exception {
        AppRunner.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", "Tan Wei Ming")
                .putString("permanent_user_phone", "6591234567")
                .commit();

        RideBooking.INSTANCE.updatePushToken("push-token-77");
        MainApiTokenManager tokens = KoinJavaComponent.get(MainApiTokenManager.class);
        tokens.clearToken();
        Object token = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> tokens.getValidToken(continuation));

        assertNotNull(token);

        assertEquals("push-token-77", CrossBorderEndpoints.PUSH_TOKENS.get("6591234567"));
    }
}
