/*
 * Public transport screens opened by their deeplinks: each link goes through
 * MyDeepLinkActivity to PublicTransportActivity, which loads from the stand-in's seed network the
 * nearby stops around a location fix, a stop with its arrivals, a route's stops, a timetable and
 * the stop a user finds by typing its code into the stop search, and the stops a stop search link's
 * text names. The nearby-stops and stop screens load once their map is ready: MapDevice plays it.
 */
package com.garnelor.manjago.publictransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.GeocodeHelper;
import com.garnelor.manjago.publictransport.stop.StopFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.List;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PublicTransportActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-d14");
        MainApplication.USER_ID = "user-d14";
    }

    /** Routes the link through MyDeepLinkActivity and follows the public transport screen it starts. */
    /** Opens the stop search link; the search gets the user's fix by Central Station. */
    private static Activity openNearCentralStation(String path) throws Exception {
        Activity screen = open(path);
        StopListFragment search = (StopListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        Location fix = new Location("gps");
        fix.setLatitude(3.134);
        fix.setLongitude(101.686);
        search.onLocationChanged(fix);
        AppRunner.settle(3000);
        return screen;
    }

    private static Activity open(String path) throws Exception {
        return AppRunner.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/" + path)), PublicTransportActivity.class, 3000);
    }

    private static void assertShows(Activity screen, String text) {
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(text)));
    }

    @Test
    public void nearbyStopsListTheStopsAroundTheLocationFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = open("publictransport/nearbystops?cityid=1");
        NearbyStopsFragment nearby = (NearbyStopsFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        Location fix = new Location("gps");
        fix.setLatitude(3.1386);
        fix.setLongitude(101.6904);
        nearby.onMapReady(MapDevice.at(fix.getLatitude(), fix.getLongitude()));
        nearby.onLocationChanged(fix);
        AppRunner.settle(1000);
        // the map has moved to the fix and comes to rest
        nearby.onCameraIdle();
        AppRunner.settle(4000);
        assertShows(screen, "Museum");
    }

    /** A map centre the geocoder names no address for comes back as no address found, which the screen shows as coordinates. */
    @Test
    public void aPointWithoutAnAddressIsLookedUpAsNoAddress() {
        TestObserver<Address> lookup = GeocodeHelper.reverseGeocodeAsync(RuntimeEnvironment.getApplication(), 3.1386, 101.6904, false).test();
        AppRunner.settleUntil(() -> lookup.errorCount() + lookup.valueCount() > 0, 3000);
        lookup.assertError(NoSuchElementException.class);
    }

    @Test
    public void stopLinkShowsTheStopAndItsRoutes() throws Exception {
        Activity screen = open("publictransport/stop?cityid=1&stopid=1:S100");
        StopFragment stop = (StopFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
        stop.onMapReady(MapDevice.at(3.134, 101.686));
        AppRunner.settle(4000);
        assertShows(screen, "Central Station");
        assertShows(screen, "B1");
    }

    @Test
    public void routeLinkShowsTheStopsOfTheRoute() throws Exception {
        Activity screen = open("publictransport/route?cityid=1&stopid=1:S100&routeid=1:B1");
        assertShows(screen, "Market Square");
    }

    @Test
    public void timetableLinkShowsTheDeparturesOfTheRoute() throws Exception {
        Activity screen = open("publictransport/timetable?cityid=1&stopid=1:S100&routeid=1:B1");
        assertShows(screen, "B1");
    }

    @Test
    public void stopsAndStationsLinkFindsTheTypedStop() throws Exception {
        Activity screen = openNearCentralStation("publictransport/stopsandstations?cityid=1");
        // the user types a stop's code; the stop it names is a row of the result list
        ((EditText) screen.findViewById(R.id.searchfield)).setText("S101");
        // the search waits for the user to stop typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppRunner.settle(3000);
        assertShows(screen, "Museum");
    }

    @Test
    public void stopsAndStationsLinkListsTheStopsItsTextNames() throws Exception {
        Activity screen = openNearCentralStation("publictransport/stopsandstations?cityid=1&searchtext=Harbour");
        // the link's text is in the field and its stops are listed, with nothing typed
        assertShows(screen, "Harbour Front");
        assertShows(screen, "Harbour Bay");
    }

    @Test
    public void stopsAndStationsLinkWithAnEmptyCityOpensTheSearchWithItsText() throws Exception {
        Activity screen = open("publictransport/stopsandstations?cityid=&searchtext=Harbour");
        assertShows(screen, "Harbour");
    }

    @Test
    public void aTurnedScreenKeepsTheStopListTheUserOpenedOverTheRoute() throws Exception {
        Activity link = open("publictransport/route?cityid=1&stopid=1:S100&routeid=1:B1");
        ActivityController<PublicTransportActivity> screen = Robolectric.buildActivity(PublicTransportActivity.class, link.getIntent()).setup();
        AppRunner.settle(3000);
        // from the route the user asks for the stops near them
        Location fix = new Location("gps");
        fix.setLatitude(3.134);
        fix.setLongitude(101.686);
        screen.get().onNearbyStopsRequested(fix, 1);
        AppRunner.settle(1000);
        screen.recreate();
        AppRunner.settle(3000);
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof StopListFragment);
    }

    @Test
    public void stopsAndStationsListTheirStopsWhenTheUserComesBackBeforeTheyLoad() throws Exception {
        Activity link = open("publictransport/stopsandstations?cityid=1&searchtext=Harbour");
        ActivityController<PublicTransportActivity> screen = Robolectric.buildActivity(PublicTransportActivity.class, link.getIntent()).setup();
        AppRunner.settle(1000);
        StopListFragment search = (StopListFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Location fix = new Location("gps");
        fix.setLatitude(3.134);
        fix.setLongitude(101.686);
        search.onLocationChanged(fix);
        // the user switches away at once and comes back
        screen.pause();
        AppRunner.settle(3000);
        screen.resume();
        AppRunner.settle(3000);
        assertShows(screen.get(), "Harbour Front");
    }

    @Test
    public void aStopListPageThatIsGoneNoLongerSearchesOnASortChange() throws Exception {
        Activity screen = openNearCentralStation("publictransport/stopsandstations?cityid=1");
        StopListFragment list = (StopListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // the list's pages are destroyed while the list itself stays
        FragmentManager pages = list.getChildFragmentManager();
        FragmentTransaction removal = pages.beginTransaction();
        for (Fragment page : pages.getFragments()) {
            removal.remove(page);
        }
        removal.commitNow();
        List<String> requests = AppRunner.server().requests();
        int before = requests.size();
        list.dispatchSortMethod(StopListTypeFragment.SORT_METHOD_NAME);
        AppRunner.settle(3000);
        assertEquals(0, requests.stream().skip(before).filter(r -> r.contains("/stops/index/search")).count());
    }
}
