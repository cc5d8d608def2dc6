/*
 * Annotation type whose path values DeepLinkDispatch joins to each of the six listed URI prefixes;
 * it is kept in class files, not at runtime.
 */
package com.garnelor.manjago.base.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkSpec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@DeepLinkSpec(prefix = {"myapp://deeplink.example/", "appscheme://app.example/", "kumpool://app.example/", "kumpool://kumpool.live/", "app://app.example/", "sampleapp://sampleapp.example/"})
public @interface MyAppDeepLink {
    // The path patterns for the annotated target, relative to every prefix above.
    String[] value();
}
