/*
 * Turns coordinates into Android Address objects with the platform Geocoder and derives display
 * strings from them. Every lookup goes through geocodeLocation. That method returns null for a
 * null context, an empty result or an I/O error, and otherwise returns either the first result or
 * the first result without a postal code. reverseGeocode and reverseGeocodeAsync wrap the lookup
 * in an Rx Single. reverseGeocodeWithCallback runs it in an AsyncTask and hands the Listener the
 * first address line plus a short label. The class holds no state, so calls are independent.
 */
package com.garnelor.manjago.placesearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

public class GeocodeHelper {
    private static final String TAG = "GeocodeHelper";

    /**
     * Lookup an address from a latitude and longitude
     *
     * @param context              the context
     * @param latitude             the latitude
     * @param longitude            the longitude
     * @param isFirstLevelAddress <code>true</code> to force the method
     *                             to return first level address, otherwise
     *                             prefer an address without postal code
     * @return an Address object, or null if nothing found or specified location is invalid
     */
    static Address lookupAddress(Context context, double latitude, double longitude, boolean isFirstLevelAddress) {
        return geocodeLocation(context, latitude, longitude, isFirstLevelAddress);
    }

    /**
     * Returns the first address line of a specified address
     *
     * @param address the address
     * @return a String representation of the address
     */
    public static String getFirstAddressLine(Address address) {
        // Reads only the first address line, so the address must be non-null.
        return address.getAddressLine(0);
    }

    /**
     * Returns a string which can be used to describe a specified address
     *
     * @param address the address
     * @return a String representation of the address
     */
    public static String getAddressLabel(Address address) {
        // Checks fields in a fixed order (admin area, sublocality, locality, sub-admin area,
        // country) and returns the first one that is neither null nor empty. Example: with an
        // empty admin area, a null sublocality and a locality set, the locality is returned. If
        // all five are missing, the result is an empty string, never null.
        if (address.getAdminArea() != null && address.getAdminArea().length() != 0) {
            return address.getAdminArea();
        }
        if (address.getSubLocality() != null && address.getSubLocality().length() != 0) {
            return address.getSubLocality();
        }
        if (address.getLocality() != null && address.getLocality().length() != 0) {
            return address.getLocality();
        }
        if (address.getSubAdminArea() != null && address.getSubAdminArea().length() != 0) {
            return address.getSubAdminArea();
        }
        if (address.getCountryName() != null && address.getCountryName().length() != 0) {
            return address.getCountryName();
        }
        return "";
    }

    /**
     * Lookup an address from a latitude and longitude
     *
     * @param context              the context
     * @param latitude             the latitude
     * @param longitude            the longitude
     * @param isFirstLevelAddress <code>true</code> to force the method
     *                             to return first level address, otherwise
     *                             prefer an address without postal code
     * @return an Address object, or null if nothing found or specified location is invalid
     */
    private static Address geocodeLocation(Context context, double latitude, double longitude, boolean isFirstLevelAddress) {
        // A null context returns null before any Geocoder is built.
        if (context == null) {
            return null;
        }

        try {
            Geocoder fwdGeocoder = new Geocoder(context);
            // Asks for one result in first-level mode and up to five otherwise, which gives the
            // postal code scan below several candidates.
            List<Address> addresses = fwdGeocoder.getFromLocation(latitude, longitude, isFirstLevelAddress ? 1 : 5);

            if (addresses != null && addresses.size() > 0) {
                if (isFirstLevelAddress) {
                    // Return the first address
                    return addresses.get(0);
                } else {
                    // Find the first address without postal code
                    Address retAddress = null;

                    for (Address tmpAddress : addresses) {
                        // Only a null postal code counts as missing, so an empty string is treated
                        // as present.
                        if (tmpAddress.getPostalCode() == null) {
                            //Found an address without postal code
                            retAddress = tmpAddress;
                            break;
                        }
                    }

                    // Fall back to the first address if all addresses have a postal code
                    if (retAddress == null) {
                        // Example: with three results that all carry postal codes, the loop leaves
                        // retAddress null and the first result is returned.
                        retAddress = addresses.get(0);
                    }

                    return retAddress;
                }
            }
        } catch (IOException e) {
            // The message is read and dropped and control falls through to return null, so an I/O
            // failure looks the same to callers as an empty lookup.
            e.getMessage();
        }

        return null;
    }

    /**
     * Lookup an address from a latitude and longitude on a background thread
     *
     * @param context   the context
     * @param latitude  the latitude
     * @param longitude the longitude
     * @return an Rx Single of the address
     */
    public static Single<Address> reverseGeocode(final Context context, final double latitude, final double longitude) {
        // Always uses first-level mode, so the postal code preference never applies on this path.
        return reverseGeocodeAsync(context, latitude, longitude, true);
    }

    /**
     * Lookup an address from a latitude and longitude on a background thread
     *
     * @param context              the context
     * @param latitude             the latitude
     * @param longitude            the longitude
     * @param isFirstLevelAddress <code>true</code> to force the method
     *                             to return first level address, otherwise
     *                             prefer an address without postal code
     * @return an Rx Single of the address
     */
    public static Single<Address> reverseGeocodeAsync(final Context context, final double latitude, final double longitude, final boolean isFirstLevelAddress) {
        // The lookup runs inside subscribe, so nothing happens until subscription, and each new
        // subscriber triggers its own Geocoder call.
        return Single.create(new SingleOnSubscribe<Address>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Address> emitter) throws Exception {
                Address address = lookupAddress(context, latitude, longitude, isFirstLevelAddress);
                // A disposed subscriber is skipped rather than signalled. RxJava 2 allows no null
                // success value, so a lookup that finds no address is signalled as a
                // NoSuchElementException error.
                if (!emitter.isDisposed()) {
                    if (address != null) {
                        emitter.onSuccess(address);
                    } else {
                        emitter.onError(new NoSuchElementException("No address found"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lookup an address from a latitude and longitude in a background task
     *
     * @param context        the context
     * @param latitude       the latitude
     * @param longitude      the longitude
     * @param resultListener the results listener
     */
    public static void reverseGeocodeWithCallback(final Context context, final double latitude, final double longitude, final Listener resultListener) {
        // doInBackground performs the blocking lookup off the main thread, and onPostExecute
        // delivers the result on the main thread, so the listener may touch views directly.
        AsyncTask<Void, Void, Address> task = new AsyncTask<Void, Void, Address>() {
            @Override
            protected Address doInBackground(Void... voids) {
                return lookupAddress(context, latitude, longitude, true);
            }

            @Override
            protected void onPostExecute(Address address) {
                // Both strings come from the same Address. When nothing is found, the listener
                // gets (null, null) rather than empty strings.
                if (address != null) {
                    resultListener.onAddressResolved(getFirstAddressLine(address), getAddressLabel(address));
                } else {
                    // No address found
                    resultListener.onAddressResolved(null, null);
                }
            }
        };

        // AsyncTask requires execute to be called from the main thread, and every call to this
        // method creates and runs a new task.
        task.execute();
    }

    /**
     * Listener for a geocode action
     */
    public interface Listener {
        /**
         * Called when the address lookup is complete
         *
         * @param address a String describing the address or <code>null</code> if none found
         * @param label   the address label
         */
        void onAddressResolved(@Nullable String address, @Nullable String label);
    }
}
