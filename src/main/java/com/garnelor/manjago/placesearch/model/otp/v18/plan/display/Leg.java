/*
 * Builds a display-ready leg from one or more plan legs. Each leg adds a Route, a pattern id and a
 * short name, while times, stops, path and colour come only from the first leg. The tint methods
 * return the route colour, or a mode-based colour when the route colour is absent or does not
 * parse, as an int for drawing. The class also round-trips through an Android Parcel, with
 * presence flags for lists and boxed numbers.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan.display;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Leg implements Parcelable {

    public int CityId;

    public String Description;

    public List<Route> Routes;

    public List<String> PatternIds;

    public String RouteShortName;

    public String RouteLongName;

    public String RouteColor;

    public String Mode;

    public String DisplayMode;

    public Location From;

    public Location To;

    public List<Location> IntermediateStops;

    public String HeadSign;

    public Float Duration;

    public Long StartTime;

    public Float Distance;

    public String Polyline;

    /**
     * An empty legList leaves Routes and PatternIds as empty lists and every other field null or
     * zero.
     */
    public Leg(List<com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg> legList) {
        Routes = new ArrayList<>();
        PatternIds = new ArrayList<>();

        int i = 0;
        for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg : legList) {
            Route route = new Route(leg);
            Routes.add(route);

            PatternIds.add(leg.patternId);

            // Up to four short names are joined with " / ". The fifth leg appends "..." and ends
            // the loop, but its Route and pattern id were already added. With names A to F this
            // gives "A / B / C / D..." plus five Routes and five PatternIds.
            if (i == 0) {
                RouteShortName = route.Name;
            } else if (i < 4) {
                RouteShortName += " / " + route.Name;
            } else {
                RouteShortName += "...";
                break;
            }
            i++;
        }

        if (legList.size() > 0) {
            com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg firstLeg = legList.get(0);
            To = new Location(firstLeg.to);
            From = new Location(firstLeg.from);
            Mode = firstLeg.mode;
            DisplayMode = firstLeg.displayMode;
            // Waiting time is removed from the duration and added to the start time after scaling
            // by 1000. For example, duration 600 and waitingTime 90.4 give a Duration of 509.6 and
            // a StartTime 90000 later.
            Duration = firstLeg.duration - firstLeg.waitingTime;
            StartTime = firstLeg.startTime + Math.round(firstLeg.waitingTime) * 1000;
            Distance = firstLeg.distance;
            Polyline = firstLeg.legGeometry.points;
            RouteColor = firstLeg.routeColor;
            HeadSign = firstLeg.headsign;
            CityId = firstLeg.cityId;

            IntermediateStops = new ArrayList<>();
            // firstLeg.intermediateStops must be non-null, since it is iterated directly.
            for (com.garnelor.manjago.placesearch.model.otp.v18.plan.Location stop : firstLeg.intermediateStops) {
                Location location = new Location(stop);
                IntermediateStops.add(location);
            }

            // Wraps the first leg's short name and headsign in bold. The second leg's bold short
            // name follows " or ", and a bold slash comes before each later one, so names 1, 2, 3
            // with headsign X read as 1 towards X or 2/3.
            RouteLongName = String.format(Locale.getDefault(),
                    "<strong> %s </strong>towards <strong> %s </strong>", firstLeg.routeShortName, HeadSign);

            for (int k = 1; k < legList.size(); k++) {
                if (k == 1) {
                    RouteLongName += " or ";
                } else {
                    RouteLongName += "<strong>/</strong>";
                }
                RouteLongName += "<strong>" + legList.get(k).routeShortName + "</strong>";
            }
        }
    }

    /**
     * Starts from the mode colour, passing isStopIconOrLocationDot through. If RouteColor parses
     * as hex after a "#" prefix, it replaces the mode colour, so "FF0000" becomes "#FF0000"; a
     * value that fails to parse leaves the mode colour.
     */
    public int getRouteTintColor(Context context, boolean isStopIconOrLocationDot) {
        int routeTintColor = TransportModeUtils.getModeColorForStop(context,
                getModeOfTransport(), isStopIconOrLocationDot);

        if (RouteColor != null && !RouteColor.isEmpty()) {
            try {
                routeTintColor = Color.parseColor("#" + RouteColor);
            } catch (Exception ignored) {

            }
        }

        return routeTintColor;
    }

    /**
     * Behaves like the two-argument form with isStopIconOrLocationDot set to false.
     */
    public int getRouteTintColor(Context context) {
        int routeTintColor = TransportModeUtils.getModeColorForStop(context,
                getModeOfTransport(), false);

        if (RouteColor != null && !RouteColor.isEmpty()) {
            try {
                routeTintColor = Color.parseColor("#" + RouteColor);
            } catch (Exception ignored) {

            }
        }
        return routeTintColor;
    }

    /**
     * Reads in writeToParcel's order. A list written with a 0x01 flag comes back as a new list,
     * and a 0x00 flag restores null; Duration, StartTime and Distance each have a presence byte
     * before their value.
     */
    protected Leg(Parcel in) {
        CityId = in.readInt();
        Description = in.readString();
        if (in.readByte() == 0x01) {
            Routes = new ArrayList<>();
            in.readList(Routes, Route.class.getClassLoader());
        } else {
            Routes = null;
        }
        if (in.readByte() == 0x01) {
            PatternIds = new ArrayList<>();
            in.readList(PatternIds, String.class.getClassLoader());
        } else {
            PatternIds = null;
        }
        RouteShortName = in.readString();
        RouteLongName = in.readString();
        RouteColor = in.readString();
        if (in.readByte() == 0x01) {
            IntermediateStops = new ArrayList<>();
            in.readList(IntermediateStops, Location.class.getClassLoader());
        } else {
            IntermediateStops = null;
        }
        Mode = in.readString();
        DisplayMode = in.readString();
        // readValue recreates From and To through the Location class loader and returns null where
        // null was written.
        From = (Location) in.readValue(Location.class.getClassLoader());
        To = (Location) in.readValue(Location.class.getClassLoader());
        HeadSign = in.readString();
        if (in.readByte() == 0) {
            Duration = null;
        } else {
            Duration = in.readFloat();
        }
        if (in.readByte() == 0) {
            StartTime = null;
        } else {
            StartTime = in.readLong();
        }
        if (in.readByte() == 0) {
            Distance = null;
        } else {
            Distance = in.readFloat();
        }
        Polyline = in.readString();
    }

    public static final Creator<Leg> CREATOR = new Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel in) {
            return new Leg(in);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mode is parsed on every call rather than stored.
     */
    public ModeOfTransport getModeOfTransport() {
        return TransportModeUtils.parseModeOfTransport(Mode);
    }

    /**
     * The write order is the read contract for the Parcel constructor, so the two must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CityId);
        dest.writeString(Description);
        if (Routes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Routes);
        }
        if (PatternIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(PatternIds);
        }
        dest.writeString(RouteShortName);
        dest.writeString(RouteLongName);
        dest.writeString(RouteColor);
        if (IntermediateStops == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(IntermediateStops);
        }
        dest.writeString(Mode);
        dest.writeString(DisplayMode);
        dest.writeValue(From);
        dest.writeValue(To);
        dest.writeString(HeadSign);
        if (Duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(Duration);
        }
        if (StartTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(StartTime);
        }
        if (Distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(Distance);
        }
        dest.writeString(Polyline);
    }
}
