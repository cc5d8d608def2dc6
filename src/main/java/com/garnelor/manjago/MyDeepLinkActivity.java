/*
 * Receives deep link intents and hands them to a DeepLinkDelegate over the app's module registry,
 * which matches the URI and starts its handler.
 */
package com.garnelor.manjago;

import android.app.Activity;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.garnelor.manjago.base.deeplink.MyAppDeepLinkModule;
import com.garnelor.manjago.base.deeplink.MyAppDeepLinkModuleRegistry;

import org.jetbrains.annotations.Nullable;

//This is the main activity of deep link.
@DeepLinkHandler(MyAppDeepLinkModule.class)
public final class MyDeepLinkActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeepLinkDelegate delegate = new DeepLinkDelegate(new MyAppDeepLinkModuleRegistry());
        delegate.dispatchFrom(this);
        // Finishing right after dispatch keeps this activity off the back stack.
        finish();
    }
}
