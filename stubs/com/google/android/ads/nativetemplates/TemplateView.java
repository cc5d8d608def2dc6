/*
 * Stand-in for the AdMob native templates module (never published to a registry): a frame that
 * shows a native ad's headline in the style it was given.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private final TextView headline;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headline = new TextView(context);
        addView(headline);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackgroundColor != null) {
            setBackground(styles.mainBackgroundColor);
        }
        if (styles.primaryTextTypeface != null) {
            headline.setTypeface(styles.primaryTextTypeface);
        }
    }

    public void setNativeAd(NativeAd ad) {
        headline.setText(ad.getHeadline());
    }
}
