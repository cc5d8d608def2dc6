/*
 * Launches dialogs, activities and permission requests on behalf of a fragment held weakly. Each
 * call returns silently if the fragment is gone or detached, or if its activity is missing or
 * finishing. It then runs the work through runOnUiThread. Work goes through the fragment rather
 * than the activity, so results and permission answers come back to that fragment.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belbebex.common.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * A proxy object for launching activities from the {@link Fragment} context.
 *
 */
public class FragmentActivityLauncher implements ActivityLauncher
{
	/**
	 * Held weakly so the launcher does not keep a removed fragment from being collected.
	 */
	public final WeakReference<Fragment> fragmentRef;

	public FragmentActivityLauncher(Fragment fragment)
	{
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void showDialog(DialogFragment dialogFragment)
	{
		Fragment fragment = getFragment();
		if (fragment == null || fragment.isDetached())
		{
			return;
		}

		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		final Fragment finalFragment = fragment;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The child fragment manager makes the dialog a child of this fragment, which
				// IntentableDialogFragment picks up as its parent for result routing.
				dialogFragment.show(finalFragment.getChildFragmentManager(), dialogFragment.getTag());
			}
		});
	}

	@Override
	public void startActivity(final Intent intent)
	{
		Fragment fragment = getFragment();
		if (fragment == null || fragment.isDetached())
		{
			return;
		}

		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}

		// The runnable keeps a strong reference from here on, so the fragment stays reachable
		// until the work runs.
		final Fragment finalFragment = fragment;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				finalFragment.startActivity(intent);
			}
		});
	}

	/**
	 * Gets the {@link Activity} used by this {@link ActivityLauncher}.
	 *
	 * @return the activity of the fragment if the fragment still exists, otherwise {@code null}.
	 */
	@Nullable
	@Override
	public Activity getActivity()
	{
		final Fragment fragment = getFragment();
		if (fragment == null)
		{
			return null;
		}
		// Also null when the fragment still exists but is not attached to an activity.
		return fragment.getActivity();
	}

	/**
	 * Checks if the {@link Fragment} used by this {@link ActivityLauncher} still exists and is active.
	 *
	 * @return {@code true} if it is active, otherwise {@code false}.
	 */
	@Override
	public boolean isActive()
	{
		Fragment fragment = getFragment();
		// Beyond a live reference, the decision is left to AppUtils.isActive.
		return fragment != null && AppUtils.isActive(fragment);
	}

	@Override
	public void requestPermissions(final String[] permissions, final int requestCode)
	{
		Fragment fragment = getFragment();
		if (fragment == null || fragment.isDetached())
		{
			return;
		}

		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		final Fragment finalFragment = fragment;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Fragment.requestPermissions sends the answer to this fragment's
				// onRequestPermissionsResult.
				finalFragment.requestPermissions(permissions, requestCode);
			}
		});
	}

	@Nullable
	public final Fragment getFragment()
	{
		return fragmentRef.get();
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode)
	{
		Fragment fragment = getFragment();
		if (fragment == null || fragment.isDetached())
		{
			return;
		}
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		final Fragment finalFragment = fragment;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The result returns to this fragment's onActivityResult under requestCode.
				finalFragment.startActivityForResult(intent, requestCode);
			}
		});
	}
}
