/*
 * Relays Custom Tabs service connect and disconnect events to a callback held only weakly, so
 * events are dropped once that callback has been garbage collected.
 */
package com.garnelor.functionalscreen.view.customtabsclient

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import java.lang.ref.WeakReference

public class ServiceConnection(connectionCallback: ServiceConnectionCallback) :
    CustomTabsServiceConnection() {
    // A weak reference to the ServiceConnectionCallback to avoid leaking it.
    private val mConnectionCallback: WeakReference<ServiceConnectionCallback> = WeakReference<ServiceConnectionCallback>(connectionCallback);

    /**
     * Passes the connected client on, and does nothing if the callback has already been collected.
     */
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        val connectionCallback: ServiceConnectionCallback? = mConnectionCallback.get();
        connectionCallback?.onServiceConnected(client);
    }

    /**
     * Uses the same weak lookup as on connect; the callback gets no client here.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        val connectionCallback: ServiceConnectionCallback? = mConnectionCallback.get();
        connectionCallback?.onServiceDisconnected();
    }
}
