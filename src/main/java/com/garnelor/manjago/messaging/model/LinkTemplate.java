/*
 * Describes a link card (URL, share URL, thumbnail, text, site and location, flags and grouping),
 * filled from JSON, stored by Room and carried as a Parcelable. The parse helper turns
 * LinkDetailTemplate items into this type one by one. The Parcel constructor and writeToParcel
 * share a fixed field order, with the nullable pubDate guarded by a presence byte.
 */
package com.garnelor.manjago.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Embedded;
import androidx.room.Entity;

import com.google.api.client.util.Key;
import com.garnelor.manjago.messaging.api.model.Thumbnail;

import java.util.ArrayList;

/**
 * A row is identified by message, URL and publication time together, so the same URL can be stored
 * once per message and pubDate.
 */
@Entity(primaryKeys = {"messageId", "url", "pubDate"})
public class LinkTemplate implements Parcelable{
    // messageId has no @Key, so JSON never fills it; the code that stores the row must set it
    // before insert, since it is part of the key.
    @NonNull
    public String messageId;

    @Embedded
    @Key
    @Nullable
    public Thumbnail thumbnail;
    @Key
    @NonNull
    public String url;
    @Key
    @Nullable
    public String icon;
    @Key
    @NonNull
    public String shareUrl;
    @Key
    @Nullable
    public String text;
    @Key
    @Nullable
    public String siteName;
    @Key
    @Nullable
    public String fallbackUrl;
    // Defaults to 0 so a link whose JSON omits pubDate still has a value for the primary-key
    // column.
    @Key
    @NonNull
    public Long pubDate = 0L;
    @Key
    @Nullable
    public String locationName;

    @Key
    @NonNull
    public String id;

    @Key
    @Nullable
    public String layoutType;
    @Key
    @NonNull
    public boolean starred;
    @Key
    @Nullable
    public String prefId;
    @Key
    @NonNull
    public boolean hasCoverage;
    @Key
    @Nullable
    public String groupId;

    public LinkTemplate() {

    }

    // Field order here must match writeToParcel exactly: messageId, url, shareUrl, thumbnail,
    // icon, text, fallbackUrl, siteName, locationName, pubDate, layoutType, id, starred, prefId,
    // hasCoverage, groupId.
    protected LinkTemplate(Parcel in) {
        messageId = in.readString();
        url = in.readString();
        shareUrl = in.readString();
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        icon = in.readString();
        text = in.readString();
        fallbackUrl = in.readString();
        siteName = in.readString();
        locationName = in.readString();
        // A leading byte of 0 means pubDate was null and no long follows; 1 means the next eight
        // bytes are the long value.
        if (in.readByte() == 0) {
            pubDate = null;
        } else {
            pubDate = in.readLong();
        }
        layoutType = in.readString();
        id = in.readString();
        // Booleans travel as bytes, and any non-zero byte reads back as true.
        starred = in.readByte() != 0;
        prefId = in.readString();
        hasCoverage = in.readByte() != 0;
        groupId = in.readString();
    }

    public static final Creator<LinkTemplate> CREATOR = new Creator<LinkTemplate>() {
        @Override
        public LinkTemplate createFromParcel(Parcel in) {
            return new LinkTemplate(in);
        }

        @Override
        public LinkTemplate[] newArray(int size) {
            return new LinkTemplate[size];
        }
    };

    // Builds a new list by calling toLinkTemplate on each source item in order; an empty source
    // gives an empty list.
    public static ArrayList<LinkTemplate> parse(ArrayList<LinkDetailTemplate> src){
        ArrayList<LinkTemplate> result = new ArrayList<>();
        src.forEach(d->{
            result.add(d.toLinkTemplate());
        });
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(icon);
        dest.writeString(text);
        dest.writeString(fallbackUrl);
        dest.writeString(siteName);
        dest.writeString(locationName);
        if (pubDate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(pubDate);
        }
        dest.writeString(layoutType);
        dest.writeString(id);
        dest.writeByte((byte) (starred ? 1 : 0));
        dest.writeString(prefId);
        dest.writeByte((byte) (hasCoverage ? 1 : 0));
        dest.writeString(groupId);
    }
}
