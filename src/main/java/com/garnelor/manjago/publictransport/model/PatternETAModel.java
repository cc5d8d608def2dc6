/*
 * Groups the upcoming arrivals of one route pattern at a stop with its origin, agency, route and
 * service flag, and travels between components as a Parcel. The ETA list is parceled with
 * writeList, so each ETAModel is written through its own Parcelable code and read back with
 * ETAModel's class loader.
 */
package com.garnelor.manjago.publictransport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatternETAModel implements Parcelable, Comparable<PatternETAModel> {

    public String from;

    public String agency;

    public String route;


    public String patternId;

    /**
     * ETAList may be null; writeToParcel and compareTo both check for that.
     */
    public List<ETAModel> ETAList;
    public boolean isInService;

    public PatternETAModel() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.agency);
        dest.writeString(this.route);
        dest.writeString(this.patternId);
        dest.writeByte(this.isInService ? (byte) 1 : (byte) 0);
        if (this.ETAList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.ETAList);
        }
    }

    protected PatternETAModel(Parcel in) {
        this.from = in.readString();
        this.agency = in.readString();
        this.route = in.readString();
        this.patternId = in.readString();
        this.isInService = in.readByte() != 0;
        if (in.readByte() == 0x01) {
            this.ETAList = new ArrayList<ETAModel>();
            in.readList(this.ETAList, ETAModel.class.getClassLoader());
        } else {
            this.ETAList = null;
        }
    }

    public static final Creator<PatternETAModel> CREATOR = new Creator<PatternETAModel>() {
        @Override
        public PatternETAModel createFromParcel(Parcel source) {
            return new PatternETAModel(source);
        }

        @Override
        public PatternETAModel[] newArray(int size) {
            return new PatternETAModel[size];
        }
    };

    @Override
    public int compareTo(PatternETAModel patternETAModel) {
        // Compares only the first entry of each list and puts the larger ETA first: a head of 12
        // against a head of 3 returns -1, so the 12-minute pattern sorts ahead. If either list is
        // null or empty, the two compare as equal.
        if (this.ETAList != null && this.ETAList.size() > 0) {
            if (patternETAModel.ETAList != null && patternETAModel.ETAList.size() > 0) {
                if (this.ETAList.get(0).ETA < patternETAModel.ETAList.get(0).ETA)
                    return 1;
                else if (this.ETAList.get(0).ETA > patternETAModel.ETAList.get(0).ETA)
                    return -1;
                else
                    return 0;
            }
        }
        return 0;
    }
}
