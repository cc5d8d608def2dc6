/*
 * Stand-in for the unserved Code Scanner library: receives a scanner or camera error.
 */
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Throwable error);
}
