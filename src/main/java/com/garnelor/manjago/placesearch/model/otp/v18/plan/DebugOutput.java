/*
 * Carries timing figures and a timed-out flag and passes them between Android components as a
 * Parcelable; unlike its neighbours it has no @Key bindings. Every nullable field is written
 * behind a marker byte, in this order: precalculation, path calculation, path times, rendering,
 * total, then timed out. The Parcel constructor reads them back in the same order, so adding or
 * moving a field means editing both methods together.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DebugOutput implements Parcelable {

    public Integer precalculationTime;
    public Integer pathCalculationTime;
    public Integer renderingTime;

    /**
     * Starts as an empty list, but unparcelling restores null when the marker byte is not 0x01, so
     * callers must handle both.
     */
    public List<Integer> pathTimes = new ArrayList<>();
    public Integer totalTime;

    public Boolean timedOut;

    protected DebugOutput(Parcel in) {
        if (in.readByte() == 0x00) {
            precalculationTime = null;
        } else {
            precalculationTime = in.readInt();
        }
        if (in.readByte() == 0x00) {
            pathCalculationTime = null;
        } else {
            pathCalculationTime = in.readInt();
        }
        // Unlike the Integer fields, only 0x01 counts as present here; any other byte gives null.
        if (in.readByte() == 0x01) {
            pathTimes = new ArrayList<Integer>();
            in.readList(pathTimes, Integer.class.getClassLoader());
        } else {
            pathTimes = null;
        }
        if (in.readByte() == 0x00) {
            renderingTime = null;
        } else {
            renderingTime = in.readInt();
        }
        if (in.readByte() == 0x00) {
            totalTime = null;
        } else {
            totalTime = in.readInt();
        }
        // 0x02 marks a null value
        byte timedOutVal = in.readByte();
        // One byte holds three states: 0x02 gives null, 0x00 gives false, and any other value
        // gives true, matching the 0x01 that writeToParcel writes.
        timedOut = timedOutVal == 0x02 ? null : timedOutVal != 0x00;

    }

    public DebugOutput() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (precalculationTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(precalculationTime);
        }
        if (pathCalculationTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pathCalculationTime);
        }
        if (pathTimes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(pathTimes);
        }
        if (renderingTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(renderingTime);
        }
        if (totalTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(totalTime);
        }
        // 0x02 is neither 0x00 nor 0x01, so a null flag stays distinct from false and true.
        if (timedOut == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (timedOut ? 0x01 : 0x00));
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DebugOutput> CREATOR = new Parcelable.Creator<DebugOutput>() {
        @Override
        public DebugOutput createFromParcel(Parcel in) {
            return new DebugOutput(in);
        }

        @Override
        public DebugOutput[] newArray(int size) {
            return new DebugOutput[size];
        }
    };
}
