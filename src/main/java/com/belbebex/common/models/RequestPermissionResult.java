/*
 * Carries the outcome of a runtime permission request (request code, permission names and grant
 * results) as a Parcelable value. The two arrays are expected to line up index by index as the
 * caller supplied them. The Parcel constructor and writeToParcel use the same field order.
 */
package com.belbebex.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RequestPermissionResult implements Parcelable {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public RequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public RequestPermissionResult(@NonNull Parcel in) {
        this.requestCode = in.readInt();
        // The arrays are read back in the order written, after the request code; a null array
        // written by writeToParcel comes back as null.
        this.permissions = in.createStringArray();
        this.grantResults = in.createIntArray();
    }

    public static final Creator<RequestPermissionResult> CREATOR = new Creator<RequestPermissionResult>() {
        @Override
        @NonNull
        public RequestPermissionResult createFromParcel(Parcel in) {
            return new RequestPermissionResult(in);
        }

        @Override
        @NonNull
        public RequestPermissionResult[] newArray(int size) {
            return new RequestPermissionResult[size];
        }
    };

    /**
     * The stored arrays are returned directly, so changes made by a caller are visible through
     * this object.
     */
    public int[] getGrantResults() {
        return grantResults;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.requestCode);
        dest.writeStringArray(this.permissions);
        dest.writeIntArray(this.grantResults);
    }
}
