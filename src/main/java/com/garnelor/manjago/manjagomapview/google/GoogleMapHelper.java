/*
 * Stateless utilities that act only on the GoogleMap and arguments they receive. They cover camera
 * moves built with CameraUpdateFactory, a connecting line between two points, decoding of encoded
 * polylines into Google LatLng lists, bounds fitting, and turning on the location layer when
 * permission exists. The camera methods come in pairs that differ in whether the update goes to g
 * or to w.
 */
package com.garnelor.manjago.manjagomapview.google;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garnelor.manjago.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapHelper {
    public static void animateCameraToZoom(GoogleMap googleMap, LatLng latLng, float zoom) {
        // A null update is skipped rather than handed to the map.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        if (update != null) {
            googleMap.animateCamera(update);
        }
    }

    public static Polyline createConnectingPolyline(GoogleMap googleMap, Context context, LatLng currentPoint, LatLng latLng) {
        // Identical points get no line, so (1, 2) and (1, 2) return
        // null and callers must handle null.
        if (currentPoint.latitude == latLng.latitude && currentPoint.longitude == latLng.longitude) {
            return null;
        }
        return googleMap.addPolyline(new PolylineOptions().geodesic(true).add(currentPoint).add(latLng).color(ContextCompat.getColor(context, R.color.itinerary_connecting_line)));
    }

    // Decodes an encoded polyline string (5-bit chunks, offset 63, 1e5 precision).
    public static ArrayList<LatLng> decodePolyline(String encoded) {
        // Empty input yields an empty list. A string that stops mid-coordinate makes charAt run
        // past the end and throw.
        ArrayList<LatLng> arrayList = new ArrayList<>();
        int length = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int result = 0;
            int shift = 0;
            while (true) {
                // Each character minus 63 holds five payload bits; a value of 32 or more means
                // another chunk follows.
                int chunk = encoded.charAt(index) - 63;
                index++;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
                if (chunk < 32) {
                    break;
                }
            }
            // Sign decoding: an odd result of 3 becomes ~1, which is -2, and an even result of 4
            // becomes 2. The value is a delta added to the running latitude.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 0;
            shift = 0;
            while (true) {
                int chunk = encoded.charAt(index) - 63;
                index++;
                result |= (chunk & 0x1f) << shift;
                shift += 5;
                if (chunk < 32) {
                    break;
                }
            }
            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            // Running totals are in 1e-5 degrees, so a lat of 3850000 becomes 38.5.
            arrayList.add(new LatLng(lat / 100000.0, lng / 100000.0));
        }
        return arrayList;
    }

    public static ArrayList<LatLng> decodePolylineRange(String pathPolyline, Integer currentStopIndex, Integer busCurrentStopIndex) {
        ArrayList<LatLng> decodePolyline = decodePolyline(pathPolyline);
        // Keeps decoded points from busCurrentStopIndex inclusive to currentStopIndex exclusive,
        // so 2 and 5 give points 2, 3 and 4. Copying detaches the result from the full list. A
        // null index, or a start above the end, throws.
        return new ArrayList<>(decodePolyline.subList(busCurrentStopIndex.intValue(), currentStopIndex.intValue()));
    }

    public static void enableMyLocationIfPermitted(GoogleMap googleMap, Context context) {
        // Either fine or coarse location is enough; I(true) is called only when ContextCompat.a
        // returns 0 for one of them.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    public static void fitBounds(GoogleMap googleMap, List<LatLng> list, int padding, boolean animate) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The list needs at least one point, since an empty builder cannot build bounds.
        for (LatLng latLng : list) {
            builder.include(latLng);
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        if (animate) {
            googleMap.animateCamera(update);
        } else {
            googleMap.moveCamera(update);
        }
    }

    public static void moveCameraImmediately(GoogleMap googleMap, LatLng latLng) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public static void moveCameraTo(GoogleMap googleMap, LatLng latLng) {
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        if (update != null) {
            googleMap.animateCamera(update);
        }
    }

    public static void moveCameraToZoom(GoogleMap googleMap, LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static void setZoomImmediately(GoogleMap googleMap, int zoom) {
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }
}
