/*
 * Estimates when a traveller will arrive, as epoch milliseconds, by walking an itinerary's route
 * legs from a starting point and summing seconds. Legs with no live ETA data add their planned
 * duration. Legs with ETA data wait for the vehicle chosen by calculateBestEta, which falls back
 * to a headway estimate from calculateHeadwayCount. The total is then added by addDurationToTime
 * to the requested time, which is first clamped to now. The three public estimate methods differ
 * only in where the walk starts, and toJourneyAssistModels is a separate static copier into the
 * journeyassist model types.
 */
package com.garnelor.manjago.publictransport.multimodaltrip;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.utils.CommonUtil;
import com.garnelor.manjago.utils.DateUtils;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds no state, so one instance can serve any number of calls; all timings stay float seconds
 * until the final conversion to milliseconds.
 */
public class LiveEtd {

    /*
     *  Given a timestamp and a float of seconds,
     *   Add the seconds to the timestamp.
     *
     *           timestamp: long time in milliseconds
     *          duration: float - duration
     *
     *          returns: the resulting time
     */
    private long addDurationToTime(long timestamp, float duration) {

        // The int cast drops any fraction, so 90.7 seconds adds 90; Math.nextUp moves the value by
        // only one float step and never changes its whole-number part.
        int nextSec = (int) Math.nextUp(duration);
        return DateUtils.addSeconds(timestamp, nextSec);
    }

    /* Calculate ETA At Stop for a route leg.
     *
     * Collects all the ETAs available (in minutes), sorts them and takes the first one
     * later than legTime, converted to seconds.
     * Falls back to a headway based estimate when no such ETA exists,
     * or when a later ETA is beyond the headway estimate.
     *
     * legTime: elapsed time in seconds.
     * etas: A list of etas. One list (row) is typically available for
     *             request / route.
     * returns the best eta, in seconds.
     */
    private float calculateBestEta(float legTime, List<PatternETAModel> etas) {
        // Stays 0 when no ETA is later than legTime, and the fallback check below reads 0 as "no
        // candidate".
        float timeNext = 0;
        // ETAs of all patterns are pooled, so the earliest vehicle of any pattern serving this leg
        // can be picked.
        List<Integer> allEtas = new ArrayList<>();

        // Ends as the index of the chosen ETA in the sorted list, or the last index when none
        // qualified; 0 means the very first ETA was taken.
        int nthStop = -1;

        for (PatternETAModel etas_row : etas) {
            List<ETAModel> etaList = etas_row.ETAList;

            //short out if we have a null list
            if (etaList == null) continue;

            for (ETAModel e : etaList) {
                allEtas.add(e.ETA);
            }
        }

        //sort the times
        Collections.sort(allEtas);

        //leg time in minutes
        float legTimeMin = legTime / 60;

        //iterate list, short out when times are no longer relevant
        //looking for the first time that is greater than legTimeMin
        for (Integer min : allEtas) {
            nthStop++;

            //stop at the first time after legTimeMin
            if (min > legTimeMin) {
                timeNext = min * 60;
                break;
            }
        }

        //calculate the headway
        int headWaySeconds = calculateHeadwayCount(etas);
        // Headway minutes times 60, plus legTime: the longest wait accepted from a later ETA, e.g.
        // headway 2 with legTime 300 gives 420.
        int weightedHeadWaySecondsNext = (int) (headWaySeconds * 60 + legTime);

        // E.g. ETAs 3, 8, 12 minutes and legTime 300 s: 8 is the first above 5 minutes, so
        // timeNext is 480 at index 1. That exceeds a weighted headway of 420 and the index is past
        // 0, so 420 is used. When the first sorted ETA qualifies, it is kept whatever its size.
        if (timeNext == 0 || timeNext > weightedHeadWaySecondsNext && nthStop > 0) {
            timeNext = weightedHeadWaySecondsNext;
        }

        // Always above legTime: either an ETA above legTime/60 minutes times 60, or at least 120
        // seconds past legTime, since headway is at least 2.
        return timeNext;
    }

    /*
     * Calculate headway from the gaps between consecutive ETAs of each pattern.
     *
     * this implementation is an approximation
     * based on the smallest gaps found.
     *
     * returns a number of minutes, at least 2
     */
    private int calculateHeadwayCount(List<PatternETAModel> etas) {

        int headway;
        List<Integer> _headways = new ArrayList<>();

        for (PatternETAModel etaModel : etas) {
            List<ETAModel> etaList = etaModel.ETAList;

            if (CommonUtil.isEmptyCollection(etaList)) {
                continue;
            }

            // Gaps are taken within one pattern only, never across patterns. A pattern with a
            // single ETA adds no gap, and abs keeps gaps positive when a list is out of order.
            for (int i = 0; i < etaList.size() - 1; i++) {
                //difference between consecutive ETAs
                int diff = Math.abs(etaList.get(i + 1).ETA - etaList.get(i).ETA);
                _headways.add(diff);
            }
        }

        Collections.sort(_headways);
        //estimate the headway from the smallest gaps
        if (!CommonUtil.isEmptyCollection(_headways)) {
            // Only the one to three smallest gaps enter the formulas below; larger gaps are
            // ignored.
            int count = _headways.size();
            Collections.sort(_headways);
            if (count == 1) {
                // Integer division, e.g. a single gap of 5 gives 2.
                headway = _headways.get(0) / 2;
            } else if (count == 2) {
                // E.g. gaps 4 and 5: 2 - 16/30 = 1.47, which is truncated to 1 and then raised to
                // 2 below.
                headway = (int) (_headways.get(0) / 2.0 - (_headways.get(0) * _headways.get(0) / (6.0 * _headways.get(1))));
            } else {
                // E.g. gaps 10, 12 and 20: 5 - 16.67 × (1/12 + 1/20) + 1000/2880 = 3.13, truncated
                // to 3. If the second-smallest gap is 0, the divisions give NaN, which the int
                // cast makes 0 and the floor below lifts to 2.
                headway = (int) (_headways.get(0) / 2.0 - (_headways.get(0) * _headways.get(0) / 6.0) * ((1 / (double) _headways.get(1)) + (1 / (double) _headways.get(2))) + (Math.pow(_headways.get(0), 3.0) / (12.0 * _headways.get(1) * _headways.get(2))));
            }
        } else {
            //default headway 2 min
            headway = 2;
        }

        //no headway is less than 2...
        if (headway < 2)
            return 2;
        return headway;
    }

    /**
     * Copies field by field, keeping the order of patterns and ETAs. A null input gives null, and
     * a null ETAList stays null rather than becoming empty.
     */
    public static List<com.garnelor.hugo.user.models.journeyassist.PatternETAModel> toJourneyAssistModels(List<PatternETAModel> patternETAModels) {

        if (patternETAModels == null) return null;

        List<com.garnelor.hugo.user.models.journeyassist.PatternETAModel> journeyAssists = new ArrayList<>();

        com.garnelor.hugo.user.models.journeyassist.PatternETAModel patternETAModelToAdd;

        for (PatternETAModel model : patternETAModels) {

            patternETAModelToAdd = new com.garnelor.hugo.user.models.journeyassist.PatternETAModel();
            patternETAModelToAdd.setAgency(model.agency);
            patternETAModelToAdd.setRoute(model.route);
            patternETAModelToAdd.setFrom(model.from);
            patternETAModelToAdd.setInService(model.isInService);
            patternETAModelToAdd.setPatternId(model.patternId);

            if (model.ETAList == null) {
                patternETAModelToAdd.setETAList(null);
            } else {
                List<com.garnelor.hugo.user.models.journeyassist.ETAModel> etasToAdd = new ArrayList<>();
                com.garnelor.hugo.user.models.journeyassist.ETAModel etaToAdd;

                for (ETAModel etaModel : model.ETAList) {
                    etaToAdd = new com.garnelor.hugo.user.models.journeyassist.ETAModel();
                    etaToAdd.setETA(etaModel.ETA);
                    etaToAdd.setLatitude(etaModel.latitude);
                    etaToAdd.setLongitude(etaModel.longitude);
                    etaToAdd.setRealTime(etaModel.isRealTime);
                    etaToAdd.setStopCount(etaModel.stopCount);
                    etaToAdd.setVehicleId(etaModel.vehicleId);

                    etasToAdd.add(etaToAdd);
                }

                patternETAModelToAdd.setETAList(etasToAdd);
            }
            journeyAssists.add(patternETAModelToAdd);
        }

        return journeyAssists;
    }

    public long estimateArrivalAtStop(Itinerary trip, Map<Integer, List<PatternETAModel>> patternETAMap,
                                      int legIndex, int stopIndex,
                                      boolean isArriveBy, long arriveBy) {
        // Returned directly when the itinerary has no legs, so callers always get a usable time.
        long startTime = System.currentTimeMillis();
        if (trip == null || CommonUtil.isEmptyCollection(trip.getLegs())) {
            return startTime;
        }

        // Estimates never start in the past: an earlier arriveBy becomes now, and isArriveBy then
        // returns it without walking any leg.
        if (arriveBy < startTime) {
            arriveBy = startTime;
        }

        if (isArriveBy) {
            return arriveBy;
        }

        float timeLeft = 0;


        Leg leg;
        // Uses the first Leg of each routeLegs group; its index i is also the key into
        // patternETAMap. A leg index of -1 (no leg reached yet) starts from the first leg.
        for (int i = Math.max(legIndex, 0); i < trip.routeLegs.size(); i++) {

            leg = trip.routeLegs.get(i).get(0);


            // Only the starting leg, when past its first stop on a transit mode, is prorated by
            // stops left instead of waiting for a vehicle. E.g. 4 intermediate stops give 5 stops,
            // stopIndex 2 leaves 4, and 600 s of riding gives 480 s.
            if (i == legIndex && stopIndex > 0 && TransportModeUtils.isPublicTransitByName(leg.mode)) {

                float durationLeft, legLeft = leg.intermediateStops.size() + 1;
                float totalStops = legLeft;

                legLeft -= stopIndex;
                legLeft += 1;

                // Waiting time is left out, so no vehicle wait is counted for this leg.
                durationLeft = leg.duration - leg.waitingTime;
                durationLeft = Math.nextUp(durationLeft);
                durationLeft = (legLeft / totalStops) * durationLeft;

                timeLeft += durationLeft;
                new StringBuilder().append("mode : ").append(leg.mode).append(", leg : null , leg left: ").append(legLeft).append(", durationLeft: ").append(durationLeft / 60)
                        .append(", duration: ").append(Math.nextUp(leg.duration - leg.waitingTime) / 60);

                continue;
            }

            List<PatternETAModel> etas = patternETAMap.get(i);
            if (CommonUtil.isEmptyCollection(etas)) {

                // Without ETA data the planned duration is added, waiting included.
                timeLeft += Math.nextUp(leg.duration);

                new StringBuilder().append("mode : ").append(leg.mode).append(", leg : null , leg time: ").append(leg.duration / 60)
                        .append(", wait: ").append(leg.waitingTime / 60).append(", duration: ").append(timeLeft / 60);
            } else {
                float legTime;
                legTime = leg.duration - leg.waitingTime;
                legTime = Math.nextUp(legTime);
                float bestETA;

                bestETA = calculateBestEta(timeLeft, etas);
                bestETA = Math.nextUp(bestETA);
                // Replaced rather than added: bestETA is counted from now and already exceeds the
                // time reached so far, so it takes in the wait.
                timeLeft = bestETA + legTime;

                new StringBuilder().append("mode : ").append(leg.mode).append(", leg : null , leg time: ").append(legTime / 60).append(", bestETA: ").append(bestETA / 60)
                        .append(", duration: ").append(timeLeft / 60);

            }
        }
        // arriveBy is at least now here, so the total is added to the later of now and the
        // requested time.
        return addDurationToTime(arriveBy, timeLeft);
    }

    /**
     * Same walk as estimateArrivalAtStop, but from the start of leg legIndex, with no stop
     * proration and no nextUp on durations.
     */
    public long estimateArrivalFromLeg(Itinerary trip, Map<Integer, List<PatternETAModel>> patternETAMap,
                                       int legIndex, boolean isArriveBy, long arriveBy) {
        long startTime = System.currentTimeMillis();
        if (trip == null || CommonUtil.isEmptyCollection(trip.getLegs())) {
            return startTime;
        }
        if (arriveBy < startTime) {
            arriveBy = startTime;
        }

        if (isArriveBy) {
            return arriveBy;
        }

        float timeLeft = 0;


        Leg leg;
        for (int i = legIndex; i < trip.routeLegs.size(); i++) {
            leg = trip.routeLegs.get(i).get(0);
            float legTime = (leg.duration - leg.waitingTime);
            List<PatternETAModel> etas = patternETAMap.get(i);
            if (CommonUtil.isEmptyCollection(etas)) {
                timeLeft += leg.duration;
            } else {
                timeLeft = calculateBestEta(timeLeft, etas) + legTime;
            }
            new StringBuilder().append("mode : ").append(leg.mode).append(", leg : null , leg time: ").append(legTime / 60).append(", duration: ").append(timeLeft);
        }
        return addDurationToTime(arriveBy, timeLeft);
    }

    /**
     * Same as estimateArrivalFromLeg starting from leg 0; the counter i follows the list position
     * so it matches the map keys.
     */
    public long estimateArrivalForTrip(Itinerary trip, Map<Integer, List<PatternETAModel>> patternETAMap,
                                       boolean isArriveBy, long arriveBy) {
        long startTime = System.currentTimeMillis();
        if (trip == null || CommonUtil.isEmptyCollection(trip.getLegs())) {
            return startTime;
        }
        if (arriveBy < startTime) {
            arriveBy = startTime;
        }

        if (isArriveBy) {
            return arriveBy;
        }

        float timeLeft = 0;


        Leg leg;
        int i = -1;
        for (ArrayList<Leg> legList : trip.routeLegs) {
            i++;
            leg = legList.get(0);
            float legTime = (leg.duration - leg.waitingTime);
            List<PatternETAModel> etas = patternETAMap.get(i);
            if (CommonUtil.isEmptyCollection(etas)) {
                timeLeft += leg.duration;
            } else {
                timeLeft = calculateBestEta(timeLeft, etas) + legTime;
            }
            new StringBuilder().append("mode : ").append(leg.mode).append(", leg : ").append(i).append(", leg time: ").append(legTime / 60).append(", duration: ").append(timeLeft);

        }
        return addDurationToTime(arriveBy, timeLeft);
    }

}
