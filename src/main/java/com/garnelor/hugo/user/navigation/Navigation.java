/*
 * Follows a traveller's location fixes along a planned multi-leg route and reports which leg and
 * stop come next. setRouteLegs installs the legs and the destination. Each onLocationUpdate first
 * looks for the first stop of a remaining leg within 100 m (findStartStop), otherwise for the
 * nearest route segment (findClosestStop). It then drops statuses already reported through
 * passedStop, turns the rest into a NavigationResponse and hands it to a listener or an ordered
 * broadcast. passedStop, notFollowCount, response and latestResponse carry state between fixes,
 * so updates must arrive in time order on one instance; getArrivalTime combines latestResponse with
 * per-leg ETA lists.
 */
package com.garnelor.hugo.user.navigation;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.garnelor.hugo.user.models.journeyassist.ETAModel;
import com.garnelor.hugo.user.models.journeyassist.PatternETAModel;
import com.garnelor.hugo.user.navigation.model.Leg;
import com.garnelor.hugo.user.navigation.model.Legs;
import com.garnelor.hugo.user.navigation.model.NavigationResponse;
import com.garnelor.hugo.user.navigation.model.Status;
import com.garnelor.hugo.user.navigation.model.StopLocation;
import com.garnelor.hugo.user.type.TravelMode;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.hugo.user.utils.DateUtil;
import com.garnelor.hugo.user.utils.MathUtil;
import com.garnelor.hugo.user.utils.ServiceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Navigation {

    private String TAG = "NavigationService";
    /**
     * Largest MathUtil segment distance at which a fix still counts as on the route; beyond it
     * findClosestStop counts the fix as off-route.
     */
    private double FOLLOW_PATTERN_THRESHHOLD = 1000.0d;
    /**
     * Distances below are compared with Location.distanceTo, so they are meters: 80 for reaching
     * the destination, 100 for a leg's first stop, 25 for treating the stop ahead as reached.
     */
    private int DESTINATION_THRESHOLD = 80;
    private int DISTANCE_GEO_FENCE_STOP = 100;
    private int INTER_DISTANCE_GEO_FENCE_STOP = 25;
    /**
     * Only the first Leg of each Legs entry (legs.get(0)) supplies stops, mode and route id for
     * tracking; the whole list is used only for the route summary.
     */
    private ArrayList<Legs> routeLegList = new ArrayList<>();
    private Location destinationLocation = new Location("");
    /**
     * Snapshot of the last status that was dispatched, null until the first one. It decides where
     * stop searches start and which statuses count as repeats.
     */
    private Status passedStop = null;
    /**
     * Number of consecutive fixes farther than FOLLOW_PATTERN_THRESHHOLD from every segment; reset
     * to 0 by any fix within range.
     */
    private int notFollowCount;
    private NavigationResponse response = new NavigationResponse();
    /**
     * Last dispatched response. Once it is a destination response, dispatchResponse drops
     * everything until setRouteLegs clears it.
     */
    private NavigationResponse latestResponse = null;

    /**
     * Returns elapsed seconds from now to the end of the route. For each leg from legIndex on, a
     * start time is chosen and the leg's moving time is added to it, and the running total becomes
     * the elapsed time for the next leg's wait. A negative legIndex resumes at latestResponse's
     * leg and next stop, or at 0,0 when there is none.
     */
    private float estimateDuration(Map<Integer, List<PatternETAModel>> map, int legIndex, int stopIndex) {
        float duration = 0.0f;
        long currentTimeMillis = System.currentTimeMillis();
        if (legIndex < 0) {
            if (latestResponse != null) {
                legIndex = latestResponse.getLegIndex();
                stopIndex = latestResponse.getNextStopIndex();
            } else {
                legIndex = 0;
                stopIndex = 0;
            }
        }
        ArrayList<Legs> legsList = getRouteLegList();
        if (legsList == null || legsList.size() == 0) {
            return 0.0f;
        }
        for (int index = legIndex; index < legsList.size(); index++) {
            float start;

            Leg leg = legsList.get(index).legs.get(0);
            // The leg's duration minus its waiting time, which is the part added after the start
            // time.
            float movingTime = leg.duration - leg.getWaitingTime();
            float eta = 0.0f;
            List<PatternETAModel> list = map != null ? map.get(index) : null;
            if (!CommonUtil.isCollectionEmpty(list)) {
                if (index != legIndex) {
                    // estimateWaitTime returns the departure time measured from now, so it
                    // replaces the running total instead of adding to it. Example: total 0, ETAs 3
                    // and 8 min gives start 180; a 900 s leg with 300 s waiting adds 600, giving
                    // 780.
                    start = estimateWaitTime(duration, list);
                } else if (stopIndex == 0) {
                    start = estimateWaitTime(duration, list);
                } else {
                    // Already on this leg: only the remaining share of the stops counts
                    int size = leg.getStopList().size();
                    if (size > 0) {
                        // Example: 600 s of moving time, 5 stops, next stop 2 gives 600 × 3/5 =
                        // 360 s.
                        movingTime = (float) (((double) movingTime) * ((((double) (size - stopIndex)) * 1.0d) / ((double) size)));
                    }
                    // Already aboard, so there is no wait before the remaining moving time.
                    start = 0.0f;
                }
                eta = start;

            } else {
                // Without ETAs the total grows by waiting time plus moving time, which is the
                // leg's whole duration.
                start = duration + leg.getWaitingTime();
            }
            duration = start + movingTime;
            StringBuilder sb = new StringBuilder();
            sb.append("Leg index ");
            sb.append(index + 1);
            sb.append(" ETA ");
            sb.append(eta);
            sb.append(" transitTime ");
            sb.append(movingTime);
            sb.append(" Updated duration ");
            sb.append(duration);
        }
        return duration;
    }

    private double distanceToSegment(Location segmentStart, Location segmentEnd, Location point) {
        return MathUtil.distanceToSegment(segmentStart, segmentEnd, point);
    }

    /**
     * Returns the expected wait in whole minutes from the gaps between consecutive ETAs inside
     * each pattern; gaps across patterns are never formed. Each ETA is unboxed, so a null ETA
     * throws here.
     */
    private int estimateHeadway(List<PatternETAModel> list) {
        ArrayList<Integer> gaps = new ArrayList<>();
        int headway = 2;
        for (PatternETAModel patternETAModel : list) {
            List<ETAModel> etaList = patternETAModel.getETAList();
            if (!CommonUtil.isCollectionEmpty(etaList)) {
                for (int index = 0; index < etaList.size() - 1; index++) {
                    int next = index + 1;
                    gaps.add(Integer.valueOf(Math.abs(etaList.get(next).ETA - etaList.get(index).ETA)));
                }
            }


        }

        // Expected wait derived from the smallest gaps between consecutive arrivals
        Collections.sort(gaps);
        if (!CommonUtil.isCollectionEmpty(gaps)) {
            int size = gaps.size();
            Collections.sort(gaps);
            if (size == 1) {
                // One gap g gives g/2; for example 10 gives 5.
                headway = gaps.get(0) / 2;

            } else if (size == 2) {
                int first = gaps.get(0);
                // Two gaps a ≤ b give a/2 − a²/(6b). Example: 6 and 12 give 3 − 0.5 = 2.5, which
                // truncates to 2.
                headway = (int) ((((double) first) / 2.0d) - (((double) (first * first)) / (((double) gaps.get(1)) * 6.0d)));


            } else {
                int first = gaps.get(0);
                int second = gaps.get(1);
                int third = gaps.get(2);
                // Three or more gaps use only the smallest three, a ≤ b ≤ c: a/2 − a²/6·(1/b +
                // 1/c) + a³/(12bc). Example: 6, 12, 12 give 3 − 1 + 0.125, which truncates to 2.
                headway = (int) ((((double) first) / 2.0d) - ((((double) (first * first)) / 6.0d) * ((1.0d / ((double) second)) + (1.0d / ((double) third)))) + (Math.pow((double) first, 3.0d) / (((((double) second) * 12.0d) * ((double) third)))));


            }
        }

        // Floor of 2 minutes, which also covers the case with no gaps at all.
        return headway >= 2 ? headway : 2;
    }

    /**
     * The result, in seconds from now, is the first ETA (in minutes) later than elapsedSeconds.
     * Example: elapsedSeconds = 600 and ETAs 3, 8, 25 pick 25, so 1500, with i = 2; the headway
     * from gaps 5 and 17 is 2, so the limit is 720; 720 < 1500 with i > 0, so 720 is returned.
     * Every pattern's ETA list must be non-null.
     */
    private float estimateWaitTime(float elapsedSeconds, List<PatternETAModel> list) {
        ArrayList<Integer> etas = new ArrayList<>();
        for (PatternETAModel pattern : list) {
            Iterator<ETAModel> it = pattern.getETAList().iterator();
            while (it.hasNext()) {
                etas.add(it.next().getETA());
            }
        }
        Collections.sort(etas);
        float elapsedMinutes = elapsedSeconds / 60.0f;
        Iterator<Integer> etaIterator = etas.iterator();
        float waitTime = 0.0f;
        // Ends as the sorted position of the chosen ETA; i > 0 means earlier ETAs had already
        // passed.
        int i = -1;
        while (true) {
            if (etaIterator.hasNext()) {
                Integer eta = etaIterator.next();
                i++;
                if (((float) eta.intValue()) > elapsedMinutes) {
                    waitTime = (float) (eta.intValue() * 60);

                    break;
                }
            } else {
                break;
            }
        }
        int headwayLimit = (int) (elapsedSeconds + ((float) (estimateHeadway(list) * 60)));
        // With no later ETA, or when the headway bound comes sooner than a chosen ETA that is not
        // the earliest, elapsedSeconds plus the headway is used.
        if (waitTime == 0.0f || (((float) headwayLimit) < waitTime && i > 0)) {
            waitTime = (float) headwayLimit;
        }
        return waitTime;
    }

    /**
     * Any mode other than WALK's name, null included, becomes VEHICLE's name, so statuses only
     * ever carry these two.
     */
    private String normalizeMode(String mode) {
        return TravelMode.WALK.name.equals(mode) ? mode : TravelMode.VEHICLE.name;
    }

    /**
     * Scans every point-to-point segment of the stops in the remaining legs and keeps the stop at
     * the end of the nearest segment, which is the stop being approached. Returns null for
     * off-route fixes until more than 10 occur in a row, so onLocationUpdate ignores them.
     */
    private Status findClosestStop(Location location) {
        Status status = new Status();
        int legIndex = getNextLegIndex();
        double minDistance = Double.MAX_VALUE;
        int closestLegIndex = -1;
        int closestStopIndex = -1;
        for (; legIndex <= routeLegList.size() - 1; legIndex++) {
            List<Leg> legs = routeLegList.get(legIndex).legs;
            Leg leg = legs.get(0);
            for (int stopIndex = 0; stopIndex <= leg.getStopList().size() - 1; stopIndex++) {
                List<Location> locations = legs.get(0).getStopList().get(stopIndex).getLocations();
                for (int pointIndex = 0; pointIndex <= locations.size() - 1; pointIndex++) {
                    // End point of the segment: next point, else first point of the next stop or leg
                    int nextStopIndex;
                    int nextPointIndex;
                    int nextLegIndex;
                    if (pointIndex == locations.size() - 1) {
                        if (stopIndex == leg.getStopList().size() - 1) {
                            if (legIndex < routeLegList.size() - 1) {
                                nextLegIndex = legIndex + 1;
                                nextStopIndex = 0;
                                nextPointIndex = 0;
                            } else {
                                // The route's last point has no successor, so it is paired with
                                // the first point of its own stop.
                                nextLegIndex = legIndex;
                                nextPointIndex = 0;
                                nextStopIndex = stopIndex;
                            }
                        } else {
                            nextStopIndex = stopIndex + 1;
                            nextPointIndex = 0;
                            nextLegIndex = legIndex;
                        }
                    } else {
                        nextPointIndex = pointIndex + 1;
                        nextStopIndex = stopIndex;
                        nextLegIndex = legIndex;
                    }
                    double distance = distanceToSegment(locations.get(pointIndex), routeLegList.get(nextLegIndex).legs.get(0).getStopList().get(nextStopIndex).getLocations().get(nextPointIndex), location);
                    if (minDistance > distance) {
                        minDistance = distance;
                        closestStopIndex = nextStopIndex;
                        closestLegIndex = nextLegIndex;
                    }
                }
            }
        }
        if (minDistance > FOLLOW_PATTERN_THRESHHOLD) {
            int notFollowCount = this.notFollowCount + 1;
            this.notFollowCount = notFollowCount;
            // The 11th consecutive far fix yields a status with isFollow false, and
            // onLocationUpdate dispatches it as an off-pattern response.
            if (notFollowCount > 10) {
                status.isFollow = false;
                return status;
            }
            return null;
        }
        this.notFollowCount = 0;
        if (!(closestLegIndex == -1 || closestStopIndex == -1)) {
            if (closestStopIndex > 0) {
                StopLocation stopLocation = getStopLocation(closestLegIndex, closestStopIndex);
                Location stopPoint = new Location("");
                stopPoint.setLatitude(stopLocation.getLat());
                stopPoint.setLongitude(stopLocation.getLon());
                // Within 25 m the stop ahead counts as reached, and the status moves to the next
                // stop, or to the next leg's first stop. On the route's final stop it stays put.
                if (((double) location.distanceTo(stopPoint)) < ((double) this.INTER_DISTANCE_GEO_FENCE_STOP)) {
                    if (closestStopIndex != routeLegList.get(closestLegIndex).legs.get(0).getStopList().size() - 1) {
                        closestStopIndex++;
                    } else if (closestLegIndex < routeLegList.size() - 1) {
                        closestLegIndex++;
                        closestStopIndex = 0;
                    }
                }
            }
            // Travel status 1 keeps the completed leg carried over from passedStop.
            Status closestStatus = createStatus(location, closestLegIndex, closestStopIndex, 1);
            new StringBuilder().append("1--//Final Closest Stop: ").append(closestStatus.toString());
            status = closestStatus;
        }
        return status;
    }

    /**
     * Starts searches after the last completed leg. A completed leg of 0 or less restarts at leg
     * 0.
     */
    private int getNextLegIndex() {
        Status status = this.passedStop;
        if (status != null) {
            int completedLegIndex = status.completedLegIndex;
            if (completedLegIndex > 0) {
                return completedLegIndex + 1;
            }
        }
        return 0;
    }

    private StopLocation getStopLocation(int legIndex, int stopIndex) {
        StopLocation stopLocation = new StopLocation();
        return routeLegList.get(legIndex).legs.get(0).getStopList().get(stopIndex);
    }

    /**
     * Compares the straight-line distance to only the first stop of each remaining leg and takes
     * the nearest one if it is within 100 m. Example: near leg 2's first stop with leg 1 not yet
     * passed, it returns leg 1's last stop with travel status 2, which marks leg 1 completed.
     */
    private Status findStartStop(Location location) {
        int nextLegIndex = getNextLegIndex();
        int stopIndex = -1;
        int legIndex = -1;
        double minDistance = Double.MAX_VALUE;
        while (nextLegIndex <= routeLegList.size() - 1) {
            StopLocation stopLocation = routeLegList.get(nextLegIndex).legs.get(0).getStopList().get(0);
            Location stopPoint = new Location("");
            stopPoint.setLatitude(stopLocation.getLat());
            stopPoint.setLongitude(stopLocation.getLon());
            double distanceTo = (double) location.distanceTo(stopPoint);
            if (minDistance > distanceTo) {
                legIndex = nextLegIndex;
                minDistance = distanceTo;
                stopIndex = 0;
            }
            nextLegIndex++;
        }
        if (minDistance < ((double) DISTANCE_GEO_FENCE_STOP)) {
            if (legIndex > 0) {
                // Near the first stop of a later leg: the previous leg counts as completed unless already passed
                Status status;
                // The null check must come first because isPassed reads passedStop; with a leg
                // index given, the null status is never read.
                if (passedStop == null || !isPassed(null, legIndex - 1)) {
                    status = createStatus(location, legIndex - 1, routeLegList.get(legIndex - 1).legs.get(0).getStopList().size() - 1, 2);
                } else {
                    status = createStatus(location, legIndex, stopIndex, 1);
                }
                return status;
            }
            if (legIndex == 0 && stopIndex == 0) {
                return createStatus(location, legIndex, stopIndex, 1);
            }
        }
        return null;
    }

    /**
     * Requires a non-null passedStop. A legIndex of −1 means the status's own leg is tested
     * instead.
     */
    private boolean isPassed(Status status, int legIndex) {
        int completedLegIndex = passedStop.completedLegIndex;
        if (completedLegIndex < 0) {
            return false;
        }
        if (legIndex == -1) {
            return status.index <= completedLegIndex;
        }
        return legIndex <= completedLegIndex;
    }

    private boolean isRepeatedStatus(Status status) {
        Status passed = passedStop;
        // Same leg and stop with a travel status no higher than the stored one counts as a repeat,
        // so a fix cannot step a stop back from completed to in progress.
        return passed.index == status.index && passed.seq == status.seq && (passed.travelStatus == status.travelStatus || status.travelStatus < passed.travelStatus);
    }

    private void dispatchResponse(Context context, NavigationResponse navigationResponse, Location location, NavigationService.Listener listener, Class<?> cls) {
        NavigationResponse previousResponse = latestResponse;
        // After the destination has been reported, no further response goes out.
        if (previousResponse != null && previousResponse.isDestinationStop()) {
            return;
        }
        // A listener takes precedence. Otherwise an explicit ordered broadcast goes to cls. With
        // neither, nothing is delivered, but the response is still stored as latestResponse below.
        if (listener == null && cls != null) {
            Intent intent = new Intent("NavigationResponse", null, context, cls);
            intent.setAction("NavigationResponse");
            intent.putExtra("Navigation", navigationResponse);
            context.sendOrderedBroadcast(intent, null);
        } else if (listener != null) {
            listener.onNavigationResponse(navigationResponse);
        } else {
            StopLocation stopLocation = new StopLocation();
            if (routeLegList.size() > 0 && navigationResponse.getLegIndex().intValue() >= 0 && navigationResponse.getNextStopIndex().intValue() >= 0) {
                stopLocation = routeLegList.get(navigationResponse.getLegIndex().intValue()).legs.get(0).getStopList().get(navigationResponse.getNextStopIndex().intValue());
            }
            StringBuilder sb = new StringBuilder();
            sb.append(" not processed navigation response: ");
            sb.append("1--//");
            sb.append("RESULT Is Follow For Navigation response: Loc : ");
            sb.append(location.getLatitude());
            sb.append(",");
            sb.append(location.getLongitude());
            sb.append(", is follow : ");
            sb.append(navigationResponse.isFollowPattern());
            sb.append(", leg index : ");
            sb.append(navigationResponse.getLegIndex());
            sb.append(", stop index : ");
            sb.append(navigationResponse.getNextStopIndex());
            sb.append("(");
            sb.append(stopLocation.getStopName());
            sb.append(") - ");
            sb.append(stopLocation.getStopName());
            sb.append(", alight stop : ");
            sb.append(navigationResponse.getAlightingTransitIndex());
            sb.append(", Travel status : ");
            sb.append(navigationResponse.getTravelStatus());
            sb.append(", Destination : ");
            sb.append(navigationResponse.isDestinationStop());
            sb.append(", Mode : ");
            sb.append(navigationResponse.getMode());
            sb.append(", Time");
            sb.append(DateUtil.formatTimestamp(location.getTime()));
            sb.append(" \n");
            sb.append("----------------------------------- End -------------------------------");
        }
        latestResponse = navigationResponse;
    }

    /**
     * Also replaces the response field. The alighting index is the leg's last stop.
     */
    private NavigationResponse buildResponse(Location location, Status status) {
        int index = status.index;
        int seq = status.seq;
        int lastStopIndex = routeLegList.get(index).legs.get(0).getStopList().size() - 1;
        response = new NavigationResponse();
        response.setLegIndex(index);
        response.setNextStopIndex(seq);
        response.setAlightingTransitIndex(lastStopIndex);
        response.setDestinationStop(false);
        response.setFollowPattern(true);
        response.setTravelStatus(status.travelStatus);
        response.setMode(status.mode);
        response.setNextStopName(routeLegList.get(index).legs.get(0).getStopList().get(seq).getStopName());
        response.setDestinationLat(destinationLocation.getLatitude());
        response.setDestinationLng(destinationLocation.getLongitude());
        response.setRoute(routeLegList.get(index).legs.get(0).getRouteId());
        String summary = "";

        // Route ids per leg joined with "/", legs joined with "->"
        for (Legs legs : routeLegList) {
            String legSummary = "";
            for (Leg leg : legs.legs) {
                if (!ServiceUtil.isTransitMode(leg.getMode())) {
                    break;
                }
                legSummary = legSummary + leg.getRouteId();
                if (legs.legs.indexOf(leg) < legs.legs.size() - 1) {
                    legSummary = legSummary + "/";
                }
            }
            if (!legSummary.isEmpty()) {
                if (!summary.isEmpty()) {
                    summary = summary + "->";
                }
                summary = summary + legSummary;
            }
        }
        if (!summary.isEmpty()) {
            response.setRouteSummary(summary);

        }
        // The destination flag also needs the 80 m check, so only a status flagged by
        // onLocationUpdate's same test passes.
        if (status.isDestination && ((double) location.distanceTo(destinationLocation)) < ((double) DESTINATION_THRESHOLD)) {
            response.setDestinationStop(true);
        }
        return response;
    }

    /**
     * Copies into a fresh Status, so later changes to the caller's object cannot alter the stored
     * one. isFollow and isDestination are not copied.
     */
    private void updatePassedStop(Status status) {
        passedStop = new Status();
        passedStop.index = status.index;
        passedStop.seq = status.seq;
        passedStop.distance = status.distance;
        passedStop.mode = normalizeMode(status.mode);
        passedStop.travelStatus = status.travelStatus;
        passedStop.completedLegIndex = status.completedLegIndex;
    }

    private Status createStatus(Location location, int index, int seq, int travelStatus) {
        Status status = new Status();
        status.index = index;
        status.seq = seq;
        status.mode = normalizeMode(routeLegList.get(index).legs.get(0).getMode());
        status.travelStatus = travelStatus;
        StopLocation stopLocation = getStopLocation(index, seq);
        Location stopPoint = new Location("");
        stopPoint.setLatitude(stopLocation.getLat());
        stopPoint.setLongitude(stopLocation.getLon());
        status.distance = location.distanceTo(stopPoint);
        // Travel status 2 marks this leg completed. Otherwise the previous completed leg is
        // carried forward, so completion never moves backward through this method.
        if (travelStatus == 2) {
            status.completedLegIndex = index;
        } else if (passedStop != null) {
            status.completedLegIndex = passedStop.completedLegIndex;
        }
        return status;
    }

    /**
     * Returns epoch milliseconds: now plus the estimated seconds. A negative legIndex resumes from
     * the last response, but restarts at leg 0 when there is no response, the user is off-pattern,
     * or the map is null; at the destination stop no time remains, so the arrival is now.
     */
    public long getArrivalTime(Map<Integer, List<PatternETAModel>> map, int legIndex, int stopIndex) {
        long currentTimeMillis = System.currentTimeMillis();
        float estimateDuration = 0.0f;
        if (legIndex >= 0) {
            estimateDuration = estimateDuration(map, legIndex, stopIndex);

        } else {
            NavigationResponse navigationResponse = latestResponse;
            if (navigationResponse == null || !navigationResponse.isFollowPattern() || map == null) {
                estimateDuration = estimateDuration(map, 0, 0);

            } else if (!latestResponse.isDestinationStop()) {
                estimateDuration = estimateDuration(map, -1, -1);
            }
        }
        return DateUtil.addSeconds(new Date(currentTimeMillis), (int) Math.abs(estimateDuration)).getTime();
    }

    public NavigationResponse getLatestResponse() {
        return latestResponse;
    }

    public ArrayList<Legs> getRouteLegList() {
        return routeLegList;
    }

    public void onLocationUpdate(Context context, Location location, NavigationService.Listener listener, Class<?> cls) {
        if (routeLegList.size() == 0) {
            return;
        }
        // The start-stop check runs first, so being near a leg's boarding stop overrides the
        // segment match.
        Status status = findStartStop(location);
        if (status == null) {
            status = findClosestStop(location);
        }
        if (status == null) {
            return;
        }
        if (((double) location.distanceTo(destinationLocation)) < ((double) DESTINATION_THRESHOLD)) {
            status.isDestination = true;
        }
        // Off-pattern results reuse the response field with −1 indexes and do not touch
        // passedStop.
        if (!status.isFollow && !status.isDestination) {
            response.setLegIndex(-1);
            response.setNextStopIndex(-1);
            response.setFollowPattern(false);
            dispatchResponse(context, response, location, listener, cls);
            return;
        }
        // Repeats and statuses on already completed legs are dropped, except when the user is near
        // the destination.
        if (this.passedStop != null && !status.isDestination && (isRepeatedStatus(status) || isPassed(status, -1))) {
            return;
        }
        response = buildResponse(location, status);
        updatePassedStop(status);
        dispatchResponse(context, response, location, listener, cls);
        // Replaced after dispatch so that the off-pattern branch, which mutates the response
        // field, cannot alter the object just stored as latestResponse.
        response = new NavigationResponse();
    }

    /**
     * Keeps the caller's list itself, not a copy. Only latestResponse is cleared; passedStop and
     * notFollowCount keep their values.
     */
    public void setRouteLegs(ArrayList<Legs> routeLegList, Location destinationLocation) {
        this.routeLegList = routeLegList;
        this.destinationLocation = destinationLocation;
        latestResponse = null;
    }
}
