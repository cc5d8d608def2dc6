/*
 * Source-only string constraint for entry-point parameters; MY50 is its only allowed value.
 */
package com.belbebex.preauth.user;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({EntryPoint.MY50
})
public @interface EntryPoint {
    String MY50 = "my50";
}
