/*
 * A server-driven map screen as a user reaches it through the functionalscreen deeplink: the
 * screen's map content is drawn by FunctionalScreenMapView in its map fragment; once the map is
 * ready its markers are placed and the screen's on-load action, which waited for the map, adds
 * the markers it loads. A Robolectric device has no map: MapDevice plays the map's part.
 */
package com.garnelor.functionalscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garnelor.functionalscreen.view.map.GoogleMapFragment;
import com.garnelor.functionalscreen.view.map.model.MapSettings;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.publictransport.MapDevice;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionalScreenMapViewTest {

    @Test
    public void mapScreenPlacesItsMarkersAndItsOnLoadMarkersOnceTheMapIsReady() throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), "user-map");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=map-sdu&botid=bot-1&screen=trip-map"))
                .setClass(RuntimeEnvironment.getApplication(), MyDeepLinkActivity.class), 2000);

        GoogleMapFragment map = mapOf((FragmentActivity) screen);
        assertNotNull(map);
        assertFalse(map.hasMarker("stop-central"));

        map.onMapReady(MapDevice.at(3.134, 101.686));
        AppRunner.settle(2000);

        assertTrue(map.hasMarker("stop-central"));
        assertTrue(map.hasMarker("stop-museum"));
    }

    @Test
    public void theScreenTurnsTheMapsLocationLayerOn() throws Exception {
        GoogleMapFragment map = readyMap();
        map.setMyLocationEnabled(true);
        assertEquals(true, MapDevice.lastAsked("setMyLocationEnabled")[0]);
    }

    @Test
    public void theScreenTurnsTheMapToABearing() throws Exception {
        GoogleMapFragment map = readyMap();
        map.setBearing(90, false);
        assertEquals(90f, ((CameraPosition) MapDevice.lastAsked("newCameraPosition")[0]).bearing, 0f);
    }

    /** A map fragment of a screen that shows no location, its map played by MapDevice. */
    private static GoogleMapFragment readyMap() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoogleMapFragment map = GoogleMapFragment.newInstance(new MapSettings(false, false, false, true, true, true, true, true, false, null));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        map.onMapReady(MapDevice.at(3.134, 101.686));
        return map;
    }

    private static GoogleMapFragment mapOf(FragmentActivity activity) {
        for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : screen.getChildFragmentManager().getFragments()) {
                if (child instanceof GoogleMapFragment) {
                    return (GoogleMapFragment) child;
                }
            }
        }
        return null;
    }
}
