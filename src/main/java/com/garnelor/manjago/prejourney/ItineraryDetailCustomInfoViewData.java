/*
 * Holds one custom-info entry for the itinerary detail screen and lets Android pass it between
 * components as a Parcel. It writes its six fields in one fixed order and reads them back in that
 * same order.
 */
package com.garnelor.manjago.prejourney;

import android.os.Parcel;
import android.os.Parcelable;

public class ItineraryDetailCustomInfoViewData implements Parcelable{
    public String title;
    public String source;
    public String duration;
    public long pubDate;
    public String imageLink;
    public String logoUrl;

    public ItineraryDetailCustomInfoViewData(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The parcel holds no field
     * names, so reordering either side would misalign every later field.
     */
    protected ItineraryDetailCustomInfoViewData(Parcel in) {
        title = in.readString();
        source = in.readString();
        duration = in.readString();
        pubDate = in.readLong();
        imageLink = in.readString();
        logoUrl = in.readString();
    }

    public static final Creator<ItineraryDetailCustomInfoViewData> CREATOR = new Creator<ItineraryDetailCustomInfoViewData>() {
        @Override
        public ItineraryDetailCustomInfoViewData createFromParcel(Parcel in) {
            return new ItineraryDetailCustomInfoViewData(in);
        }

        @Override
        public ItineraryDetailCustomInfoViewData[] newArray(int size) {
            return new ItineraryDetailCustomInfoViewData[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(duration);
        dest.writeLong(pubDate);
        dest.writeString(imageLink);
        dest.writeString(logoUrl);
    }
}
