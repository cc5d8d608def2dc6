/*
 * Stand-in for the unserved Code Scanner library: how the camera would focus.
 */
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE
}
