package com.garnelor.manjago.base.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;
import com.garnelor.manjago.utils.DeepLinkUtils;

import java.util.Arrays;
import java.util.Collections;

public final class MyAppDeepLinkModuleRegistry extends BaseRegistry {
  public MyAppDeepLinkModuleRegistry() {
    super(
        Collections.unmodifiableList(
            Arrays.asList(
                new DeepLinkEntry("myapp://deeplink.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("myapp://deeplink.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("myapp://deeplink.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("myapp://deeplink.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"))), Utils.c(new String[] { matchIndex() }), new String[0]);
  }

  private static String matchIndex() {
    return "";
  }
}
