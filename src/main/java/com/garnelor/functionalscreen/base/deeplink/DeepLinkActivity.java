/*
 * Activity that passes its launch through a DeepLinkDelegate built on a new registry and then
 * finishes.
 */
package com.garnelor.functionalscreen.base.deeplink;

import android.app.Activity;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

import org.jetbrains.annotations.Nullable;

@DeepLinkHandler({AppDeepLinkModule.class})
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DeepLinkDelegate(new AppDeepLinkModuleRegistry()).dispatchFrom(this);
        // Finish is called after every dispatch, whatever its outcome, so this activity never
        // stays open.
        this.finish();
    }
}
