/*
 * Delegate that binds DeepLinkDispatch's base delegate to one AppDeepLinkModuleRegistry, passed as
 * a one-element list.
 */
package com.garnelor.functionalscreen.base.deeplink;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;

import java.util.Arrays;
import java.util.Map;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
    public DeepLinkDelegate(AppDeepLinkModuleRegistry registry) {
        super(Arrays.asList(registry));
    }

    /**
     * Also forwards a caller-supplied map of custom components to the base delegate.
     */
    public DeepLinkDelegate(AppDeepLinkModuleRegistry registry, Map<String, String> customComponents) {
        super(Arrays.asList(registry), customComponents);
    }
}
