/*
 * Holds a transit route's id, names, agency, mode and colour, built from a RouteShort or an
 * ActionStopRoutes and passed between components as a Parcel. setMode keeps the raw mode string
 * and the ModeOfTransport enum in step, and setColour turns a hex string into an Android colour
 * int. The enum is not parceled; the Parcel constructor rebuilds it from the mode string, so
 * writeToParcel and that constructor must keep the same field order.
 */
package com.garnelor.manjago.publictransport.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.messaging.model.ActionStopRoutes;
import com.garnelor.manjago.placesearch.model.otp.RouteShort;
import com.garnelor.manjago.publictransport.ModeOfTransport;
import com.garnelor.manjago.utils.TransportModeUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteModel implements Parcelable {

    public int cityId;
    public String Id;
    /**
     * Mode is private so that it only changes through setMode, which also updates ModeOfTransport.
     */
    private String Mode;
    public String Route;
    public String Description;
    public String Agency;
    public ModeOfTransport ModeOfTransport;
    public Integer Colour;

    public RouteModel() {
    }

    public RouteModel(RouteShort r) {
        this.cityId = r.cityId;
        this.Id = r.id;
        this.Route = r.shortName;
        this.Description = r.longName;
        this.Agency = r.agencyName;
        this.setMode(r.mode);
        this.setColour(r.color);
    }

    /**
     * Unlike the RouteShort constructor, this one leaves cityId at 0.
     */
    public RouteModel(ActionStopRoutes r) {
        this.Id = r.id;
        this.Route = r.shortName;
        this.Description = r.longName;
        this.Agency = r.agencyName;
        this.setMode(r.mode);
        this.setColour(r.color);
    }

    public static ArrayList<RouteModel> toList(List<RouteShort> list) {
        ArrayList<RouteModel> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newList.add(new RouteModel(list.get(i)));
        }
        return newList;
    }

    public static ArrayList<RouteModel> toListFromAction(List<ActionStopRoutes> list) {
        ArrayList<RouteModel> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newList.add(new RouteModel(list.get(i)));
        }
        return newList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cityId);
        dest.writeString(this.Id);
        dest.writeString(this.Mode);
        dest.writeString(this.Route);
        dest.writeString(this.Description);
        dest.writeString(this.Agency);
        // Colour stays null when no valid colour was parsed, so a presence byte precedes the int.
        if (this.Colour == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.Colour);
        }

    }

    protected RouteModel(Parcel in) {
        this.cityId = in.readInt();
        this.Id = in.readString();
        this.Mode = in.readString();
        this.Route = in.readString();
        this.Description = in.readString();
        this.Agency = in.readString();
        if (in.readByte() == 0) {
            this.Colour = null;
        } else {
            this.Colour = in.readInt();
        }
        // Re-derives ModeOfTransport from the parceled mode string, since writeToParcel does not
        // write the enum.
        setMode(this.Mode);
    }

    public static final Creator<RouteModel> CREATOR = new Creator<RouteModel>() {
        @Override
        public RouteModel createFromParcel(Parcel source) {
            return new RouteModel(source);
        }

        @Override
        public RouteModel[] newArray(int size) {
            return new RouteModel[size];
        }
    };


    public String getMode() {
        return Mode;
    }

    public void setColour(String colour) {
        // Prefixes # and parses with Color.parseColor, so for example "FF0000" becomes opaque red
        // 0xFFFF0000. Null, empty or unparseable input leaves Colour as it was, which is null on a
        // new instance.
        if (colour != null && colour.length() > 0) {
            try {
                this.Colour = Color.parseColor("#" + colour);
            } catch (Exception ignored) {

            }
        }
    }

    public void setMode(String mode) {
        this.Mode = mode;
        // ModeOfTransport is only assigned when the parsed mode is a public transit mode;
        // otherwise it keeps its previous value, while Mode still takes the new string.
        ModeOfTransport newEnum = TransportModeUtils.parseModeOfTransport(mode);
        if (TransportModeUtils.isPublicTransitMode(newEnum))
            this.ModeOfTransport = newEnum;
    }

    @Override
    public String toString() {
        // Returns the short route name, which is null when the source had none.
        return Route;
    }
}
