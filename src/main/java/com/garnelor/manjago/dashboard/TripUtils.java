/*
 * Records a trip's destination as a recent trip through UserSettings and can keep one trip in a
 * static cache. resolveDestinationName works on a clone of the trip and normalises a my-location
 * destination. If the destination already has a name, the clone is saved at once. Otherwise a
 * background AsyncTask reverse-geocodes the coordinates, builds a name and then saves it. The
 * cache is updated only when isFromWhereYouWannaGo is true, so the cache may be written from the
 * background task after the method has returned.
 */
package com.garnelor.manjago.dashboard;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.settings.UserSettings;

import java.io.IOException;
import java.util.List;

public class TripUtils {

    /**
     * One trip shared by all callers, set by the setters or by resolveDestinationName; null until
     * one of them runs.
     */
    private static volatile Trip mWhereYouWannaGoTrip;

    static void cacheWhereYouWannaGoTrip(Trip trip) {
        mWhereYouWannaGoTrip = trip;
    }

    //saves the trip's destination, geocoding a name for it first when it has none
    public static void resolveDestinationName(final Trip trip, final Context context, final boolean isFromWhereYouWannaGo) {
        // With no destination nothing is saved or cached and no geocoding starts.
        if (trip.getDestinationAddress() == null) {
            return;
        }

        // All later edits, caching and saving use newTrip, the result of clone(), not the trip
        // reference passed in.
        final Trip newTrip = trip.clone();

        //if the destination is the user's own location
        if (newTrip.getDestinationAddress().isMyLocation()) {
            //then normalize it
            newTrip.setDestinationAddress(newTrip.getDestinationAddress().normalize());
        }

        //if destination name is resolved
        if (newTrip.getDestinationAddress().Name != null) {
            if (isFromWhereYouWannaGo) {
                mWhereYouWannaGoTrip = newTrip;
            }
            UserSettings.getInstance().addRecentTrip(newTrip.getDestinationAddress());
            return;
        }

        //async geocode the destination
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Geocoder mGeocoder;
                List<Address> addresses;
                try {
                    if (context == null) {
                        return null;
                    }
                    mGeocoder = new Geocoder(context);
                    // Asks for at most one result, and only the first address is used.
                    addresses = mGeocoder.getFromLocation(
                            newTrip.getDestinationAddress().Latitude,
                            newTrip.getDestinationAddress().Longitude,
                            1);
                    if (addresses == null || addresses.isEmpty()) {
                        return null;
                    }
                    Address address = addresses.get(0);
                    // Example: address line "1 Main St" and country "Singapore" give the name "1
                    // Main St Singapore".
                    String name = address.getAddressLine(0) == null ? address.getCountryName()
                            : address.getCountryName() == null ? address.getAddressLine(0)
                            : address.getAddressLine(0) + " " + address.getCountryName();
                    if (name != null) {
                        newTrip.getDestinationAddress().Name = name;
                    } else {
                        newTrip.getDestinationAddress().Name = "";
                    }
                    // Runs on the background thread after geocoding, so getWhereYouWannaGoTrip
                    // returns the earlier value until this point is reached.
                    if (isFromWhereYouWannaGo) {
                        cacheWhereYouWannaGoTrip(newTrip);
                    }
                    UserSettings.getInstance().addRecentTrip(newTrip.getDestinationAddress());
                } catch (IOException ignored) {
                    //geocoding failed, the trip is not saved
                }
                return null;
            }
        }.execute();
    }

    public static Trip getWhereYouWannaGoTrip() {
        return mWhereYouWannaGoTrip;
    }

    public static void setWhereYouWannaGoTrip(Trip trip) {
        mWhereYouWannaGoTrip = trip;
    }
}
