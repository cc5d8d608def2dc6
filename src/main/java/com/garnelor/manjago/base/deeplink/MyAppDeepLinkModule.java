/*
 * Marks this module so DeepLinkDispatch builds a deep-link registry for it.
 */
package com.garnelor.manjago.base.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

@DeepLinkModule
public final class MyAppDeepLinkModule {
}
