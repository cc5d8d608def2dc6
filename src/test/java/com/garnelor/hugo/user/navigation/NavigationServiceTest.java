/*
 * H4: guide along an itinerary. NavigationService is started with the destination and the route's
 * legs, as the trip screens start it; a fix at the boarding stop (handed to the service's
 * navigation as its location callback does; Play services' fused location has no Robolectric
 * stand-in) tells the listener the next stop, the route and that the user waits to board.
 */
package com.garnelor.hugo.user.navigation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.garnelor.hugo.user.navigation.model.Leg;
import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.NavigationResponse;
import com.garnelor.hugo.user.navigation.model.StopLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigationServiceTest {

    private static StopLocation stop(String id, String name, double lat, double lon) {
        StopLocation stop = new StopLocation();
        stop.setStopId(id);
        stop.setStopName(name);
        stop.setLat(lat);
        stop.setLon(lon);
        stop.setMode("BUS");
        return stop;
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixAtBoardingStopGivesNextStopAndRoute() {
        Application app = RuntimeEnvironment.getApplication();
        Leg leg = new Leg();
        leg.setMode("BUS");
        leg.setRouteId("T201");
        List<StopLocation> stops = new ArrayList<>();
        stops.add(stop("S1", "Pasar Seni", 3.14210, 101.69580));
        stops.add(stop("S2", "Merdeka", 3.14500, 101.70000));
        stops.add(stop("S3", "Bukit Bintang", 3.14700, 101.71100));
        leg.setStopList(stops);
        Legs legs = new Legs();
        legs.legs.add(leg);
        ArrayList<Legs> route = new ArrayList<>();
        route.add(legs);

        Intent start = new Intent(app, NavigationService.class)
                .putExtra("destination", at(3.14700, 101.71100))
                .putParcelableArrayListExtra("routeLegs", route);
        NavigationService service = Robolectric.buildService(NavigationService.class, start).create().startCommand(0, 1).get();

        final List<NavigationResponse> heard = new ArrayList<>();
        service.setListener(heard::add);
        service.getNavigation().onLocationUpdate(app, at(3.14212, 101.69581), heard::add, null);

        assertEquals(1, heard.size());
        assertEquals("Pasar Seni", heard.get(0).getNextStopName());
        assertEquals("T201", heard.get(0).getRoute());
        assertEquals(1, (int) heard.get(0).getTravelStatus());
    }
}
