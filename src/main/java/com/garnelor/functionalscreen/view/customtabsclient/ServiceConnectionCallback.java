/*
 * Lets a caller learn when a Custom Tabs service binds, receiving a client that may be null, and
 * when it unbinds.
 */
package com.garnelor.functionalscreen.view.customtabsclient;

import androidx.browser.customtabs.CustomTabsClient;

import org.jetbrains.annotations.Nullable;

public interface ServiceConnectionCallback {
   void onServiceConnected(@Nullable CustomTabsClient customTabsClient);

   void onServiceDisconnected();
}
