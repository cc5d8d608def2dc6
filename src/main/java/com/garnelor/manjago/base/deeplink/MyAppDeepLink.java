package com.garnelor.manjago.base.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@DeepLinkSpec(prefix = {"myapp://deeplink.example/"})
public @interface MyAppDeepLink {
    String[] value();
}
