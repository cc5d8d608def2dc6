/*
 * Checks the libraries make before touching an activity or fragment from a callback: whether the
 * activity is still alive, whether the fragment is still added to a live activity (so its UI may
 * be updated), and what to do when an activity was launched without valid input.
 */
package com.belbebex.common.utils;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class AppUtils
{
	private AppUtils()
	{
	}

	public static boolean isActivityAlive(Activity activity)
	{
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	public static boolean isActive(Fragment fragment)
	{
		if (fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached())
		{
			return false;
		}
		FragmentActivity activity = fragment.getActivity();
		return isActivityAlive(activity);
	}

	public static boolean canUpdateUi(Fragment fragment)
	{
		return isActive(fragment) && fragment.getView() != null;
	}

	public static void handleInvalidLaunch(Activity activity)
	{
		Log.w("AppUtils", "Invalid launch of " + activity.getClass().getSimpleName());
		activity.setResult(Activity.RESULT_CANCELED);
	}
}
