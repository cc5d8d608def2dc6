/*
 * Describes a channel by id, name, description, thumbnail and optional postback URL, filled from
 * JSON and carried as a Parcelable. The thumbnail can be embedded by Room in whatever entity
 * includes this class.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.room.Embedded;

import com.google.api.client.util.Key;
import com.garnelor.manjago.messaging.api.model.Thumbnail;

public class ChannelDetail implements Parcelable {
    @Key
    @Embedded
    public Thumbnail thumbnail;
    @Key
    public String channelId;
    @Key
    public String name;
    @Key
    public String description;
    @Key
    @Nullable
    public String postBackUrl;

    public ChannelDetail() {

    }

    /**
     * The parcel order is channelId, name, description, thumbnail, postBackUrl, which differs from
     * the field declaration order, so writeToParcel must be changed in step. Thumbnail's class
     * loader lets readParcelable rebuild the nested object.
     */
    protected ChannelDetail(Parcel in) {
        channelId = in.readString();
        name = in.readString();
        description = in.readString();
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        postBackUrl = in.readString();
    }

    public static final Creator<ChannelDetail> CREATOR = new Creator<ChannelDetail>() {
        @Override
        public ChannelDetail createFromParcel(Parcel in) {
            return new ChannelDetail(in);
        }

        @Override
        public ChannelDetail[] newArray(int size) {
            return new ChannelDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(name);
        dest.writeString(description);
        // writeParcelable records the object's class as well as its contents, so readParcelable on
        // the other side can recreate it; a null thumbnail comes back as null.
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(postBackUrl);
    }
}
