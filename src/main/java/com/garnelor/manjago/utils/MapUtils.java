/*
 * Map helpers that draw two-point coloured lines on a MapFragment and build entrance markers for
 * rail stops. They also decode encoded polylines into coordinates, test whether two points are
 * within 50 metres, and compute great-circle midpoints and LatLngBounds. The line helpers take
 * their colour from the fragment's context, so the fragment must have a context when they are
 * called. decodePolylineSegment builds on decodePolyline by decoding the whole string and then
 * slicing the result.
 */
package com.garnelor.manjago.utils;

import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.garnelor.manjago.R;
import com.garnelor.manjago.manjagomapview.MapFragment;
import com.garnelor.manjago.manjagomapview.Polyline;
import com.garnelor.manjago.manjagomapview.annotations.MarkerOptions;
import com.garnelor.manjago.manjagomapview.listeners.OnMarkerInfoWindowStateUpdatedListener;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.ArrayList;

/**
 * Helper Methods for Map rendering
 */
public class MapUtils {
    /**
     * Creates a journey-coloured map line between two points
     * @param mMapFragment reference to mapfragment
     * @param mLastMapPoint start of the line
     * @param currentLegStartPoint end of the line
     * @return the polyline, or null if the points share a latitude or longitude
     */
    public static Polyline createJourneyLine(final MapFragment mMapFragment,
                                             final LatLng mLastMapPoint,
                                             final LatLng currentLegStartPoint) {
        ArrayList<LatLng> journeyLine = new ArrayList<>();
        // The colour is looked up before the coordinate check, so the fragment's context is needed
        // even when the method returns null.
        int journeyColor = ContextCompat.getColor(mMapFragment.getContext(),
                R.color.journey_line);
        // Both coordinates must differ. For example, points (1, 2) and (1, 3) are distinct but
        // share a latitude, so no line is drawn and callers must handle null.
        if ( mLastMapPoint.latitude != currentLegStartPoint.latitude && mLastMapPoint.longitude != currentLegStartPoint.longitude)  {
            journeyLine.add(mLastMapPoint);
            journeyLine.add(currentLegStartPoint);
            return mMapFragment.addColoredPolyline(journeyLine,
                    journeyColor);
        } else {
            return null;
        }
    }

    public static ArrayList<MarkerOptions> createEntranceMarkers(final StopModel stop, final OnMarkerInfoWindowStateUpdatedListener listener) {
        final ArrayList<MarkerOptions> options = new ArrayList<>();
        // The mode is worked out from StopType before the null check on the next line, so
        // toModeOfTransport receives StopType as it is.
        final boolean isRail = TransportModeUtils.isRailMode(TransportModeUtils.toModeOfTransport(stop.StopType));
        // Never returns null: stops that are not rail, or that have no entrances, give an empty
        // list.
        if (stop.StopType != null && isRail && stop.Entrances != null && !stop.Entrances.isEmpty() ) {
            for (final EntranceExit entrance: stop.Entrances) {
                final MarkerOptions entranceOption = new MarkerOptions(R.drawable.ic_map_exit_small,
                        new LatLng(entrance.latitude, entrance.longitude), entrance.name, null, 0.5f, 0.85f);
                // The listener is optional; markers are still created when it is null.
                if (listener != null) {
                    entranceOption.setInfoWindowStateListener(listener);
                }
                options.add(entranceOption);
            }
        }
        return options;
    }


    /**
     * Creates map line to connect leg of journey
     * @param mMapFragment reference to mapfragment
     * @param mLastMapPoint start of the line
     * @param currentLegStartPoint end of the line
     * @return the polyline, or null if the points share a latitude or longitude
     */
    public static Polyline createConnectingLine(final MapFragment mMapFragment, final LatLng mLastMapPoint, final LatLng currentLegStartPoint) {
        ArrayList<LatLng> connectingPoints = new ArrayList<>();
        int connectingColor = ContextCompat.getColor(mMapFragment.getContext(),
                R.color.itinerary_connecting_line);
        // The test matches createJourneyLine, so only the colour resource differs between the two
        // methods.
        if ( mLastMapPoint.latitude != currentLegStartPoint.latitude && mLastMapPoint.longitude != currentLegStartPoint.longitude) {
            connectingPoints.add(mLastMapPoint);
            connectingPoints.add(currentLegStartPoint);
            return mMapFragment.addColoredPolyline(connectingPoints, connectingColor);
        } else {
            return null;
        }
    }




    /************************** Polyline Methods **************************/

    /**
     * Decodes an encoded polyline into its full set of points.
     * @param encodedPolyline entire polyline
     * @return decoded map points
     */
    public static ArrayList<LatLng> decodePolyline(final String encodedPolyline) {
        // Latitude and longitude are running totals, because each decoded number is a change from
        // the previous point. An empty string returns an empty list.
        ArrayList<LatLng> decodedPolyline = new ArrayList<>();
        int latitude = 0;
        int longitude = 0;
        int len = encodedPolyline.length();

        // Each pass reads one latitude chunk and one longitude chunk. A truncated string makes
        // charAt throw StringIndexOutOfBoundsException.
        for (int current = 0; current < len;) {
            int oldPolyInteger = 0;
            int pos = 0;
            int currentChar;
            do {
                // Each character, minus 63, carries 5 data bits plus a continuation flag (value 32
                // or more). The data bits are stacked from the low end upward in steps of 5.
                currentChar = encodedPolyline.charAt(current) - 63;
                current++;
                // Logic is to convert from the "5 bits per char with 0x20 continuation
                // bit" encoding
                oldPolyInteger |= (currentChar & 31) << pos;
                pos += 5;
            } while (currentChar >= 32);
            // An odd value marks a negative change, where ~(v >> 1) equals −(v >> 1) − 1. For
            // example, "A" is 2, which gives +1, and "@" is 1, which gives −1, so the text "A@"
            // decodes to (0.00001, −0.00001).
            if ((oldPolyInteger & 1) != 0) {
                latitude += ~(oldPolyInteger >> 1);
            } else {
                latitude += oldPolyInteger >> 1;
            }

            oldPolyInteger = 0;
            pos = 0;
            do {
                currentChar = encodedPolyline.charAt(current) - 63;
                current++;
                oldPolyInteger |= (currentChar & 31) << pos;
                pos += 5;
            } while (currentChar >= 32);
            if ((oldPolyInteger & 1) != 0) {
                longitude += ~(oldPolyInteger >> 1);
            } else {
                longitude += oldPolyInteger >> 1;
            }

            // The totals are stored in units of 1e-5 degrees, so dividing by 1E5 gives degrees.
            decodedPolyline.add(new LatLng(latitude / 1E5, longitude / 1E5));
        }

        return decodedPolyline;
    }

    /**
     * Finds points in polyline corresponding for section of route
     * @param encodedPoly references whole polyline
     * @param inputEndNodeIndex references segment end
     * @param inputStartNodeIndex references segment start
     * @return points corresponding to section
     */
    public static ArrayList<LatLng> decodePolylineSegment(final String encodedPoly, final Integer inputEndNodeIndex, final Integer inputStartNodeIndex) {
        final ArrayList<LatLng> decodedPolyline = decodePolyline(encodedPoly);
        // The end index is passed first but is exclusive, and out-of-range indices throw. The
        // whole string is decoded on every call, and the slice is copied into a list separate from
        // the decoded one.
        return new ArrayList<>(decodedPolyline.subList(inputStartNodeIndex, inputEndNodeIndex));
    }

    public static boolean isNearby(final LatLng firstLocation, final LatLng secondLocation) {
        final Location firstPoint = new android.location.Location("");
        firstPoint.setLatitude(firstLocation.latitude);
        firstPoint.setLongitude(firstLocation.longitude);

        final Location secondPoint = new android.location.Location("");
        secondPoint.setLatitude(secondLocation.latitude);
        secondPoint.setLongitude(secondLocation.longitude);

        // Location.distanceTo returns metres, so points exactly 50 metres apart still count as
        // nearby.
        final float shortDist = 50.0f;
        return firstPoint.distanceTo(secondPoint) <= shortDist;
    }

    /**
     * Calculates Net Center Point of two points
     * @param mStartPoint first coordinate
     * @param mEndPoint  second coordinate
     * @return mid point of longlat
     */
    public static LatLng computeMidpoint (final LatLng mStartPoint, final LatLng mEndPoint) {
        // Great-circle midpoint. For example, (0, 0) and (0, 90) give Bx = 0 and By = 1, so lat3 =
        // atan2(0, √2) = 0 and lon3 = atan2(1, 1) = 45°, which is the point (0, 45).
        double dLon = Math.toRadians(mEndPoint.longitude - mStartPoint.longitude);

        double lat1 = Math.toRadians(mStartPoint.latitude);
        double lat2 = Math.toRadians(mEndPoint.latitude);
        double lon1 = Math.toRadians(mStartPoint.longitude);

        double Bx = Math.cos(lat2) * Math.cos(dLon);
        double By = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math.sin(lat1) + Math.sin(lat2),
                Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + By * By));
        double lon3 = lon1 + Math.atan2(By, Math.cos(lat1) + Bx);

        // convert back to degrees
        return new LatLng(Math.toDegrees(lat3), Math.toDegrees(lon3));
    }

    /************************** Bound Methods **************************/

    public static LatLngBounds createBoundsAround(com.google.android.gms.maps.model.LatLng center, double distance) {
        // The LatLngBounds constructor takes the south-west corner first and the north-east corner
        // second, so the point passed 225 must come before the one passed 45.
        com.google.android.gms.maps.model.LatLng southWest = SphericalUtil.computeOffset(center, distance * Math.sqrt(2.0), 225);
        com.google.android.gms.maps.model.LatLng northEast = SphericalUtil.computeOffset(center, distance * Math.sqrt(2.0), 45);
        return new LatLngBounds(southWest, northEast);
    }

    /**
     * Creates a rendering bounds for a given polygon of coordinates
     * @param zonePolygon all the points
     * @return bounds for map
     */
    public static LatLngBounds createBounds(final ArrayList<com.google.android.gms.maps.model.LatLng> zonePolygon) {
        // The builder expands to cover every point; building with an empty list throws
        // IllegalStateException.
        LatLngBounds.Builder routeBound = LatLngBounds.builder();
        for (final com.google.android.gms.maps.model.LatLng pt : zonePolygon)
            routeBound.include(pt);
        return routeBound.build();
    }
}
