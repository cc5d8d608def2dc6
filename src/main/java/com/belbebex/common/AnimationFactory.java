/*
 * Builds a one-shot fade from transparent to opaque.
 */
package com.belbebex.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

public class AnimationFactory
{
	@NonNull
	public static AlphaAnimation createFadeInAnimation(long durationMillis)
	{
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(durationMillis);
		// With zero repeats the animation plays once, so the reverse mode only matters if a caller
		// later raises the count.
		animation.setRepeatCount(0);
		animation.setRepeatMode(Animation.REVERSE);
		return animation;
	}
}
