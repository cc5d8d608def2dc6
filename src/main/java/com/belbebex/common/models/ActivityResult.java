/*
 * Carries the request code and result code of a finished activity as a Parcelable value, so the
 * pair can be passed between Android components. The Parcel constructor reads the two ints in the
 * same order that writeToParcel writes them, request code first.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ActivityResult implements Parcelable {
    public int requestCode;
    public int resultCode;

    public ActivityResult(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    /**
     * The reads must follow the order writeToParcel uses, because a swap would exchange the two
     * codes without any error.
     */
    public ActivityResult(@NonNull Parcel in) {
        this.requestCode = in.readInt();
        this.resultCode = in.readInt();
    }

    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        @NonNull
        public ActivityResult createFromParcel(Parcel in) {
            return new ActivityResult(in);
        }

        @Override
        @NonNull
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.requestCode);
        dest.writeInt(this.resultCode);
    }
}
