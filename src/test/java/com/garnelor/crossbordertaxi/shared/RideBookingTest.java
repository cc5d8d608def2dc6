/*
 * Job H-3, register the push token: the host hands the device's push token to
 * RideBooking.updatePushToken, and the next access-token request of the saved traveller carries
 * it to the job-request server, which keeps it for that phone.
 */
package com.garnelor.crossbordertaxi.shared;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetAccessTokenUseCase;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.CrossBorderEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RideBookingTest {

    @Test
    public void updatedPushTokenReachesTheServer() throws Exception {
        AppRunner.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("permanent_user_name", "Tan Wei Ming")
                .putString("permanent_user_phone", "6591234567")
                .commit();

        RideBooking.INSTANCE.updatePushToken("push-token-77");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new GetAccessTokenUseCase().getAccessToken(continuation));

        assertEquals("push-token-77", CrossBorderEndpoints.PUSH_TOKENS.get("6591234567"));
    }
}
