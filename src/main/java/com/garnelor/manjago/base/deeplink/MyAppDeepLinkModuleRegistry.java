package com.garnelor.manjago.base.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.base.Utils;
import com.garnelor.manjago.utils.DeepLinkUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public final class MyAppDeepLinkModuleRegistry extends BaseRegistry {
  public MyAppDeepLinkModuleRegistry() {
    super(
        Collections.unmodifiableList(
            Arrays.asList(
                new DeepLinkEntry("myapp://deeplink.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("myapp://deeplink.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("myapp://deeplink.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("myapp://deeplink.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("appscheme://app.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("appscheme://app.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("appscheme://app.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("appscheme://app.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("kumpool://app.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("kumpool://app.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("kumpool://app.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("kumpool://app.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("kumpool://kumpool.live/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("kumpool://kumpool.live/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("kumpool://kumpool.live/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("kumpool://kumpool.live/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("app://app.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("app://app.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("app://app.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("app://app.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("sampleapp://sampleapp.example/internal/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("sampleapp://sampleapp.example/internal/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromApp"),
                new DeepLinkEntry("sampleapp://sampleapp.example/{deepLinkPathType}/{subPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification"),
                new DeepLinkEntry("sampleapp://sampleapp.example/{deepLinkPathType}", DeepLinkEntry.Type.METHOD, DeepLinkUtils.class, "launchDeepLinkFromNotification")))), Utils.readMatchIndexFromStrings(new String[] { matchIndex() }), new HashSet<>());
  }

  private static String matchIndex() {
    return "";
  }
}
