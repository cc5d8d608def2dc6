/*
 * Callback for a loaded Bitmap or a failure Throwable, each declared non-null.
 */
package com.garnelor.manjago.base.html2bitmap;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface BitmapCallback{
    public void  onBitmapLoaded(@NotNull Bitmap bitmap);
    public void onError(@NotNull Throwable e);
}
