/*
 * The launcher registers a new device with the platform host and the app goes on to the
 * home dashboard (MainActivity) once the API version and base URLs are loaded.
 */
package com.garnelor.manjago.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.SettingsDatabase;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import standin.ShellEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    @Before
    public void setUpDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // the user allows notifications when the launcher asks
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void newUserIsRegisteredAndReachesTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000);

        // The launcher creates and stores the user id; checking it is not null first keeps the map
        // lookups below from running with a null key.
        String userId = UserSettings.getInstance().getUserId(app);
        assertNotNull(userId);
        // DEVICES is keyed by user id, so an entry means the launcher registered the device; its
        // appToken must equal the token FCM hands out.
        assertTrue(ShellEndpoints.DEVICES.containsKey(userId));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                ShellEndpoints.DEVICES.get(userId).get("appToken").getAsString());
        assertEquals(MainActivity.class, screen.getClass());
    }

    @Test
    public void launcherStaysUntilTheDashboardOpensWhenRemoteConfigCannotBeFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Remote Config holds nothing fetched on this device, and its server can't be reached
        Task<Void> cleared = FirebaseRemoteConfig.getInstance().reset();
        AppRunner.settleUntil(cleared::isComplete, 5000);

        // The activity is built directly rather than through AppRunner.launch, so the test holds
        // the SplashActivity itself and can watch it finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class)).setup().get();
        // Waits until the launcher has called finish, for at most 30000 ms.
        AppRunner.settleUntil(splash::isFinishing, 30000);

        // the launcher closes only once it has opened the dashboard
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void favouriteStopPatternIsSavedAfterTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start must run through to the dashboard before the favourite is saved.
        assertEquals(MainActivity.class, AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000).getClass());

        // a bus stop served by route 170, whose northbound pattern the user stars
        RouteModel route = new RouteModel();
        route.Id = "R170";
        route.Route = "170";
        route.Agency = "Manja Bus";
        route.ModeOfTransport = ModeOfTransport.BUS;
        route.Colour = 0xFF0000;
        PatternModel pattern = new PatternModel();
        pattern.Id = "P170N";
        // RouteId matches the route's Id R170, and the pattern Id P170N is the one passed to
        // addFavouritePattern below.
        pattern.RouteId = "R170";
        pattern.Description = "170 to Larkin";
        StopModel stop = new StopModel();
        stop.cityId = 1;
        stop.Id = "S1001";
        stop.Name = "Jalan Tun Abdul Razak";
        stop.Code = "1001";
        stop.Lat = 1.4655;
        stop.Lon = 103.7578;
        stop.StopType = TransportStopType.BUS;
        stop.Routes.add(route);
        // Patterns gets a fresh list, while Routes is used as already created by StopModel.
        stop.Patterns = new ArrayList<>();
        stop.Patterns.add(pattern);

        // blockingFirst waits for the first emitted value, which must be true.
        assertTrue(UserSettings.getInstance().addFavouritePattern(app, 1, stop, "P170N").blockingFirst());
        // the stop is stored (Room reads off the main thread)
        assertEquals("S1001", Single.fromCallable(() -> SettingsDatabase.getInstance(app).favouriteStopDao().getAllStopsWithRoutes())
                .subscribeOn(Schedulers.io()).blockingGet().get(0).stop.stopId);
    }
}
