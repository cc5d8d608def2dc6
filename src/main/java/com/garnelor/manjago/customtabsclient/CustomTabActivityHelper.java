/*
 * Opens URLs in a Custom Tab and manages an optional connection to the browser's Custom Tabs
 * service. openCustomTab is static and stands alone: it picks a browser package and launches the
 * tab. It hands the URL to a CustomTabFallback when no package is found or no activity can handle
 * the launch. Instances follow a bind, use, unbind order. bindCustomTabService starts a connection
 * whose callbacks arrive through ServiceConnection and set mClient. getSession and mayLaunchUrl
 * only work once connected, and unbindCustomTabService clears all connection state.
 */
package com.garnelor.manjago.customtabsclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.garnelor.functionalscreen.view.customtabsclient.ServiceConnection;
import com.garnelor.manjago.customtabsclient.shared.CustomTabsHelper;
import com.garnelor.manjago.customtabsclient.shared.ServiceConnectionCallback;

import java.util.List;

public class CustomTabActivityHelper implements ServiceConnectionCallback {
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    /**
     * Optional listener for connect and disconnect events; it is read only when a callback fires,
     * so it can be set before or after binding.
     */
    private ConnectionCallback mConnectionCallback;

    /**
     * The browser counts as installed when the package manager can find the package; a lookup
     * failure means false.
     */
    private static boolean isChromeInstalled(Activity context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openCustomTab(Activity activity,
                                     CustomTabsIntent customTabsIntent,
                                     Uri uri,
                                     CustomTabFallback fallback) {
        String packageName;
        // Chrome is always preferred when present. Otherwise CustomTabsHelper chooses a package,
        // and null means nothing was found that supports Custom Tabs.
        if (isChromeInstalled(activity)) {
            packageName = "com.android.chrome";
        } else {
            packageName = CustomTabsHelper.getPackageNameToUse(activity);
        }
        if (packageName == null) {
            if (fallback != null) {
                fallback.openFallback(activity, uri);
            }
        } else {
            try {
                // Setting the package makes the intent open in that browser instead of going
                // through general intent resolution.
                customTabsIntent.intent.setPackage(packageName);
                customTabsIntent.launchUrl(activity, uri);
            } catch (ActivityNotFoundException e) {
                if (fallback != null) {
                    fallback.openFallback(activity, uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected() {
        mClient = null;
        mCustomTabsSession = null;
        if (mConnectionCallback != null) {
            mConnectionCallback.onDisconnected();
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
        // Warms up the browser process as soon as the service connects, passing 0 as the flags
        // value.
        mClient.warmup(0);
        if (mConnectionCallback != null) {
            mConnectionCallback.onConnected();
        }
    }

    public void bindCustomTabService(Activity activity) {
        // Binding is skipped while already connected, so repeat calls after a connection do
        // nothing.
        if (mClient != null) {
            return;
        }
        String packageName = CustomTabsHelper.getPackageNameToUse(activity);
        if (packageName == null) {
            return;
        }
        // The connection is kept so that unbindCustomTabService can release it later.
        mConnection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection);
    }

    /**
     * Creates the session on first use and then reuses it. While disconnected it drops any old
     * session and returns null.
     */
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            // A null callback means no navigation events are reported for this session.
            mCustomTabsSession = mClient.newSession(null);
        }
        return mCustomTabsSession;
    }

    public boolean mayLaunchUrl(Uri uri, Bundle extras,
                                List<Bundle> otherLikelyBundles) {
        // Prefetch hints need a live connection; without one this returns false.
        if (mClient == null) return false;
        CustomTabsSession session = getSession();
        if (session == null) return false;
        return session.mayLaunchUrl(uri, extras, otherLikelyBundles);
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.mConnectionCallback = connectionCallback;
    }

    public void unbindCustomTabService(Activity activity) {
        // Only unbinds when a bind was started through this helper. The connection callback is not
        // told about this disconnect.
        if (mConnection == null) return;
        activity.unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
        mConnection = null;
    }

    public interface ConnectionCallback {

        void onConnected();

        void onDisconnected();
    }

    public interface CustomTabFallback {
        void openFallback(Activity activity, Uri uri);
    }
}
