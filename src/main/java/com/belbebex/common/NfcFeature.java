/*
 * Exposes NFC as an optional Feature, delegating availability checks and enabling to FeatureUtils
 * with the caller's request code.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belbebex.common.utils.FeatureUtils;

public class NfcFeature implements Feature
{
	@Override
	public void enableWithFragment(Fragment fragment, int requestCode)
	{
		FeatureUtils.openNfcSettings(fragment, requestCode);
	}

	@Override
	public void enableWithActivity(Activity activity, int requestCode)
	{
		FeatureUtils.openNfcSettings(activity, requestCode);
	}

	/**
	 * @return {@code True} if this feature must always be available and functionable all time.
	 */
	@Override
	public boolean isRequired()
	{
		return false;
	}

	@Availability
	@Override
	public int checkAvailability(Context context)
	{
		return FeatureUtils.getNfcAvailability(context);
	}

	@Override
	public String getName()
	{
		// Unlike the other features, the name is a literal with no NAME constant to reference.
		return "NFC";
	}
}
