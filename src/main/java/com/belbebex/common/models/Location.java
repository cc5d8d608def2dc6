/*
 * Holds an immutable latitude and longitude pair that can be parcelled and turned into or read
 * from JSON. It also measures distance in meters between two points, with an optional elevation
 * difference. distanceTo routes through the static distanceMeters with both elevations set to
 * zero.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Parcelable {
    @SerializedName("latitude")
    public final double latitude;

    @SerializedName("longitude")
    public final double longitude;

    /**
     * Constructor
     *
     * @param latitude  Latitude.
     * @param longitude Longitude.
     */
    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location(@NonNull Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static Creator<Location> CREATOR = new Creator<Location>() {
        @NonNull
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @NonNull
        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * The arguments alternate between the two points (lat1, lat2, lon1, lon2, el1, el2), so
     * callers must not pass the first point's latitude and longitude next to each other. The
     * surface distance comes from the haversine formula. The elevation difference is then combined
     * with it by Pythagoras; for example, a 300 m surface distance with a 400 m height difference
     * gives 500 m.
     */
    public static double distanceMeters(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
        // distance between latitude and longitudes
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        // apply formula
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The radius is in kilometers, so the arc is multiplied by 1000 below to return meters.
        double r = 6371.01; // Earth's radius in kilometer

        return Math.sqrt(Math.pow(el1 - el2, 2) + Math.pow(c * r * 1000, 2));
    }

    public double distanceTo(@NonNull Location otherLocation) {
        // Returns distance in meter from this Location to another Location.
        return distanceMeters(this.latitude, otherLocation.latitude, this.longitude, otherLocation.longitude, 0, 0);
    }

    /**
     * The output uses the same two keys that fromJson reads, so a string from here round-trips.
     */
    public String toJson() throws JSONException {
        // Returns JSON string that represents the Location object.
        return new JSONObject()
                .put("latitude", latitude)
                .put("longitude", longitude)
                .toString();
    }

    @NonNull
    public static Location fromJson(String jsonString) throws JSONException {
        // Returns Location object from JSON string.
        JSONObject jsonObject = new JSONObject(jsonString);
        return new Location(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // This builds the same key layout as toJson by string concatenation, without going through
        // JSONObject.
        return "{\"latitude\":" + this.latitude + ",\"longitude\":" + this.longitude + "}";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
