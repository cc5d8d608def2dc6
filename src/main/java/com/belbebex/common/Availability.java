/*
 * Source-retained int constants that lint checks for values marked @Availability; they do not
 * exist at runtime.
 */
package com.belbebex.common;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({Availability.ON, Availability.OFF, Availability.NOT_AVAILABLE})
public @interface Availability
{
	int OFF = 0;
	int ON = 1;
	int NOT_AVAILABLE = 2;
}
