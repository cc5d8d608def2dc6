/*
 * Exposes location as a Feature, delegating both availability checks and enabling to FeatureUtils,
 * with the caller's request code passed through.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belbebex.common.utils.FeatureUtils;

public class LocationFeature implements Feature
{
	public static final String TAG = LocationFeature.class.getSimpleName();
	public static final String NAME = "Location";

	@Override
	public void enableWithFragment(Fragment fragment, int requestCode)
	{
		FeatureUtils.openLocationSettings(fragment, requestCode);
	}

	@Override
	public void enableWithActivity(Activity activity, int requestCode)
	{
		FeatureUtils.openLocationSettings(activity, requestCode);
	}

	/**
	 * @return {@code True} if this feature must always be available and functionable all time.
	 */
	@Override
	public boolean isRequired()
	{
		// Location always reports true here; Bluetooth LE and NFC report false, and the beacon
		// transmitter reports what it was built with.
		return true;
	}

	@Availability
	@Override
	public int checkAvailability(Context context)
	{
		return FeatureUtils.getLocationAvailability(context);
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
