/*
 * User details shown for a check-in: a photo and a name, either of which may be null.
 */
package com.belbebex.preauth.user;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * method return from {@link CheckInManager#getUserInfo()}.
 */
public interface CheckInInfo {
    @Nullable
    Bitmap getBitmap();
    @Nullable
    String getName();
}
