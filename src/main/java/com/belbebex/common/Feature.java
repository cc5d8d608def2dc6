/*
 * Describes a device capability that can be checked for availability and switched on from a
 * fragment or an activity, passing a request code along.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public interface Feature
{
	void enableWithFragment(Fragment fragment, int requestCode);

	void enableWithActivity(Activity activity, int requestCode);

	/**
	 * @return {@code True} if this feature must always be available and functionable all time.
	 */
	boolean isRequired();

	@Availability
	int checkAvailability(Context context);

	String getName();
}
