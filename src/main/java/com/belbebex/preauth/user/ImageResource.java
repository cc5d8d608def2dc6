/*
 * A holder with final fields for an image's bytes, numeric id and name; the NAME annotation limits
 * names to the one selfie-picture key.
 */
package com.belbebex.preauth.user;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageResource {

    @NonNull
    public final byte[] blob;

    public final long id;

    @NonNull
    public final String name;

    public static final String KEY_MYBUS_USER_SELFIE_PICTURE = "key_mybus_user_selfie_picture";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({KEY_MYBUS_USER_SELFIE_PICTURE})
    public @interface NAME {}

    public ImageResource(
            final long id,
            @NonNull final String name,
            @NonNull final byte[] blob
    ) {
        this.id = id;
        this.name = name;
        // The array is stored as passed, without a copy, so later changes made by the caller show
        // through blob.
        this.blob = blob;
    }
}
