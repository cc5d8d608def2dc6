/*
 * Abstracts the host for dialogs, activity starts and permission requests, so callers behave the
 * same whether an activity or a fragment owns them.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

/**
 * Dummy object proxy of {@link Activity} for launching other {@link Activity} as a child.
 *
 */
public interface ActivityLauncher
{
	void showDialog(DialogFragment dialogFragment);

	void startActivity(Intent intent);

	Activity getActivity();

	boolean isActive();

	void requestPermissions(String[] permissions, int requestCode);

	void startActivityForResult(Intent intent, int requestCode);
}
