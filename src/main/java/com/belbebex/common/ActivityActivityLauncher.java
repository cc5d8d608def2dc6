/*
 * Launches dialogs, activities and permission requests from an activity held weakly, so the
 * launcher never keeps a closed activity alive. Every call first returns silently if the activity
 * is gone or finishing. It then hands the work to runOnUiThread, which runs it at once on the main
 * thread or posts it from any other thread.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * A proxy object for launching activities from the {@link android.app.Activity} context.
 *
 */
public class ActivityActivityLauncher implements ActivityLauncher
{
	@NonNull
	public final WeakReference<Activity> activityRef;

	public ActivityActivityLauncher(Activity activity)
	{
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void showDialog(DialogFragment dialogFragment)
	{
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		// Only a FragmentActivity can show the dialog; for any other activity the call does
		// nothing.
		if (activity instanceof FragmentActivity)
		{
			final FragmentActivity fragmentActivity = (FragmentActivity) activity;
			fragmentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Using the support fragment manager makes the dialog a top-level fragment, so
					// IntentableDialogFragment sees no parent fragment and routes results through
					// the activity.
					dialogFragment.show(fragmentActivity.getSupportFragmentManager(), dialogFragment.getTag());
				}
			});
		}
	}

	@Override
	public void startActivity(final Intent intent)
	{
		final Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Gets the {@link Activity} used by this {@link ActivityLauncher}.
	 *
	 * @return the activity if it still exists, otherwise {@code null}.
	 */
	@Nullable
	@Override
	public Activity getActivity()
	{
		return activityRef.get();
	}

	/**
	 * Checks if the {@link Activity} used by this {@link ActivityLauncher} still exists and not finishing.
	 *
	 * @return {@code true} if it exists, otherwise {@code false}.
	 */
	@Override
	public boolean isActive()
	{
		final Activity activity = getActivity();
		// A null reference means the activity was collected, and a finishing activity counts as
		// inactive too.
		return activity != null && !activity.isFinishing();
	}

	@Override
	public void requestPermissions(final String[] permissions, final int requestCode)
	{
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// ActivityCompat delivers the outcome to the activity's onRequestPermissionsResult
				// under this request code.
				ActivityCompat.requestPermissions(activity, permissions, requestCode);
			}
		});
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode)
	{
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The result returns to this activity's onActivityResult under requestCode.
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}
}
