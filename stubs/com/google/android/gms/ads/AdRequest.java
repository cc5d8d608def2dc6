/*
 * Stand-in for the unserved Google Mobile Ads library: an ad request; the app sets nothing on it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
