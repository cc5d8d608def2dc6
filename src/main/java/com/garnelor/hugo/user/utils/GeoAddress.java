/*
 * Turns a Location into a readable postal address through the platform Geocoder. It returns the
 * first match's address lines joined by the system line separator, or null when nothing can be
 * resolved.
 */
package com.garnelor.hugo.user.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoAddress {

    private static final String TAG = "GeoAddress";

    /**
     * Geocoder.getFromLocation is a blocking lookup, so this method waits for it. I/O and
     * invalid-coordinate errors are caught and leave addresses null, which makes the method return
     * null.
     */
    public String getAddressText(Location location, Context context) {
        String addressText = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            String errorMessage = "invalid_lat_long_used";
            errorMessage += ". Latitude = " + location.getLatitude() + ", Longitude = " +
                    location.getLongitude();
        }

        // A null list (failed lookup) and an empty list (no match) both end in a null result.
        if (addresses != null && addresses.size() != 0) {
            Address address = addresses.get(0);
            // If getMaxAddressLineIndex is -1 because the address has no lines, the list stays
            // empty and the result is an empty string, not null.
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Fetch the address lines using getAddressLine and join them,
            // separated by the system line separator
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            addressText = TextUtils.join(System.getProperty("line.separator"), addressFragments);
        }
        return addressText;
    }

}
