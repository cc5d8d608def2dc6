/*
 * Holds one public-transport stop, built from a search result (StopShortExt), a messaging action
 * (ActionStop) or the legs of a trip plan, and passed between Android components as a Parcelable.
 * Both API constructors copy identity and position fields, convert nested patterns, routes and
 * exits through the matching model classes, and reduce a free-text type string to a
 * TransportStopType. The constructors that build from API data always leave Routes as a list,
 * while Patterns and Entrances stay null when the source has none. Display helpers format code,
 * distance and walk time, and lookup helpers scan Routes and Patterns in order.
 */
package com.garnelor.manjago.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.messaging.model.ActionStop;
import com.garnelor.manjago.placesearch.model.StopShortExt;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.publictransport.trip.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

public class StopModel implements Parcelable, Cloneable {

    public int cityId;
    public String Id;
    public String Name;
    public String Description;
    public String Code;
    /**
     * Distance, WalkDistance and WalkTime start at -1 and keep it when a constructor does not
     * assign them; for example, the ActionStop constructor leaves Distance and WalkTime at -1.
     */
    public Double Distance = -1.0;
    public Float WalkDistance = -1.0f;
    public Integer WalkTime = -1;
    public Double Lat;
    public Double Lon;

    /**
     * Initialised here so that a stop made with the no-argument constructor has an empty Routes
     * list rather than null.
     */
    public ArrayList<RouteModel> Routes = new ArrayList<>();
    public ArrayList<PatternModel> Patterns;
    public ArrayList<EntranceExit> Entrances;

    public TransportStopType StopType;
    public String Polyline;

    public StopModel() {

    }

    /**
     * Object.clone copies fields one by one, so the clone shares the same Routes, Patterns and
     * Entrances lists as the original. The catch cannot fire here because the class implements
     * Cloneable.
     */
    public StopModel clone() {
        StopModel clone;
        try {
            clone = (StopModel) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return clone;
    }

    public StopModel(StopShortExt apiStop) {
        this.cityId = apiStop.cityId;
        this.Id = apiStop.id;
        this.Name = apiStop.name;
        this.Description = apiStop.desc;

        this.Distance = apiStop.dist;
        this.Code = apiStop.code;
        this.Lat = apiStop.lat;
        this.Lon = apiStop.lon;
        this.WalkDistance = apiStop.walkDistance;
        this.WalkTime = apiStop.walkTime;
        this.Polyline = apiStop.polyline;

        // An empty source list is treated like null, so Patterns stays null rather than becoming
        // an empty list.
        if (apiStop.patterns != null && apiStop.patterns.size() > 0) {
            this.Patterns = PatternModel.toList(apiStop.patterns);
        }

        // Routes is always replaced, and gets an empty list when the source has none, so callers
        // can iterate it without a null check.
        if (apiStop.routes != null && apiStop.routes.size() > 0) {
            Routes = RouteModel.toList(apiStop.routes);
        } else {
            Routes = new ArrayList<>();
        }

        if (apiStop.exits != null && apiStop.exits.size() > 0) {
            Entrances = EntranceExit.toList(apiStop.exits);
        }

        // The order of the contains checks decides the result: a type containing both "BUS" and
        // "SUBWAY" becomes BUS. "RAIL" maps to SUBWAY, "TRAM" maps to LRT, and any other text maps
        // to BUS. A null type leaves StopType null.
        if (apiStop.type != null) {
            if (apiStop.type.contains("BUS")) StopType = TransportStopType.BUS;
            else if (apiStop.type.contains("SUBWAY")) StopType = TransportStopType.SUBWAY;
            else if (apiStop.type.contains("RAIL")) StopType = TransportStopType.SUBWAY;
            else if (apiStop.type.contains("TRAM")) StopType = TransportStopType.LRT;
            else StopType = TransportStopType.BUS;
        }
    }

    /**
     * Copies fewer fields than the StopShortExt constructor: Distance and WalkTime keep -1, and
     * Polyline stays null.
     */
    public StopModel(ActionStop apiStop) {
        this.cityId = apiStop.cityId;
        this.Id = apiStop.id;
        this.Name = apiStop.name;
        this.Description = apiStop.desc;
        this.Code = apiStop.code;
        this.Lat = apiStop.lat;
        this.Lon = apiStop.lon;
        // The value is converted through its string form, so any value whose text is not a number
        // makes Float.parseFloat throw NumberFormatException.
        this.WalkDistance = Float.parseFloat(String.valueOf(apiStop.walkDistance));

        if (apiStop.patterns != null && apiStop.patterns.size() > 0) {
            this.Patterns = PatternModel.toListFromAction(apiStop.patterns);
        }

        if (apiStop.routes != null && apiStop.routes.size() > 0) {
            Routes = RouteModel.toListFromAction(apiStop.routes);
        } else {
            Routes = new ArrayList<>();
        }

        if (apiStop.exits != null && apiStop.exits.size() > 0) {
            Entrances = EntranceExit.toListFromAction(apiStop.exits);
        }

        // Uses the same type mapping as the StopShortExt constructor, so a change to one should be
        // made in both.
        if (apiStop.type != null) {
            if (apiStop.type.contains("BUS")) StopType = TransportStopType.BUS;
            else if (apiStop.type.contains("SUBWAY")) StopType = TransportStopType.SUBWAY;
            else if (apiStop.type.contains("RAIL")) StopType = TransportStopType.SUBWAY;
            else if (apiStop.type.contains("TRAM")) StopType = TransportStopType.LRT;
            else StopType = TransportStopType.BUS;
        }
    }

    /**
     * Takes the stop's identity and position only from the first leg's from place. Every leg,
     * including the first, adds one RouteModel and one PatternModel in the same order, so
     * Routes.get(i) and Patterns.get(i) come from the same leg. A null or empty list returns a
     * stop with empty Routes and Patterns, cityId 0 and null identity fields.
     */
    public static StopModel convertFromLeg(int cityId, List<Leg> routes) {
        StopModel stop = new StopModel();
        stop.Routes = new ArrayList<>();
        stop.Patterns = new ArrayList<>();

        if (routes != null && routes.size() > 0) {
            Leg route = routes.get(0);
            stop.cityId = cityId;
            stop.Id = route.from.stopId;
            stop.Code = route.from.stopCode;
            stop.Name = route.from.name;

            stop.Lat =route.from.lat;
            stop.Lon =route.from.lon;

            // Any other mode leaves StopType null, and getIconResourceId then shows the bus icon.
            if (route.getModeOfTransport() == ModeOfTransport.BUS) {
                stop.StopType = TransportStopType.BUS;
            } else if (route.getModeOfTransport() == ModeOfTransport.SUBWAY) {
                stop.StopType = TransportStopType.SUBWAY;
            } else if (route.getModeOfTransport() == ModeOfTransport.LRT) {
                stop.StopType = TransportStopType.LRT;
            }

            for (Leg i : routes) {
                RouteModel aroute = new RouteModel();
                aroute.cityId = cityId;
                aroute.Id = i.routeId;
                aroute.Route = i.route;
                aroute.setColour(i.routeColor);
                aroute.ModeOfTransport = i.getModeOfTransport();
                stop.Routes.add(aroute);

                PatternModel pattern = new PatternModel();
                pattern.Id = i.patternId;
                pattern.RouteId = i.routeId;
                // Each pattern made from a leg is marked active and takes the leg's headsign as
                // its description.
                pattern.Active = true;
                pattern.Description = i.headsign;
                stop.Patterns.add(pattern);
            }
        }
        return stop;
    }

    /**
     * Keeps the input order and makes one StopModel per element; a null list throws
     * NullPointerException.
     */
    public static ArrayList<StopModel> toList(List<StopShortExt> apiStops) {
        ArrayList<StopModel> stops = new ArrayList<>();
        for (int i = 0; i < apiStops.size(); i++) {
            StopModel stop = new StopModel(apiStops.get(i));
            stops.add(stop);
        }
        return stops;
    }

    /**
     * Name "Central" with Code "12" gives "Central (12)". With no code the result is Name alone,
     * which may be null.
     */
    public String getCodeAndName() {
        String result = "";

        if (Code != null) {
            result = String.format("%s (%s)", Name, Code);
        } else {
            result = Name;
        }

        return result;
    }

    /**
     * Returns "(12)" for Code "12", or an empty string when there is no code, so the result can
     * always be concatenated.
     */
    public String getCodeForDisplay() {
        String result = "";

        if (Code != null) {
            result = String.format("(%s)", Code);
        } else {
            result = "";
        }

        return result;
    }

    public String getDistance() {
        return ItineraryUtils.formatDistance(Distance);
    }

    /*
     * Returns the string name of the drawable resource.
     */
    public String getIconResourceId() {
        // SUBWAY and LRT share the train-station icon; BUS, any other type and a null StopType all
        // fall through to the bus icon.
        if (getStopType() == TransportStopType.SUBWAY) {
            return "ic_place_train_station";
        } else if (getStopType() == TransportStopType.LRT) {
            return "ic_place_train_station";
        }

        return "ic_place_bus";
    }

    /**
     * Matches the Id case-insensitively and returns the first match, or null when nothing matches
     * or Patterns is null. Every stored pattern must have a non-null Id.
     */
    public PatternModel getPattern(String patternId) {
        if (this.Patterns != null) {
            for (int i = 0; i < this.Patterns.size(); i++) {
                if (this.Patterns.get(i).Id.equalsIgnoreCase(patternId))
                    return this.Patterns.get(i);
            }
        }
        return null;
    }

    /**
     * Matches on the Route field rather than Id; getRouteFromId does the Id lookup. Both return
     * the first case-insensitive match, or null.
     */
    public RouteModel getRoute(String route) {
        if (this.Routes != null) {
            for (int i = 0; i < this.Routes.size(); i++) {
                if (this.Routes.get(i).Route.equalsIgnoreCase(route))
                    return this.Routes.get(i);
            }
        }
        return null;
    }

    public RouteModel getRouteFromId(String route) {
        if (this.Routes != null) {
            for (int i = 0; i < this.Routes.size(); i++) {
                if (this.Routes.get(i).Id.equalsIgnoreCase(route))
                    return this.Routes.get(i);
            }
        }
        return null;
    }

    public TransportStopType getStopType() {
        return StopType;
    }

    public String getWalkTime() {
        // WalkTime is passed on as is, including the -1 default and null, and " walk" is always
        // appended.
        return ItineraryUtils.formatDuration(WalkTime) + " walk";
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Each boxed number is
     * preceded by a byte: 0 means null, and 1 means the value follows.
     */
    protected StopModel(Parcel in) {
        cityId = in.readInt();
        Id = in.readString();
        Name = in.readString();
        Description = in.readString();
        Code = in.readString();
        if (in.readByte() == 0) {
            Distance = null;
        } else {
            Distance = in.readDouble();
        }
        if (in.readByte() == 0) {
            WalkDistance = null;
        } else {
            WalkDistance = in.readFloat();
        }
        if (in.readByte() == 0) {
            WalkTime = null;
        } else {
            WalkTime = in.readInt();
        }
        if (in.readByte() == 0) {
            Lat = null;
        } else {
            Lat = in.readDouble();
        }
        if (in.readByte() == 0) {
            Lon = null;
        } else {
            Lon = in.readDouble();
        }
        StopType = in.readParcelable(TransportStopType.class.getClassLoader());
        Polyline = in.readString();

        // createTypedArrayList returns null when a null list was written. A null Patterns or
        // Entrances therefore survives the round trip as null, and Routes can come back null the
        // same way.
        Routes = in.createTypedArrayList(RouteModel.CREATOR);
        Patterns = in.createTypedArrayList(PatternModel.CREATOR);
        Entrances = in.createTypedArrayList(EntranceExit.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format that the Parcel constructor reads back, so any field
        // added or reordered must change both methods together.
        dest.writeInt(cityId);
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Description);
        dest.writeString(Code);
        if (Distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Distance);
        }
        if (WalkDistance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(WalkDistance);
        }
        if (WalkTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(WalkTime);
        }
        if (Lat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Lat);
        }
        if (Lon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Lon);
        }
        dest.writeParcelable(StopType, flags);
        dest.writeString(Polyline);

        dest.writeTypedList(Routes);
        dest.writeTypedList(Patterns);
        dest.writeTypedList(Entrances);
    }

    /**
     * Android uses this creator to rebuild StopModel objects and arrays when reading them from a
     * Parcel.
     */
    public static final Parcelable.Creator<StopModel> CREATOR = new Parcelable.Creator<StopModel>() {
        @Override
        public StopModel createFromParcel(Parcel in) {
            return new StopModel(in);
        }

        @Override
        public StopModel[] newArray(int size) {
            return new StopModel[size];
        }
    };
}
