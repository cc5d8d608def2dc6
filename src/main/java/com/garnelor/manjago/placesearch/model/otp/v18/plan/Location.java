/*
 * Models one stop or place from a trip-plan reply, with coordinates, times, stop identifiers and
 * exit extras, and round-trips it through an Android Parcel. Equality and hashing rest only on
 * stop id, coordinates and vertex type, so two entries compare equal regardless of name or times.
 * setStopCoordinate uses the leg's stop index list to split the leg's path into the stretch
 * arriving at this stop and the stretch leaving it.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.garnelor.manjago.manjagomapview.model.LatLng;
import com.garnelor.manjago.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class Location implements Parcelable {

    @Key
    public String name;
    @Key
    public Double lon;
    @Key
    public Double lat;
    @Key
    public String arrival;
    @Key
    public String departure;
    @Key
    public Integer stopIndex;
    @Key
    public Integer stopSequence;
    @Key
    public String stopId;
    @Key
    public String vertexType;

    @Key
    public String stopCode;

    @Key
    public List<Extra> extras;

    @Key
    public Extra extra;

    /**
     * Path points from the previous stop up to this one; only setStopCoordinate fills it, and it
     * is not part of the parcel format.
     */
    public ArrayList<LatLng> beforeStopCoordinate;

    /**
     * Path points from this stop on to the next one, under the same rules as beforeStopCoordinate.
     */
    public ArrayList<LatLng> afterStopCoordinate;

    public Location() {
    }

    /**
     * Must read in writeToParcel's order: three strings, then lon, lat, stopIndex and stopSequence
     * each behind a presence byte, then vertexType, the extras list behind a 0x01 flag, and
     * finally extra.
     */
    protected Location(Parcel in) {
        name = in.readString();
        stopId = in.readString();
        stopCode = in.readString();
        if (in.readByte() == 0) {
            lon = null;
        } else {
            lon = in.readDouble();
        }
        if (in.readByte() == 0) {
            lat = null;
        } else {
            lat = in.readDouble();
        }
        arrival = in.readString();
        departure = in.readString();
        if (in.readByte() == 0) {
            stopIndex = null;
        } else {
            stopIndex = in.readInt();
        }
        if (in.readByte() == 0) {
            stopSequence = null;
        } else {
            stopSequence = in.readInt();
        }
        vertexType = in.readString();
        if (in.readByte() == 0x01) {
            extras = new ArrayList<>();
            in.readList(extras, Extra.class.getClassLoader());
        } else {
            extras = null;
        }
        extra = (Extra) in.readValue(Extra.class.getClassLoader());
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Location)) {
            return false;
        }
        // Equal when stopId, lon, lat and vertexType all match, with null matching null; two
        // entries with the same stop id and coordinates but different names or arrival times are
        // equal.
        Location myLocation = (Location) obj;
        return !(this.stopId != null ? !stopId.equals(myLocation.stopId) : myLocation.stopId != null) &&
                !(this.lon != null ? !lon.equals(myLocation.lon) : myLocation.lon != null) &&
                !(this.lat != null ? !lat.equals(myLocation.lat) : myLocation.lat != null) &&
                (this.vertexType != null ? vertexType.equals(myLocation.vertexType) : myLocation.vertexType == null);
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields equals compares, so equal locations always share a hash.
        int result = stopId != null ? stopId.hashCode() : 0;
        result = 31 * result + (lon != null ? lon.hashCode() : 0);
        result = 31 * result + (lat != null ? lat.hashCode() : 0);
        result = 31 * result + (vertexType != null ? vertexType.hashCode() : 0);
        return result;
    }

    /**
     * indeces holds the position in the decoded path where each stop falls, and indece is this
     * stop's place in that list. The points from entry i up to, but not including, entry i+1 form
     * the segment leaving stop i. For example, indeces [0, 5, 12] with indece 1 gives before
     * points 0 to 4 and after points 5 to 11.
     */
    public void setStopCoordinate(String legGeometryPoints, List<Integer> indeces, Integer indece) {
        ArrayList<LatLng> geometry = MapUtils.decodePolyline(legGeometryPoints);

        beforeStopCoordinate = new ArrayList<>();
        afterStopCoordinate = new ArrayList<>();

        // The first stop has no incoming segment, so only after points are set; with an empty
        // index list the whole path counts as leaving it.
        if (indece == 0) {
            if (indeces.size() > 0) {
                int startIndex = indeces.get(indece);
                int endIndex = indeces.size() > 1 ? indeces.get(indece + 1) : geometry.size();
                for (int j = startIndex; j < endIndex; j++) {
                    afterStopCoordinate.add(geometry.get(j));
                }
            } else {
                afterStopCoordinate = new ArrayList<>(geometry);
            }
        } else if (indece == indeces.size() - 1) {
            // The last stop in the list only gets the incoming segment, from the previous index up
            // to its own.
            if (indeces.size() > 0) {
                int startIndex = indeces.get(indece - 1);
                int endIndex = indeces.get(indece);

                for (int j = startIndex; j < endIndex; j++) {
                    beforeStopCoordinate.add(geometry.get(j));
                }
            } else {
                beforeStopCoordinate = new ArrayList<>(geometry);
            }
        } else {
            //After
            int startIndex = indeces.get(indece);
            // A middle stop reads both neighbours, at indece - 1 and indece + 1, so indeces must
            // hold both. End indexes are exclusive, so the point at a stop's own index starts its
            // outgoing segment.
            int endIndex = indeces.get(indece + 1);
            for (int j = startIndex; j < endIndex; j++) {
                afterStopCoordinate.add(geometry.get(j));
            }

            //Before
            startIndex = indeces.get(indece - 1);
            endIndex = indeces.get(indece);

            for (int j = startIndex; j < endIndex; j++) {
                beforeStopCoordinate.add(geometry.get(j));
            }
        }
    }

    /**
     * The write order here is the read contract for the Parcel constructor, so a new field goes at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(stopId);
        dest.writeString(stopCode);
        if (lon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lon);
        }
        if (lat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(lat);
        }
        dest.writeString(arrival);
        dest.writeString(departure);
        if (stopIndex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stopIndex);
        }
        if (stopSequence == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stopSequence);
        }
        dest.writeString(vertexType);
        if (extras == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(extras);
        }
        dest.writeValue(extra);
    }
}
