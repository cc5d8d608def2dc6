/*
 * Stand-in for the unserved Google Mobile Ads library: a loaded native ad. The stand-in loader
 * never loads one, so this is only the type the app's listeners receive.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
