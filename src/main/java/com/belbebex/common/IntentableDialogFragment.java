/*
 * Shows an alert dialog whose title, message and up to two buttons are described by argument
 * bundles, and fires each button's PendingIntent on click. Factory methods build a button bundle
 * holding a label, an intent type, an optional PendingIntent and a request code. newInstance packs
 * these into the arguments so they survive recreation. onAttach captures the context and parent
 * fragment, onCreateDialog builds the buttons, and performPendingIntent chooses between a plain
 * send and a start for result. onDetach clears both references, and clicks after that do nothing.
 */
package com.belbebex.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class IntentableDialogFragment extends DialogFragment
{
	public static final String TAG = IntentableDialogFragment.class.getSimpleName();

	public static final String EXTRA_KEY_TITLE = "extra_title";
	public static final String EXTRA_KEY_MESSAGE = "extra_message";
	public static final String EXTRA_KEY_NEGATIVE_BUNDLE = "extra_negative_bundle";
	public static final String EXTRA_KEY_POSITIVE_BUNDLE = "extra_bundle_positive";

	public static final int PENDING_INTENT_ACTIVITY = 0;
	public static final int PENDING_INTENT_BROADCAST = 1;

	public static final String BUNDLE_EXTRA_BUTTON_NAME = "bundle_extra_button_name";
	public static final String BUNDLE_EXTRA_PENDING_INTENT_TYPE = "bundle_extra_pending_intent_type";
	public static final String BUNDLE_EXTRA_PENDING_INTENT = "bundle_extra_pending_intent";
	public static final String BUNDLE_EXTRA_REQUEST_CODE = "bundle_extra_request_code";

	@NonNull
	public static Bundle createButtonBundle(@NotNull String buttonName)
	{
		// The null intent makes this a button that only closes the dialog, because the click
		// handler skips a missing intent.
		return createButtonBundleWithRequestCode(buttonName, PENDING_INTENT_ACTIVITY, null, -1);
	}

	@NonNull
	public static Bundle createButtonBundleWithIntent(@NotNull String buttonName, int pendingIntentType, @Nullable PendingIntent pendingIntent)
	{
		return createButtonBundleWithRequestCode(buttonName, pendingIntentType, pendingIntent, -1);
	}

	@NonNull
	public static Bundle createButtonBundleWithRequestCode(@NotNull String buttonName, int pendingIntentType, @Nullable PendingIntent pendingIntent, @IntRange(from = -1, to = 0xffff) int requestCode)
	{
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_EXTRA_BUTTON_NAME, buttonName);
		bundle.putInt(BUNDLE_EXTRA_PENDING_INTENT_TYPE, pendingIntentType);
		bundle.putParcelable(BUNDLE_EXTRA_PENDING_INTENT, pendingIntent);
		bundle.putInt(BUNDLE_EXTRA_REQUEST_CODE, requestCode);
		return bundle;
	}

	@NonNull
	public static IntentableDialogFragment newInstance(@Nullable String title, @Nullable String message, @Nullable Bundle negativeButtonBundle, @Nullable Bundle positiveButtonBundle)
	{
		Bundle args = new Bundle();
		args.putString(EXTRA_KEY_TITLE, title);
		args.putString(EXTRA_KEY_MESSAGE, message);
		args.putBundle(EXTRA_KEY_NEGATIVE_BUNDLE, negativeButtonBundle);
		args.putBundle(EXTRA_KEY_POSITIVE_BUNDLE, positiveButtonBundle);
		IntentableDialogFragment fragment = new IntentableDialogFragment();
		// The framework restores arguments when the fragment is recreated, so the dialog can be
		// rebuilt from them alone.
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	public Context context;

	@Nullable
	public Fragment parentFragment;

	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		this.context = context;
		// Null when the dialog was shown through an activity's fragment manager; set when it was
		// shown through a fragment's child manager, as FragmentActivityLauncher does.
		this.parentFragment = getParentFragment();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		// Missing arguments, or a dialog not yet attached, fail here with a NullPointerException
		// naming the missing value.
		Objects.requireNonNull(bundle, "null == bundle");

		Objects.requireNonNull(context, "null == context");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String title = bundle.getString(EXTRA_KEY_TITLE);
		String message = bundle.getString(EXTRA_KEY_MESSAGE);
		Bundle negativeBundle = bundle.getBundle(EXTRA_KEY_NEGATIVE_BUNDLE);
		Bundle positiveBundle = bundle.getBundle(EXTRA_KEY_POSITIVE_BUNDLE);

		if (title != null)
		{
			builder.setTitle(title);
		}

		if (message != null)
		{
			builder.setMessage(message);
		}

		if (negativeBundle != null)
		{
			// A bundle without a name gets the default label; one without a type reads -1, which
			// performPendingIntent rejects.
			String negativeButtonText = negativeBundle.getString(BUNDLE_EXTRA_BUTTON_NAME, "Negative");
			int pendingIntentType = negativeBundle.getInt(BUNDLE_EXTRA_PENDING_INTENT_TYPE, -1);
			PendingIntent pendingIntent = negativeBundle.getParcelable(BUNDLE_EXTRA_PENDING_INTENT);
			@IntRange(from = -1, to = 0xffff) final int pendingIntentRequestCode = negativeBundle.getInt(BUNDLE_EXTRA_REQUEST_CODE, -1);

			builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// After onDetach clears the context, or when there is no intent, the click
					// only dismisses the dialog.
					if (context != null && pendingIntent != null)
					{
						performPendingIntent(pendingIntentType, pendingIntent, pendingIntentRequestCode);
					}
				}
			});
		}

		if (positiveBundle != null)
		{
			// Same decoding as the negative button, with its own default label.
			String positiveButtonText = positiveBundle.getString(BUNDLE_EXTRA_BUTTON_NAME, "Positive");
			int pendingIntentType = positiveBundle.getInt(BUNDLE_EXTRA_PENDING_INTENT_TYPE, -1);
			PendingIntent pendingIntent = positiveBundle.getParcelable(BUNDLE_EXTRA_PENDING_INTENT);
			@IntRange(from = -1, to = 0xffff) final int pendingIntentRequestCode = positiveBundle.getInt(BUNDLE_EXTRA_REQUEST_CODE, -1);

			builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (context != null && pendingIntent != null)
					{
						performPendingIntent(pendingIntentType, pendingIntent, pendingIntentRequestCode);
					}
				}
			});
		}

		return builder.create();
	}

	public final void performPendingIntent(int pendingIntentType, @NonNull PendingIntent pendingIntent, int pendingIntentRequestCode)
	{
		try
		{
			if (pendingIntentType == PENDING_INTENT_ACTIVITY)
			{
				// For example, a bundle built with PENDING_INTENT_ACTIVITY and request code 7
				// starts the intent sender for result with code 7, while -1 just sends it.
				if (-1 != pendingIntentRequestCode)
				{
					if (parentFragment != null)
					{
						// Going through the parent fragment delivers the result to that fragment's
						// onActivityResult instead of the activity's.
						parentFragment.startIntentSenderForResult(pendingIntent.getIntentSender(), pendingIntentRequestCode, null, 0, 0, 0, null);
					}
					else if (context instanceof Activity)
					{
						((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), pendingIntentRequestCode, null, 0, 0, 0, null);
					}
					else
					{
						// Only a fragment or an activity can receive a result, so any other
						// context is rejected.
						throw new IllegalStateException("No way to call startActivityForResult from non-activity context.");
					}
				}
				else
				{
					pendingIntent.send();
				}

			}
			else if (pendingIntentType == PENDING_INTENT_BROADCAST)
			{
				pendingIntent.send();

			}
			else
			{
				// These IllegalStateExceptions are not caught below, so they propagate out of the
				// click handler.
				throw new IllegalStateException("Invalid intent type '" + pendingIntentType + "'.");
			}
		}
		catch (PendingIntent.CanceledException | IntentSender.SendIntentException e)
		{
			// A cancelled PendingIntent or a failed send is printed, and the dialog closes as
			// normal.
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		context = null;
		parentFragment = null;
	}
}
