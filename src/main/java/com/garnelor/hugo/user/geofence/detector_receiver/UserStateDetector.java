/*
 * Decides, from the saved transit status and recent stored locations, whether to announce a travel
 * state, and if so broadcasts it within this app's package under the action TransitStatus. detectState loads the
 * status from preferences and lets shouldBroadcastState gate the call. It then asks
 * computeTravelState for a state derived from the spacing between stored locations. The status is
 * saved back with broadcasted set, so the same idle period is announced at most once.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Lists;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.geofence.orm.GeoLocationORM;
import com.garnelor.hugo.user.statedetection.model.TransitStatus;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.PrefUtil;

import java.util.List;

public class UserStateDetector {

    private static final String TAG = "StateDetector";

    private Context context;

    private static final int LOCATION_SIZE = 3;

    public UserStateDetector(Context context){
        this.context = context;
    }

    /**
     * Walks stored locations in the order the ORM returns them, skipping any with accuracy above
     * 150 m. Each kept location after the first that differs from the last tracked one by more
     * than 1 m or 1 s adds the midpoint of the pair. A near-duplicate is dropped and the last
     * tracked location stays. Scanning stops after three midpoints, which needs at least four
     * tracked locations.
     */
    private int computeTravelState() {
        List<GeoLocation> geoLocations = GeoLocationORM.getInstance().getRecentLocations(context);
        List<LatLng> trackLatLng = Lists.newArrayList();
        GeoLocation prevGeoLocation = null;
        int locSize = geoLocations.size();
        for (int i = 0; i < locSize; i++) {
            GeoLocation geoLocation = geoLocations.get(i);
            if (geoLocation.accuracy > 150.0f) continue; // ignore out of threshold
            boolean bNeedTrack = true;
            if (prevGeoLocation != null) {
                float distance = (int)CommonUtil.distanceBetweenGeoLocations(prevGeoLocation, geoLocation);
                float timeInterval = (int) ((prevGeoLocation.getTime() - geoLocation.getTime()) / 1000L);
                if (distance > 1 || timeInterval > 1) {
                    LatLng latLng = new LatLng((geoLocation.lat + prevGeoLocation.lat) / 2f,
                            (geoLocation.lng + prevGeoLocation.lng) / 2f);
                    trackLatLng.add(latLng); // using middle latlng as the threshold
                } else {
                    bNeedTrack = false;
                }
            }
            if (trackLatLng.size() >= LOCATION_SIZE) break;
            if (bNeedTrack) {
                prevGeoLocation = geoLocation;
            }
        }
        // With fewer than three midpoints, the result stays 4.
        int state = 4;
        if (trackLatLng.size() >= LOCATION_SIZE) {

            float dist1 = (int) CommonUtil.distanceBetweenLatLngs(trackLatLng.get(0), trackLatLng.get(1));
            float dist2 = (int) CommonUtil.distanceBetweenLatLngs(trackLatLng.get(2), trackLatLng.get(1));

            // Both spacings must be at most 75 m for state 1; for example, gaps of 40 m and 90 m
            // give state 2. Distances are truncated to whole meters first.
            boolean bStationary = !(dist1 > 75 ||
                    dist2 > 75);

            state = bStationary ? 1 : 2;

        }
        return state;
    }

    /**
     * Example: an idle state that began 5 minutes after the previous one and 60 m from it gives
     * 300,000 ms, under 420,000, so nothing is sent. At 150 m away, or 8 minutes later, it would
     * pass.
     */
    private boolean shouldBroadcastState(TransitStatus transitStatus, long curTime) {
        // check if the previous state is the stationary state?
        if (transitStatus.prevState == 1) return false;

        // current state is not idle state?
        if (transitStatus.state != 1) return false;

        // already broadcasted?
        if (transitStatus.broadcasted) return false;

        // current idle time is less than 1 minutes?
        if (curTime - transitStatus.startTime < 60000L) return false;

        // check current idle location is same to prev idle location and
        // current idle start-time is less than (prev idle start-time + idle duration)
        if ((int) CommonUtil.distanceMeters(transitStatus.lat,
                transitStatus.lng, transitStatus.prevIdleLat, transitStatus.prevIdleLng) < 100.0f) {
            // new idle state is less than (old idle state + 7 minutes)
            if (transitStatus.startTime - transitStatus.prevIdleStartTime < 420000L) {
                return false;
            }
        }
        return true;
    }

    public void detectState(long curTime) {
        TransitStatus transitStatus = PrefUtil.getInstance().getObject(context, "TRANSIT_STATUS_PREFERENCE", TransitStatus.class);
        if (transitStatus == null) {
            transitStatus = new TransitStatus(4);
            transitStatus.prevState = 4;
        }
        GeoLocation curLocation = GeoLocationORM.getInstance().getLatestLocation(context);
        // broadcast only a new idle state that lasted at least a minute, away from the previous idle
        // location or at least 7 minutes after the previous idle state started
        if (!shouldBroadcastState(transitStatus, curTime) || curLocation == null) return;
        transitStatus.state = computeTravelState();

        // Context.sendBroadcast leaves this process, unlike the local broadcasts used by the
        // geofence receivers, but the package set on the intent keeps it within this app.
        Intent transitIntent = new Intent("TransitStatus");
        transitIntent.setPackage(context.getPackageName());
        transitIntent.putExtra("State", transitStatus.state);
        context.sendBroadcast(transitIntent);

        // Persisting broadcasted as true makes the next call stop at that check until the saved
        // status is replaced.
        transitStatus.broadcasted = true;
        PrefUtil.getInstance().putObject(context, "TRANSIT_STATUS_PREFERENCE", transitStatus);
    }
}
