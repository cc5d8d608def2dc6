/*
 * Holds a route pattern's id, description, route id, active flag and the stop's index in it, built
 * from a PatternShortExt or an ActionStopPatern and passed between components as a Parcel. The
 * static helpers convert whole lists into one model per source element, in source order. Only the
 * PatternShortExt path fills cityId, Active and stopIndexInPattern. The ActionStopPatern path
 * leaves them at 0, null and null.
 */
package com.garnelor.manjago.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnelor.manjago.messaging.model.ActionStopPatern;
import com.garnelor.manjago.placesearch.model.PatternShortExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatternModel implements Parcelable {

    public int cityId;
    public String Id;
    public String Description;
    public String RouteId;
    public Boolean Active;

    public Integer stopIndexInPattern;

    public PatternModel() {
    }

    public PatternModel(PatternShortExt pattern) {
        this.cityId = pattern.cityId;
        this.Id = pattern.id;
        this.Description = pattern.desc;
        this.RouteId = pattern.routeId;
        this.Active = pattern.active;
        this.stopIndexInPattern = pattern.stopIndexInPattern;
    }

    public PatternModel(ActionStopPatern pattern) {
        this.Id = pattern.id;
        this.Description = pattern.desc;
        this.RouteId = pattern.routeId;
    }

    /**
     * Keys each model by its source id; when two source items share an id, the later one replaces
     * the earlier in the map. A null list throws, and an empty list gives an empty map.
     */
    public static HashMap<String, PatternModel> toHashMap(List<PatternShortExt> list) {
        HashMap<String, PatternModel> newList = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            newList.put(list.get(i).id, new PatternModel(list.get(i)));
        }
        return newList;
    }

    /**
     * Keeps duplicates and source order, unlike toHashMap; a null list throws.
     */
    public static ArrayList<PatternModel> toList(List<PatternShortExt> list) {
        ArrayList<PatternModel> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newList.add(new PatternModel(list.get(i)));
        }
        return newList;
    }

    public static ArrayList<PatternModel> toListFromAction(List<ActionStopPatern> list) {
        ArrayList<PatternModel> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            newList.add(new PatternModel(list.get(i)));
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
        dest.writeString(this.Description);
        dest.writeString(this.RouteId);
        // Active is stored as three states in one byte: 0 for null, 1 for true and 2 for false.
        // The reader maps 0 to null and any other value to whether it equals 1.
        dest.writeByte(this.Active == null ? (byte) 0 : this.Active ? (byte) 1 : (byte) 2);
        if (this.stopIndexInPattern == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.stopIndexInPattern);
        }
    }

    protected PatternModel(Parcel in) {
        this.cityId = in.readInt();
        this.Id = in.readString();
        this.Description = in.readString();
        this.RouteId = in.readString();
        byte tmpActive = in.readByte();
        this.Active = tmpActive == 0 ? null : tmpActive == 1;
        // A 0 presence byte means stopIndexInPattern was null and no int follows.
        if (in.readByte() == 0) {
            this.stopIndexInPattern = null;
        } else {
            this.stopIndexInPattern = in.readInt();
        }
    }

    public static final Creator<PatternModel> CREATOR = new Creator<PatternModel>() {
        @Override
        public PatternModel createFromParcel(Parcel source) {
            return new PatternModel(source);
        }

        @Override
        public PatternModel[] newArray(int size) {
            return new PatternModel[size];
        }
    };
}
