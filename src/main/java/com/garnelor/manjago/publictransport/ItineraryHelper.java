/*
 * Works out where a traveller is along a planned itinerary from a single coordinate.
 * findCurrentLeg flattens the itinerary's legs into one ordered list of CurrentLeg entries: each
 * leg's boarding stop, its intermediate stops, the shape points after each stop, and its alighting
 * stop. It finds the entry whose segment to the following entry lies closest to the point, then
 * passes that entry to resolveCurrentLeg to settle on a stop. The caller feeds the previous result
 * back in as lastCurrentLeg, and its completedLegIndex carries which legs are finished from one
 * call to the next. Later calls use it to skip finished legs and to hold back at junctions until
 * the earlier leg is done, and findNextLeg wraps all this to also report the next public transport
 * leg.
 */
package com.garnelor.manjago.publictransport;

import android.location.Location;

import com.garnelor.hugo.user.utils.MathUtil;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg;

import java.util.ArrayList;

public class ItineraryHelper {
    /**
     * Cut-off for the smallest value from MathUtil.distanceToSegment; above it findCurrentLeg
     * treats the point as off the route and returns null.
     */
    private static final double FOLLOW_PATTERN_THRESHHOLD = 1000;
    /**
     * Radius in metres, compared with Location.distanceTo, within which the point counts as being
     * at a boarding stop.
     */
    private static final double DISTANCE_GEO_TRANSIT_STOP = 100;
    /**
     * Tighter radius in metres; inside it a walking leg switches to the next boarding stop even
     * while the point is still closer to where the walk began.
     */
    private static final double DISTANCE_GEO_TRANSIT_STOP_2 = 50;
    /**
     * Radius in metres for being at the trip's origin or its final destination.
     */
    private static final double DISTANCE_GEO_ORIGIN_DESTINATION = 80;
    /**
     * Radius in metres for having reached the next stop of a transit leg; once inside it, the stop
     * after that one is reported instead.
     */
    private static final double DISTANCE_GEO_INTERMEDIATE_STOP = 25;

    /**
     * One entry of the flattened route built by findCurrentLeg, and also the position object
     * carried between calls. It is an inner (non-static) class, so each instance belongs to an
     * ItineraryHelper.
     */
    public class CurrentLeg {
        /**
         * Index into itinerary.routeLegs; entries of one leg sit next to each other in list order.
         */
        public int legIndex;
        public Leg leg;
        /**
         * 0 for the leg's boarding stop, 1..n for its n intermediate stops and n+1 for its
         * alighting stop; shape points share the index of the stop they follow.
         */
        public int stopIndex;
        public com.garnelor.manjago.placesearch.model.otp.v18.plan.Location stop;
        /**
         * 0 for a stop itself, 1 and up for the afterStopCoordinate points that follow that stop.
         */
        public int pointIndex;
        /**
         * Coordinate of this entry, either the stop's own or a shape point's.
         */
        public Double pointLat;
        public Double pointLon;

        public boolean isTransport;
        public boolean isFromStop;
        public boolean isIntermediate;
        public boolean isToStop;

        //index of the last completed leg, -1 if none
        public int completedLegIndex = -1;

        /**
         * Set only on the last entry of the built list.
         */
        public boolean isDestination;
        /**
         * Set only on the entry findCurrentLeg returns when the point is near the first leg's
         * start.
         */
        public boolean isOrigin;
    }

    /**
     * Seeds a CurrentNextLeg before any position is known: current and next both point at the
     * itinerary's first public transport leg and its index.
     */
    public CurrentNextLeg getFirstLeg(Itinerary itinerary) {
        CurrentNextLeg currentNextLeg = new CurrentNextLeg();
        currentNextLeg.currentLeg = itinerary.getFirstPublicTransportOTPLeg();
        currentNextLeg.currentLegIndex = itinerary.getFirstPublicTransportOTPLegIndex();
        currentNextLeg.nextLeg = itinerary.getFirstPublicTransportOTPLeg();
        currentNextLeg.nextLegIndex = itinerary.getFirstPublicTransportOTPLegIndex();
        return currentNextLeg;
    }

    /**
     * Turns the nearest list entry into the position to report. A walking entry resolves to the
     * walk's boarding entry, or to the next boarding stop or destination once the point has
     * reached it. A transit entry first checks for arrival at its own or the next leg's boarding
     * stop or at the destination, and otherwise reports the upcoming stop of the current leg.
     * Returns null when the leg has no upcoming stop.
     */
    private CurrentLeg resolveCurrentLeg(int currentIndex, ArrayList<CurrentLeg> legList, Location pointLocation, CurrentLeg lastCurrentLeg) {
        CurrentLeg currentLeg = legList.get(currentIndex);
        ArrayList<CurrentLeg> stopLegs;
        int legIndex = currentLeg.legIndex;

        if (!currentLeg.isTransport) {
            //compare the distance to the start of this leg with the distance to the next boarding stop or the destination
            float fromDistance = -1;
            // fromDistance stays -1 when the walk's own boarding entry is not found before the
            // next stop, so only the 50 m rule can then switch to the next stop.
            float nextDistance = -1;
            CurrentLeg nextLeg = null;

            // Entries are in leg order, so the walk's boarding entry is seen before the next leg's
            // boarding entry or the destination, and the break stops at the first of those.
            for (int i = 0; i < legList.size(); i++) {
                CurrentLeg stopLeg = legList.get(i);
                if (stopLeg.legIndex == legIndex && stopLeg.isFromStop) {
                    Location stopLocation = new Location("");
                    stopLocation.setLatitude(stopLeg.pointLat);
                    stopLocation.setLongitude(stopLeg.pointLon);

                    fromDistance = pointLocation.distanceTo(stopLocation);
                    // The walk's boarding entry becomes the result unless the point turns out to
                    // be near the next stop.
                    currentLeg = stopLeg;
                } else if ((stopLeg.legIndex == legIndex + 1 && stopLeg.isFromStop) || (stopLeg.legIndex == legIndex && stopLeg.isDestination)) {
                    Location stopLocation = new Location("");
                    stopLocation.setLatitude(stopLeg.pointLat);
                    stopLocation.setLongitude(stopLeg.pointLon);

                    nextDistance = pointLocation.distanceTo(stopLocation);
                    nextLeg = stopLeg;
                    currentIndex = i;
                    break;
                }
            }

            if (nextLeg != null) {
                boolean isDestination = nextLeg.isDestination;
                boolean isNear = isDestination ? nextDistance <= DISTANCE_GEO_ORIGIN_DESTINATION : nextDistance <= DISTANCE_GEO_TRANSIT_STOP;
                // Near means within 80 m of the destination or within 100 m of a boarding stop,
                // and the switch then also needs either 50 m or being no farther from the next
                // stop than from the walk's start. Example: 70 m from a bus stop and 40 m from the
                // walk's start keeps the walk, while 45 m from the stop switches.
                if (isNear && (nextDistance <= DISTANCE_GEO_TRANSIT_STOP_2 || fromDistance >= nextDistance)) {
                    //stay on the point before the boarding stop while the previous leg hasn't been passed
                    if (!isDestination && (lastCurrentLeg == null || !isPassed(null, lastCurrentLeg, nextLeg.legIndex - 1))) {
                        return legList.get(currentIndex - 1);
                    }
                    return nextLeg;
                }
            }
            return currentLeg;
        }

        //check if at destination
        stopLegs = legList;
        CurrentLeg lastLeg = stopLegs.get(stopLegs.size() - 1);

        //check if at transit stop
        for (int j = 0; j < stopLegs.size(); j++) {
            // Only entries of legs legIndex and legIndex + 1 are checked, and the loop stops after
            // the first entry of the next leg, which is its boarding stop.
            CurrentLeg stopLeg = stopLegs.get(j);
            if (stopLeg.legIndex >= legIndex && stopLeg.legIndex <= legIndex + 1) {
                if (stopLeg.isFromStop || stopLeg.isDestination) {
                    Location stopLocation = new Location("");
                    stopLocation.setLatitude(stopLeg.pointLat);
                    stopLocation.setLongitude(stopLeg.pointLon);

                    float stopDistance = pointLocation.distanceTo(stopLocation);
                    // The destination matched within 80 m is returned at once, with no junction
                    // check.
                    if (stopLeg.isDestination && stopDistance <= DISTANCE_GEO_ORIGIN_DESTINATION) {
                        return stopLeg;
                    } else {
                        if (stopDistance <= DISTANCE_GEO_TRANSIT_STOP) {

                            // At a boarding stop of any leg after the first, the entry just before
                            // it (the previous leg's alighting stop) is reported until the
                            // previous leg is recorded as completed, and always when there is no
                            // history. Returning that alighting entry lets findCurrentLeg mark the
                            // previous leg completed, so a later call can report the boarding stop
                            // itself.
                            boolean bResultjunction = false;
                            //important fixing for the stop leg is actually at junction stop
                            if (stopLeg.legIndex > 0) {
                                bResultjunction = (lastCurrentLeg == null) ? true : (!isPassed(currentLeg, lastCurrentLeg, stopLeg.legIndex - 1));
                            }
                            if (bResultjunction) {
                                currentLeg = legList.get(j - 1);
                            } else {
                                currentLeg = stopLeg;
                            }
                            return currentLeg;
                        }
                    }
                }
            }
            if (stopLeg.legIndex >= legIndex + 1) {
                break;
            }
        }

        // Nothing was reached, so the upcoming stop on the current leg is looked up: the first
        // later entry with the same leg and a stopIndex one higher, which is the stop itself
        // because a stop precedes its shape points.
        CurrentLeg nextStopLeg = null;
        int nextStopLegIndex = currentIndex;

        //get next stop
        for (int j = currentIndex + 1; j < legList.size(); j++) {
            CurrentLeg candidateLeg = legList.get(j);
            if (candidateLeg.legIndex == legIndex && candidateLeg.stopIndex == currentLeg.stopIndex + 1) {
                nextStopLeg = candidateLeg;
                nextStopLegIndex = j;
                break;
            }
        }

        if (nextStopLeg != null) {
            com.garnelor.manjago.placesearch.model.otp.v18.plan.Location place = nextStopLeg.stop;
            Location nextStopLocation = new Location("");
            nextStopLocation.setLatitude(place.lat);
            nextStopLocation.setLongitude(place.lon);

            // Farther than 25 m from that stop it is the result. An alighting stop is flagged
            // intermediate only on this list entry, since the list is rebuilt on every call; it
            // keeps isToStop, so findCurrentLeg still records the leg as completed.
            if (pointLocation.distanceTo(nextStopLocation) > DISTANCE_GEO_INTERMEDIATE_STOP) {
                if (nextStopLeg.isToStop) {
                    nextStopLeg.isIntermediate = true; //this is only possible for level of intermediate
                }
                return nextStopLeg;
            }

            //go forward one more level
            for (int j = nextStopLegIndex; j < legList.size(); j++) {
                // Within 25 m the stop counts as reached and the one after it is reported; when
                // there is none, as when the reached stop was the alighting stop, the method falls
                // through to null.
                CurrentLeg nextLegSecondary = legList.get(j);
                if (nextLegSecondary.legIndex == legIndex && nextLegSecondary.stopIndex == nextStopLeg.stopIndex + 1) {
                    if (nextLegSecondary.isToStop) {
                        nextLegSecondary.isIntermediate = true;
                    }
                    return nextLegSecondary;
                }
            }
        }
        return null;
    }

    /**
     * Builds the flattened route, projects (lat, lon) onto it and resolves the position. Returns
     * null when the point is off the route or resolution finds no stop; the origin shortcut may
     * return before any list is built.
     */
    public CurrentLeg findCurrentLeg(Double lat, Double lon, Itinerary itinerary, CurrentLeg lastCurrentLeg) {
        ArrayList<CurrentLeg> stopLegs = new ArrayList<>();
        CurrentLeg stopLeg = new CurrentLeg();

        Location pointLocation = new Location("");
        pointLocation.setLatitude(lat);
        pointLocation.setLongitude(lon);

        /**
         * BUILD LEVELS
         */
        //the last leg for destination
        com.garnelor.manjago.placesearch.model.otp.v18.plan.Location lastStop = itinerary.routeLegs.get(itinerary.routeLegs.size() - 1).get(0).to;
        Location lastStopLocation = new Location("");
        lastStopLocation.setLatitude(lastStop.lat);
        lastStopLocation.setLongitude(lastStop.lon);

        //the first leg
        Leg firstLeg = itinerary.routeLegs.get(0).get(0);

        com.garnelor.manjago.placesearch.model.otp.v18.plan.Location firstStop = firstLeg.from;
        Location firstStopLocation = new Location("");
        firstStopLocation.setLatitude(firstStop.lat);
        firstStopLocation.setLongitude(firstStop.lon);

        // Within 80 m of the trip start the origin is reported, unless the last position is this
        // same origin or leg 0 is already recorded as completed; in those cases normal tracking
        // follows.
        float distanceFrompoint2 = pointLocation.distanceTo(firstStopLocation);
        if (distanceFrompoint2 < DISTANCE_GEO_ORIGIN_DESTINATION) {
            stopLeg.legIndex = 0;
            stopLeg.leg = firstLeg;
            stopLeg.stopIndex = 0;
            stopLeg.stop = firstLeg.from;
            stopLeg.pointIndex = 0;
            stopLeg.pointLat = firstLeg.from.lat;
            stopLeg.pointLon = firstLeg.from.lon;

            stopLeg.isTransport = firstLeg.getModeOfTransport().isPublicTransport();
            stopLeg.isFromStop = true;
            stopLeg.isIntermediate = false;
            stopLeg.isToStop = false;

            //mark as the origin of the trip
            stopLeg.isDestination = false;
            stopLeg.isOrigin = true;
            boolean bChecking = lastCurrentLeg != null && (isSameLeg(lastCurrentLeg, stopLeg) || isPassed(stopLeg, lastCurrentLeg, -1));
            if (!bChecking) {
                //not the same as the last leg and not passed yet
                return stopLeg;
            }
        }

        int nextLegIndex4Loop = 0;

        //continue from the leg after the last completed one
        if (lastCurrentLeg != null && lastCurrentLeg.completedLegIndex >= 0) {
            // A completedLegIndex of -1 means no leg is finished, so the list is then built from
            // leg 0.
            nextLegIndex4Loop = lastCurrentLeg.completedLegIndex + 1;
        }

        // The completed leg's alighting stop is added first, so the list still begins with the
        // stop already reached and an entry exists before the next boarding stop for the junction
        // checks in resolveCurrentLeg.
        if (nextLegIndex4Loop > 0) {
            Leg previousLeg = itinerary.routeLegs.get(nextLegIndex4Loop - 1).get(0);
            stopLeg = new CurrentLeg();
            stopLeg.legIndex = nextLegIndex4Loop - 1;
            stopLeg.leg = previousLeg;
            stopLeg.stopIndex = previousLeg.intermediateStops.size() + 1;
            stopLeg.stop = previousLeg.to;
            stopLeg.pointIndex = 0;
            stopLeg.pointLat = previousLeg.to.lat;
            stopLeg.pointLon = previousLeg.to.lon;

            stopLeg.isFromStop = false;
            stopLeg.isIntermediate = false;
            stopLeg.isToStop = true;
            stopLeg.isTransport = previousLeg.getModeOfTransport().isPublicTransport();;
            stopLegs.add(stopLeg);
        }

        //access stops and intermediate stops
        for (int i = nextLegIndex4Loop; i < itinerary.routeLegs.size(); i++) {
            // Per leg, entries are appended in travel order: boarding stop, its shape points, each
            // intermediate stop followed by its shape points, then the alighting stop. Example: a
            // leg with two intermediate stops and no shape points yields stopIndex 0, 1, 2 and 3.
            Leg leg = itinerary.routeLegs.get(i).get(0);
            boolean isTransport = leg.getModeOfTransport().isPublicTransport();

            Double fromLat = leg.from.lat;
            Double fromLon = leg.from.lon;

            stopLeg = new CurrentLeg();
            stopLeg.legIndex = i;
            stopLeg.leg = leg;
            stopLeg.stopIndex = 0;
            stopLeg.stop = leg.from;
            stopLeg.pointIndex = 0;
            stopLeg.pointLat = fromLat;
            stopLeg.pointLon = fromLon;

            stopLeg.isFromStop = true;
            stopLeg.isIntermediate = false;
            stopLeg.isToStop = false;
            stopLeg.isTransport = isTransport;
            stopLegs.add(stopLeg);

            // The leg fills in the boarding stop's shape points only when they are missing.
            if(leg.from.afterStopCoordinate==null) {
                leg.setStopCoordinate();
            }

            int k=1;
            for(LatLng fl : leg.from.afterStopCoordinate) {
                stopLeg = new CurrentLeg();
                stopLeg.legIndex = i;
                stopLeg.leg = leg;
                stopLeg.stopIndex = 0;
                stopLeg.stop = leg.from;
                stopLeg.pointIndex = k;
                stopLeg.pointLat = fl.latitude;
                stopLeg.pointLon = fl.longitude;

                stopLeg.isFromStop = false;
                stopLeg.isIntermediate = false;
                stopLeg.isToStop = false;
                stopLeg.isTransport = isTransport;
                stopLegs.add(stopLeg);

                k++;
            }


            // j runs from 1 to n over the intermediate stops and ends at n + 1, which becomes the
            // alighting stop's stopIndex.
            int j=1;
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Location sMidPlace : leg.intermediateStops) {
                Double lat2 = sMidPlace.lat;
                Double lon2 = sMidPlace.lon;

                stopLeg = new CurrentLeg();
                stopLeg.legIndex = i;
                stopLeg.leg = leg;
                stopLeg.stopIndex = j;
                stopLeg.stop = sMidPlace;
                stopLeg.pointIndex = 0;
                stopLeg.pointLat = lat2;
                stopLeg.pointLon = lon2;

                stopLeg.isFromStop = false;
                stopLeg.isIntermediate = true;
                stopLeg.isToStop = false;
                stopLeg.isTransport = isTransport;
                stopLegs.add(stopLeg);

                k=1;
                for(LatLng fl : sMidPlace.afterStopCoordinate) {
                    stopLeg = new CurrentLeg();
                    stopLeg.legIndex = i;
                    stopLeg.leg = leg;
                    stopLeg.stopIndex = j;
                    stopLeg.stop = sMidPlace;
                    stopLeg.pointIndex = k;
                    stopLeg.pointLat = fl.latitude;
                    stopLeg.pointLon = fl.longitude;

                    stopLeg.isFromStop = false;
                    stopLeg.isIntermediate = false;
                    stopLeg.isToStop = false;
                    stopLeg.isTransport = isTransport;
                    stopLegs.add(stopLeg);

                    k++;
                }

                j++;
            }

            Double lat3 = leg.to.lat;
            Double lon3 = leg.to.lon;

            stopLeg = new CurrentLeg();
            stopLeg.legIndex = i;
            stopLeg.leg = leg;
            stopLeg.stopIndex = j;
            stopLeg.stop = leg.to;
            stopLeg.pointIndex = 0;
            stopLeg.pointLat = lat3;
            stopLeg.pointLon = lon3;

            stopLeg.isFromStop = false;
            stopLeg.isIntermediate = false;
            stopLeg.isToStop = true;
            stopLeg.isTransport = leg.getModeOfTransport().isPublicTransport();
            ;
            stopLegs.add(stopLeg);
        }

        // The last appended entry, the final leg's alighting stop, is marked as the destination.
        if (!stopLegs.isEmpty()) {
            stopLegs.get(stopLegs.size() - 1).isDestination = true;
        }

        /**
         * PROJECT LEVELS
         */
        int currentIndex = 0;
        // Starts above any real distance, so the first segment always becomes the current best.
        double currentDistance = 2E9;

        // Each pair of neighbouring entries forms a segment, and the first entry of the closest
        // segment becomes currentIndex. With fewer than two entries there is no segment,
        // currentDistance stays 2E9 and null is returned.
        for (int i = 0; i < stopLegs.size(); i++) {
            //if not the last of list
            if (i < stopLegs.size() - 1) {
                Location distancePoint1 = new Location("");
                distancePoint1.setLatitude(stopLegs.get(i).pointLat);
                distancePoint1.setLongitude(stopLegs.get(i).pointLon);

                Location distancePoint2 = new Location("");
                distancePoint2.setLatitude(stopLegs.get(i + 1).pointLat);
                distancePoint2.setLongitude(stopLegs.get(i + 1).pointLon);

                double distance = MathUtil.distanceToSegment(distancePoint1, distancePoint2, pointLocation);
                if (currentDistance > distance) {
                    currentDistance = distance;
                    stopLeg = stopLegs.get(i);
                    currentIndex = i;
                }
            }
        }

        if (currentDistance > FOLLOW_PATTERN_THRESHHOLD) {
            //too far from the route
            return null;
        } else {
            CurrentLeg currentLeg = resolveCurrentLeg(currentIndex, stopLegs, pointLocation, lastCurrentLeg);
            if (currentLeg == null) {
                return null;
            }

            // completedLegIndex is carried forward from the last position and raised to this leg
            // when the result is an alighting stop; for example, reaching leg 2's alighting stop
            // sets it to 2.
            if(lastCurrentLeg != null) {
                currentLeg.completedLegIndex = lastCurrentLeg.completedLegIndex;
            }

            if(currentLeg.isToStop) {
                currentLeg.completedLegIndex = currentLeg.legIndex;
            }

            return currentLeg;
        }
    }

    /**
     * True only when a last position with a completed leg exists and the given leg index is at or
     * below that leg; -1 means currentLeg's leg index is used. Example: a completedLegIndex of 2
     * makes legs 0 to 2 passed but not leg 3.
     */
    private boolean isPassed(CurrentLeg currentLeg, CurrentLeg lastCurrentLeg, int stopLegLegIndex) {
        boolean result = false;
        if (lastCurrentLeg != null && lastCurrentLeg.completedLegIndex >= 0) {
            if(stopLegLegIndex == -1) {
                stopLegLegIndex = currentLeg.legIndex;
            }
            result = (stopLegLegIndex <= lastCurrentLeg.completedLegIndex);
        }
        return result;
    }

    /**
     * Compares indices and flags only, ignoring pointIndex and coordinates, so two shape points
     * after the same stop count as the same position.
     */
    private boolean isSameLeg(CurrentLeg lastCurrentLeg, CurrentLeg currentLeg) {
        return currentLeg.legIndex == lastCurrentLeg.legIndex && currentLeg.stopIndex == lastCurrentLeg.stopIndex && currentLeg.isFromStop == lastCurrentLeg.isFromStop && currentLeg.isToStop == lastCurrentLeg.isToStop && currentLeg.isIntermediate == lastCurrentLeg.isIntermediate && currentLeg.isOrigin == lastCurrentLeg.isOrigin && currentLeg.isDestination == lastCurrentLeg.isDestination;
    }

    /**
     * Finds the current leg for the location and the next public transport leg after it.
     */
    public CurrentNextLeg findNextLeg(Location pointLocation, Itinerary itinerary, CurrentLeg lastCurrentLeg) {

        // Resolves the position, and when the caller passed a lastCurrentLeg, overwrites its
        // position fields in place so the caller's object reflects this result.
        CurrentLeg currentLeg = findCurrentLeg(pointLocation.getLatitude(), pointLocation.getLongitude(), itinerary,
                lastCurrentLeg);

        if (currentLeg != null) {
            if(lastCurrentLeg == null) {
                lastCurrentLeg = new CurrentLeg();
            }

            lastCurrentLeg.legIndex = currentLeg.legIndex;
            lastCurrentLeg.leg = currentLeg.leg;
            lastCurrentLeg.stopIndex = currentLeg.stopIndex;
            lastCurrentLeg.stop = currentLeg.stop;
            lastCurrentLeg.pointIndex = currentLeg.pointIndex;
            lastCurrentLeg.pointLat = currentLeg.pointLat;
            lastCurrentLeg.pointLon = currentLeg.pointLon;
            lastCurrentLeg.isTransport = currentLeg.isTransport;
            lastCurrentLeg.isFromStop = currentLeg.isFromStop;
            lastCurrentLeg.isIntermediate = currentLeg.isIntermediate;
            lastCurrentLeg.isToStop = currentLeg.isToStop;
            lastCurrentLeg.isDestination = currentLeg.isDestination;
            lastCurrentLeg.isOrigin = currentLeg.isOrigin;
            lastCurrentLeg.completedLegIndex = currentLeg.completedLegIndex;

            // Scans the legs after the current one for the first public transport leg. Example:
            // legs walk, bus, walk, train with the position on leg 1 give nextLegIndex 3; if none
            // follows, null is returned even though a position was found.
            for (int i = currentLeg.legIndex; i < itinerary.routeLegs.size() - 1; i++) {
                Leg nextLeg = itinerary.routeLegs.get(i + 1).get(0);
                //return the next public transport leg
                if (nextLeg.getModeOfTransport().isPublicTransport()) {
                    CurrentNextLeg currentNextLeg = new CurrentNextLeg();
                    currentNextLeg.currentLeg = currentLeg.leg;
                    currentNextLeg.currentLegIndex = currentLeg.legIndex;
                    currentNextLeg.nextLeg = nextLeg;
                    currentNextLeg.nextLegIndex = i + 1;

                    return currentNextLeg;
                }
            }
        }
        return null;
    }

}
