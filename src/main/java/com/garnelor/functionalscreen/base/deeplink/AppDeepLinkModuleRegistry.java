package com.garnelor.functionalscreen.base.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;

import java.util.Arrays;
import java.util.Collections;

public final class AppDeepLinkModuleRegistry extends BaseRegistry {
    // Serialized match index handed to the registry; empty here
    private static String encodedMatchIndex() {
        return "";
    }

    public AppDeepLinkModuleRegistry() {
            super(Collections.unmodifiableList(Arrays.asList(
                new DeepLinkEntry("exampleapp://exampleapp.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("exampleapp://exampleapp.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("exampleapp://exampleapp.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("exampleapp://exampleapp.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification")
            )),
            Utils.readMatchIndexFromStrings(new String[]{encodedMatchIndex()}), new java.util.HashSet<>());
    }
}
