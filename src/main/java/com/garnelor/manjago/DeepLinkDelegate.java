/*
 * Builds a DeepLinkDispatch delegate over a single module registry; the second constructor also
 * passes a map that replaces configurable path segments in the registered link patterns before
 * matching.
 */
package com.garnelor.manjago;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.garnelor.manjago.base.deeplink.MyAppDeepLinkModuleRegistry;

import java.util.Arrays;
import java.util.Map;

public final class DeepLinkDelegate extends BaseDeepLinkDelegate {
    public DeepLinkDelegate(MyAppDeepLinkModuleRegistry moduleRegistry) {
        super(Arrays.asList(moduleRegistry));
    }

    public DeepLinkDelegate(MyAppDeepLinkModuleRegistry moduleRegistry, Map<String, String> configurablePathSegmentReplacements) {
        super(Arrays.asList(moduleRegistry), configurablePathSegmentReplacements);
    }
}
