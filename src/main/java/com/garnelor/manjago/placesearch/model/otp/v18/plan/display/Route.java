/*
 * Holds one route's display data taken from a plan leg: short name, route id, colour, mode and
 * agency. It picks a tint colour from the route colour or the mode, and round-trips its five
 * strings through an Android Parcel.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan.display;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.utils.TransportModeUtils;

public class Route implements Parcelable {

    public String Name;

    public String RouteId;

    public String RouteColor;

    public String Mode;

    public String Operator;

    /**
     * Name comes from the leg's routeShortName and Operator from its agencyName.
     */
    public Route(com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg leg) {
        Name = leg.routeShortName;
        RouteId = leg.routeId;
        RouteColor = leg.routeColor;
        Mode = leg.mode;
        Operator = leg.agencyName;
    }

    /**
     * Strings are read back in the same order writeToParcel writes them.
     */
    protected Route(Parcel in) {
        Name = in.readString();
        RouteId = in.readString();
        RouteColor = in.readString();
        Mode = in.readString();
        Operator = in.readString();
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ModeOfTransport getModeOfTransport() {
        return TransportModeUtils.parseModeOfTransport(Mode);
    }

    /**
     * The fallback here comes from TransportModeUtils.getModeColor rather than the tint variant. A
     * RouteColor such as "00AA00" becomes "#00AA00" and wins if it parses; otherwise the mode
     * colour stays.
     */
    public int getRouteTintColor(Context context) {
        int routeTintColor = TransportModeUtils.getModeColor(context,
                getModeOfTransport());

        if (RouteColor != null && !RouteColor.isEmpty()) {
            try {
                routeTintColor = Color.parseColor("#" + RouteColor);
            } catch (Exception ignored) {

            }
        }
        return routeTintColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(RouteId);
        dest.writeString(RouteColor);
        dest.writeString(Mode);
        dest.writeString(Operator);
    }
}
