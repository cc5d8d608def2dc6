/*
 * Stand-in for the unserved Code Scanner library: SINGLE stops after the first decoded code.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE
}
