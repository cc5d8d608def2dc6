/*
 * Tracks dialog fragments by tag on the main thread so they can be dismissed together; show only
 * records the fragment and does not display it.
 */
package com.belbebex.common;

import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Container of {@link DialogFragment} instances keyed by tag.
 *
 */

public class DialogFragmentContainer
{
	public Map<String, DialogFragment> fragments = new HashMap<>();

	@MainThread
	public void show(DialogFragment fragment, String tag, boolean dismissExistingFragment)
	{
		if (fragments.containsKey(tag))
		{
			DialogFragment existingFragment = fragments.get(tag);
			// A visible dialog under the same tag is an error unless the caller allows dismissing
			// it; a hidden one is replaced silently.
			if (existingFragment != null && existingFragment.isVisible())
			{
				if (!dismissExistingFragment)
				{
					throw new IllegalStateException("Dialog '" + tag + "' already exist.");
				}
				existingFragment.dismiss();
			}
			fragments.put(tag, fragment);
		}
		else
		{
			fragments.put(tag, fragment);
		}
	}

	@MainThread
	public void dismissAll()
	{
		for (DialogFragment dialogFragment : fragments.values())
		{
			new StringBuilder("Dismiss dialog:").append(dialogFragment.getTag());
			// Each recorded fragment is dismissed before the map is emptied.
			dialogFragment.dismiss();
		}
		fragments.clear();
	}
}
