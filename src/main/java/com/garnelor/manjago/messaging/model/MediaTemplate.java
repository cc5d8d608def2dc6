/*
 * Describes a media card (URL, media type, thumbnail, text, site, fallback URL and playback
 * flags), filled from JSON, stored by Room and carried as a Parcelable. The parse helper turns
 * MediaDetailTemplate items into this type. The Parcel constructor and writeToParcel share a fixed
 * order, in which pubDate has a presence byte and the three-state autoPlay is packed into one
 * byte.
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
 * Rows are keyed by message, URL and publication time together.
 */
@Entity(primaryKeys = {"messageId", "url", "pubDate"})
public class MediaTemplate implements Parcelable {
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
    @NonNull
    public String mediaType;

    @Key
    @Nullable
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
    // Defaults to 0 so the key column has a value when JSON omits pubDate.
    @Key
    @NonNull
    public Long pubDate = 0L;
    @Key
    @Nullable
    public boolean tuneIn;
    @Key
    public Boolean autoPlay;

    public MediaTemplate() {

    }

    // Reads messageId, mediaType, url, shareUrl, thumbnail, text, siteName, fallbackUrl, pubDate,
    // autoPlay and tuneIn, mirroring writeToParcel field for field.
    protected MediaTemplate(Parcel in) {
        messageId = in.readString();
        mediaType = in.readString();
        url = in.readString();
        shareUrl = in.readString();
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        text = in.readString();
        siteName = in.readString();
        fallbackUrl = in.readString();
        if (in.readByte() == 0) {
            pubDate = null;
        } else {
            pubDate = in.readLong();
        }
        // Byte 0 restores null, 1 restores true, and any other value, such as the 2 written for
        // false, restores false.
        byte tmpAutoPlay = in.readByte();
        autoPlay = tmpAutoPlay == 0 ? null : tmpAutoPlay == 1;
        tuneIn = in.readByte() != 0;
    }

    public static final Creator<MediaTemplate> CREATOR = new Creator<MediaTemplate>() {
        @Override
        public MediaTemplate createFromParcel(Parcel in) {
            return new MediaTemplate(in);
        }

        @Override
        public MediaTemplate[] newArray(int size) {
            return new MediaTemplate[size];
        }
    };

    // Builds a new list by calling toMediaTemplate on each source item in order; an empty source
    // gives an empty list.
    public static ArrayList<MediaTemplate> parse(ArrayList<MediaDetailTemplate> src){
        ArrayList<MediaTemplate> result = new ArrayList<>();
        src.forEach(d->{
            result.add(d.toMediaTemplate());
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
        dest.writeString(mediaType);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeParcelable(thumbnail, flags);
        dest.writeString(text);
        dest.writeString(siteName);
        dest.writeString(fallbackUrl);
        if (pubDate == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(pubDate);
        }
        // Packs the three states of autoPlay into one byte: null→0, true→1, false→2.
        dest.writeByte((byte) (autoPlay == null ? 0 : autoPlay ? 1 : 2));
        dest.writeByte((byte) (tuneIn ? 1 : 0));
    }
}
