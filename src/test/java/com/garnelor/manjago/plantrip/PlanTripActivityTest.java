/*
 * Trip planning: the itinerary deeplink goes through MyDeepLinkActivity to
 * PlanTripActivity, which asks the stand-in's trip planner for a plan between the two places of
 * the link and lists the itineraries it computes over the seed network. Following a journey: the
 * trip link opens the pre-journey screen for an itinerary the planner has planned, and
 * the traffic camera the journey passes opens in TrafficCamViewActivity.
 */
package com.garnelor.manjago.plantrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.hugo.user.utils.MathUtil;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.base.view.DisruptionView;
import com.garnelor.manjago.manjagomapview.MapHelper;
import com.garnelor.manjago.manjagomapview.MjgMarkerInterface;
import com.garnelor.manjago.manjagomapview.annotations.MarkerOptions;
import com.garnelor.manjago.manjagomapview.google.GoogleMapFragment;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.prejourney.ItineraryDetailCustomInfoViewData;
import com.garnelor.manjago.prejourney.PreJourneyFragment;
import com.garnelor.manjago.prejourney.TrafficCamViewActivity;
import com.garnelor.manjago.publictransport.multimodaltrip.MultimodalTripFragment;
import com.garnelor.manjago.publictransport.MapDevice;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlanTripActivityTest {

    /** Routes the link through MyDeepLinkActivity and follows the trip planning screen it starts. */
    private static Activity open(String path) throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, "user-d20");
        MainApplication.USER_ID = "user-d20";
        return AppRunner.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/" + path)), PlanTripActivity.class, 4000);
    }

    /** Asks the stand-in's planner for a trip from Central Station to City Park; returns the id of its itinerary on bus B1. */
    private static String busItineraryId() throws Exception {
        AppRunner.server();
        HttpURLConnection c = (HttpURLConnection) new URL(MainApplication.OTPEXT_URL + "cities/1/profileRouting").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"fromPlace\":\"3.134,101.686\",\"toPlace\":\"3.153,101.704\"}".getBytes(StandardCharsets.UTF_8));
        }
        String id = null;
        JsonArray modes = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement mode : modes) {
            for (JsonElement it : mode.getAsJsonObject().getAsJsonObject("response").getAsJsonObject("plan").getAsJsonArray("itineraries")) {
                // the bus ride, which calls at the Museum and City Park, where traffic cameras stand
                for (JsonElement leg : it.getAsJsonObject().getAsJsonArray("legs")) {
                    if (id == null && leg.getAsJsonObject().get("transitLeg").getAsBoolean()
                            && leg.getAsJsonObject().get("route").getAsString().equals("B1")) {
                        id = it.getAsJsonObject().get("id").getAsString();
                    }
                }
            }
        }
        return id;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's screen: the status list under the map gets room for its rows
    public void tripLinkFollowsThePlannedJourney() throws Exception {
        String id = busItineraryId(), route = "B1";
        Activity screen = open("publictransport/trip?tripid=" + id);
        List<String> texts = AppRunner.visibleTexts(screen);
        String boarded = route;
        assertTrue(texts.toString(), texts.contains(boarded));

        // the journey's status lists the camera by the Museum; tapping it shows its snapshot
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Jalan Damansara - Market Square").performClick();
        Activity camera = AppRunner.launch(shadowOf(screen).getNextStartedActivity(), 2000);
        assertTrue(camera instanceof TrafficCamViewActivity);
        List<String> caption = AppRunner.visibleTexts(camera);
        assertTrue(caption.toString(), caption.contains("City Traffic") && caption.contains("Jalan Damansara - Market Square"));
    }

    /** Other routes from a journey opened by its link plan again between the journey's two places. */
    @Test
    public void otherRoutesOfATripLinkPlanTheJourneysTrip() throws Exception {
        FragmentActivity screen = (FragmentActivity) open("publictransport/trip?tripid=" + busItineraryId());
        ((PreJourneyFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).onOtherRoutesClick();
        AppRunner.settle(2000);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MultimodalTripFragment);
    }

    /** An itinerary without legs has no public transport leg to show its departure by. */
    @Test
    public void anItineraryWithoutLegsHasNoPublicTransportLeg() {
        assertEquals(-1, new Itinerary().getFirstPublicTransportLegIndex());
    }

    /** The journey's infos as the status list hands them on: a notice without a snapshot before two cameras. */
    @Test
    public void cameraCaptionFollowsThePageShown() throws Exception {
        AppRunner.server();
        ArrayList<ItineraryDetailCustomInfoViewData> infos = new ArrayList<>();
        infos.add(info("Road works on Jalan Sentral", null));
        infos.add(info("Jalan Damansara - Market Square", MainApplication.OTPEXT_URL + "cameras/cam-1.png"));
        infos.add(info("Jalan Ampang - City Park", MainApplication.OTPEXT_URL + "cameras/cam-2.png"));
        Intent show = new Intent(RuntimeEnvironment.getApplication(), TrafficCamViewActivity.class)
                .setAction(TrafficCamViewActivity.ACTION_SHOW_TRAFFIC_CAM)
                .putExtra(TrafficCamViewActivity.INDEX, 1)
                .putParcelableArrayListExtra(TrafficCamViewActivity.TRAFFIC_CAMS, infos);
        Activity camera = AppRunner.launch(show, 2000);
        // the tapped camera's snapshot is shown with its caption
        ViewPager pager = camera.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppRunner.visibleTexts(camera).toString(), AppRunner.visibleTexts(camera).contains("Jalan Damansara - Market Square"));
        // paging on shows the next camera with its own caption
        pager.setCurrentItem(1);
        AppRunner.settle(500);
        List<String> caption = AppRunner.visibleTexts(camera);
        assertTrue(caption.toString(), caption.contains("Jalan Ampang - City Park"));
    }

    private static ItineraryDetailCustomInfoViewData info(String title, String imageLink) {
        ItineraryDetailCustomInfoViewData info = new ItineraryDetailCustomInfoViewData();
        info.title = title;
        info.source = "City Traffic";
        info.pubDate = System.currentTimeMillis() - 60000;
        info.imageLink = imageLink;
        return info;
    }

    /** Following a journey matches the device to the nearest leg of the route, in metres. */
    @Test
    public void distanceToALevelLegIsInMetres() {
        Location west = new Location(""), east = new Location(""), device = new Location("");
        west.setLatitude(3.15);
        west.setLongitude(101.69);
        east.setLatitude(3.15);
        east.setLongitude(101.70);
        // 0.01 degrees of latitude north of the leg's middle: about 1.1 km
        device.setLatitude(3.16);
        device.setLongitude(101.695);
        double metres = MathUtil.distanceToSegment(west, east, device);
        assertTrue(String.valueOf(metres), metres > 1000 && metres < 1200);
    }

    @Test
    public void itineraryLinkListsThePlannedItineraries() throws Exception {
        Activity screen = open("publictransport/itinerary"
                + "?cityid=1&originname=Central%20Station&originlat=3.134&originlon=101.686"
                + "&destname=City%20Park&destlat=3.153&destlon=101.704");
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("B1")));
    }

    /** A disruption row first bound without a picture shows the picture of the next disruption bound to it. */
    @Test
    public void aReusedDisruptionRowShowsTheNextPicture() throws Exception {
        AppRunner.server();
        DisruptionView row = new DisruptionView(RuntimeEnvironment.getApplication());
        row.bind("DISRUPTION", "Delay", System.currentTimeMillis(), "City Transit", "Buses run late", null);
        row.bind("DISRUPTION", "Road closed", System.currentTimeMillis(), "City Traffic", "Jalan Damansara", MainApplication.OTPEXT_URL + "cameras/cam-1.png");
        AppRunner.settle(1000);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewContent).getVisibility());
    }

    /** The journey map takes clustered markers as soon as it reports that it is ready. */
    @Test
    public void theJourneyMapTakesClusteredMarkersWhenReady() throws Exception {
        GoogleMapFragment map = onAHost(MapHelper.createMapFragment());
        ArrayList<Object> added = new ArrayList<>();
        map.setOnMapInitializedListener(() -> added.addAll(map.addClusteredMarkers(Collections.singletonList(
                new MarkerOptions(R.drawable.ic_map_start, new LatLng(3.134, 101.686), "start", null)), true)));
        map.onMapReady(MapDevice.at(3.134, 101.686));
        assertEquals(1, added.size());
    }

    /** A marker the journey map clusters is clustered where it was last moved to. */
    @Test
    public void aClusteredMarkerMovedIsClusteredAtItsNewPlace() throws Exception {
        GoogleMapFragment map = onAHost(MapHelper.createMapFragment());
        map.onMapReady(MapDevice.at(3.134, 101.686));
        MjgMarkerInterface marker = map.addClusteredMarkers(Collections.singletonList(
                new MarkerOptions(R.drawable.ic_map_start, new LatLng(3.134, 101.686), "start", null)), true).get(0);
        marker.setPosition(new LatLng(3.139, 101.69));
        assertEquals(3.139, marker.getPosition4().latitude, 0);
    }

    /** A zoom asked of the journey map before it is ready, with no place, is taken at its start place. */
    @Test
    public void aZoomAskedBeforeTheJourneyMapIsReadyIsTakenWhenReady() throws Exception {
        GoogleMapFragment map = onAHost(MapHelper.createMapFragmentAt(new LatLng(3.134, 101.686), 12));
        map.animateCameraTo(null, 14, true);
        map.onMapReady(MapDevice.at(3.134, 101.686));
        assertEquals(14f, MapDevice.lastAsked("newLatLngZoom")[1]);
    }

    @Test
    public void theJourneyMapTurnsItsLocationLayerOn() throws Exception {
        GoogleMapFragment map = onAHost(MapHelper.createMapFragment());
        map.onMapReady(MapDevice.at(3.134, 101.686));
        map.setMyLocationEnabled(true);
        assertEquals(true, MapDevice.lastAsked("setMyLocationEnabled")[0]);
    }

    private static GoogleMapFragment onAHost(GoogleMapFragment map) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        return map;
    }
}
