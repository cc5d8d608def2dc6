/*
 * Empty class whose @DeepLinkModule annotation names the module that DeepLinkActivity dispatches
 * through.
 */
package com.garnelor.functionalscreen.base.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

@DeepLinkModule
public final class AppDeepLinkModule {
}
