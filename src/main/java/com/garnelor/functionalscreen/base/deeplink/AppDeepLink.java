package com.garnelor.functionalscreen.base.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@DeepLinkSpec(prefix = {"exampleapp://exampleapp.example/"})
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(value = AnnotationRetention.BINARY)
public @interface AppDeepLink {
    String[] value();
}
