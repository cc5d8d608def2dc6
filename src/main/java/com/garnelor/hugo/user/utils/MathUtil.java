/*
 * Geometry helpers for coordinates: small package-level functions for haversine-style angle
 * arithmetic, Mercator projection and range wrapping, plus two public methods that measure how far
 * a point lies from a line segment. The segment methods project the point onto the segment in
 * plain latitude/longitude space. They then check whether the foot of that projection falls inside
 * the segment's bounding box, and otherwise fall back to the nearer endpoint. Distances come from
 * Location.distanceTo for Location inputs and from CommonUtil.distanceBetweenLatLngs for LatLng
 * inputs.
 */
package com.garnelor.hugo.user.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class MathUtil {

    // Earth's mean radius in metres
    static final double EARTH_RADIUS = 6371009;
    /**
     * Measured in degrees of latitude. Endpoints closer than this in latitude are treated as
     * level, which also avoids dividing by a near-zero latitude difference.
     */
    static double epsilon = 0.00001;

    private static double distanceBetween(Location l1, Location l2) {
        // Location.distanceTo returns metres as a float, which is widened here to double.
        return l1.distanceTo(l2);
    }

    private static double distanceBetweenLatLng(LatLng l1, LatLng l2) {
        return CommonUtil.distanceBetweenLatLngs(l1, l2);
    }

    static double centralAngle(double h) {
        // Inverse of halfVersine: it turns a haversine value h in [0, 1] into a central angle in
        // radians. For example, h = 0.5 gives 2 * asin(0.7071) = π/2.
        double arcLength = 2 * Math.asin(Math.sqrt(h));
        return arcLength;
    }

    /**
     * Both bounds are inclusive. If min exceeds max, a value below min still returns min.
     */
    static double clamp(double val, double min, double max) {
        if (val < min) {
            return min;
        } else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

    static double halfVersine(double angle) {
        // Returns sin²(angle / 2), the haversine of an angle in radians; for example, π gives 1
        // and 0 gives 0.
        double sinHalfAngle = Math.sin(0.5 * angle);
        return sinHalfAngle * sinHalfAngle;
    }

    static double haversineTerm(double lat1, double lat2, double diffLng) {
        // Haversine of the central angle between two points, with all three arguments in radians.
        // Passing it to centralAngle and multiplying by EARTH_RADIUS gives the great-circle
        // distance in metres.
        return halfVersine(lat1 - lat2) + halfVersine(diffLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    static double sinSqHalfAngle(double h) {
        // If h is sin x for an angle x whose cosine is not negative, this returns sin²(x / 2). It
        // uses a form that avoids subtracting nearly equal numbers when h is small.
        return 0.5 * (h * h) / (1 + Math.sqrt(1 - (h * h)));
    }

    static double gudermannian(double x) {
        // Inverse of mercatorY: it takes a Mercator y and returns a latitude in radians; for
        // example, 0 gives 2 * atan(1) - π/2 = 0.
        return 2 * Math.atan(Math.exp(x)) - Math.PI / 2;
    }

    static double mercatorY(double deg) {
        // The argument is used as radians, and the result grows without bound as it approaches
        // ±π/2.
        return Math.log(Math.tan(0.5 * deg + Math.PI / 4));
    }

    static double positiveModulo(double a, double base) {
        // Java's % keeps the sign of a, so adding base and applying % again lands in [0, base) for
        // a positive base. For example, -30 with base 360 gives -30, then 330.
        double mod = a % base;
        return (mod + base) % base;
    }

    static double arcFromSquare(double h) {
        // With h = sin²(θ/2), this equals sin θ, because 2 · sin(θ/2) · cos(θ/2) = sin θ.
        return 2 * Math.sqrt(h * (1 - h));
    }

    static double sqrtCrossTerm(double h1, double h2) {
        double sqrt1 = Math.sqrt(h1 * (1 - h1));
        double sqrt2 = Math.sqrt(h2 * (1 - h2));
        // h1 and h2 must lie in [0, 1], or the square roots are NaN.
        return 2 * (sqrt1 + sqrt2 - 2 * (sqrt1 * h2 + sqrt2 * h1));
    }

    static double wrapIntoRange(double x, double low_val, double high_val) {
        // Values already in [low, high) pass through unchanged; others are shifted by whole
        // multiples of the width. For example, 190 in [-180, 180) gives -180 + positiveModulo(370,
        // 360) = -170.
        if (x >= low_val && x < high_val) {
            return x;
        }
        return low_val + positiveModulo(x - low_val, high_val - low_val);
    }

    // Distance from p to the segment l1-l2; perpendicular if the foot lies within the segment, else to the nearer end
    public static double distanceToSegment(Location l1, Location l2, Location p) {
        Location q = new Location("");
        double prependicularDistance;
        boolean qInSegment = true;
        // Nearly level segments take this branch, which also covers l1 equal to l2. The foot is
        // placed at the segment's mid-latitude, directly in line with p.
        if (Math.abs(l1.getLatitude() - l2.getLatitude()) < MathUtil.epsilon) {
            q.setLatitude((l1.getLatitude() + l2.getLatitude()) / 2);
            q.setLongitude(p.getLongitude());
            prependicularDistance = distanceBetween(p, q); // q shares p's longitude, so this is north-south
        } else {
            // Otherwise the segment is treated as a straight line in a plane, with latitude on one
            // axis and longitude on the other and slope m1 = Δlng / Δlat; x and y are the latitude
            // and longitude of p's perpendicular foot. For example, l1 = (0, 0), l2 = (2, 2) and p
            // = (0, 2) give m1 = 1, x = (2 + 0) / 2 = 1 and y = (0 + 2) / 2 = 1, so q = (1, 1).
            double m1 = (l1.getLongitude() - l2.getLongitude()) / (l1.getLatitude() - l2.getLatitude());
            double x = (m1 * p.getLongitude() - m1 * l1.getLongitude() + m1 * m1 * l1.getLatitude() +
                        p.getLatitude()) / (1 + m1 * m1);
            double y = (m1 * p.getLatitude() - m1 * l1.getLatitude() + l1.getLongitude() +
                        m1 * m1 * p.getLongitude()) / (1 + m1 * m1);
            q.setLatitude(x);
            q.setLongitude(y);
            prependicularDistance = distanceBetween(p, q);
        }
        // q counts as inside only when it lies within the bounding box of l1 and l2 on both axes.
        // In the example, (1, 1) is inside, so the distance from p to q is returned.
        if (q.getLatitude() > Math.max(l1.getLatitude(), l2.getLatitude()) ||
            q.getLatitude() < Math.min(l1.getLatitude(), l2.getLatitude())) {
            qInSegment = false;
        }
        if (q.getLongitude() > Math.max(l1.getLongitude(), l2.getLongitude()) ||
            q.getLongitude() < Math.min(l1.getLongitude(), l2.getLongitude())) {
            qInSegment = false;
        }
        double l1Distance = distanceBetween(l1, p);
        double l2Distance = distanceBetween(l2, p);
        // When q is outside, the nearer endpoint's distance is returned, and a tie returns
        // l1Distance.
        if (qInSegment == true) {
            return prependicularDistance;
        } else if (l1Distance > l2Distance) {
            return l2Distance;
        }
        return l1Distance;
    }

    // Distance from p to the segment l1-l2; perpendicular if the foot lies within the segment, else to the nearer end
    public static double distanceToSegmentLatLng(LatLng l1, LatLng l2, LatLng p) {
        // Same algorithm as distanceToSegment, but distances come from
        // CommonUtil.distanceBetweenLatLngs. q starts at (0, 0) and is always replaced by one of
        // the two branches.
        LatLng q = new LatLng(0, 0);
        double prependicularDistance;
        boolean qInSegment = true;
        if (Math.abs(l1.latitude - l2.latitude) < MathUtil.epsilon) {
            q = new LatLng((l1.latitude + l2.latitude) / 2, p.longitude);
            prependicularDistance = distanceBetweenLatLng(p, q); // q shares p's longitude, so this is north-south
        } else {
            double m1 = (l1.longitude - l2.longitude) / (l1.latitude - l2.latitude);
            double x = (m1 * p.longitude - m1 * l1.longitude + m1 * m1 * l1.latitude +
                        p.latitude) / (1 + m1 * m1);
            double y = (m1 * p.latitude - m1 * l1.latitude + l1.longitude +
                        m1 * m1 * p.longitude) / (1 + m1 * m1);
            q = new LatLng(x, y);
            prependicularDistance = distanceBetweenLatLng(p, q);
        }
        if (q.latitude > Math.max(l1.latitude, l2.latitude) ||
            q.latitude < Math.min(l1.latitude, l2.latitude)) {
            qInSegment = false;
        }
        if (q.longitude > Math.max(l1.longitude, l2.longitude) ||
            q.longitude < Math.min(l1.longitude, l2.longitude)) {
            qInSegment = false;
        }
        double l1Distance = distanceBetweenLatLng(l1, p);
        double l2Distance = distanceBetweenLatLng(l2, p);
        // Here too, when q is outside, a tie between the endpoints returns l1Distance.
        if (qInSegment == true) {
            return prependicularDistance;
        } else if (l1Distance > l2Distance) {
            return l2Distance;
        }
        return l1Distance;
    }

}
