/*
 * A horizontal LinearLayout that inflates the search-box layout into itself and can be hidden or
 * shown, optionally with an alpha fade. mIsEnabled records the last requested state, so only a
 * real change of state starts an animation, and an animated hide sets GONE only when the fade
 * ends.
 */
package com.garnelor.manjago.messaging;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garnelor.manjago.R;

public class WhereWouldYouLikeToGoView extends LinearLayout {
  /**
   * True after showSearchBox and false after hideSearchBox, whatever the current visibility.
   */
  private boolean mIsEnabled = true;
  private ObjectAnimator mHideAnimator;

  public WhereWouldYouLikeToGoView(Context context) {
    super(context);
    initViews();
  }

  public WhereWouldYouLikeToGoView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.where_would_you_like_to_go_search_box, this);
    setOrientation(HORIZONTAL);
    setBackgroundResource(R.drawable.dashboard_search_bar_bg);
  }

  /**
   * A second hide while already hidden does nothing except keep mIsEnabled false.
   */
  public void hideSearchBox(boolean isAnimate) {
    if (mIsEnabled) {
      if (isAnimate) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mHideAnimator = anim;

        anim.addListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            setVisibility(GONE);
          }
        });
        anim.start();
      } else {
        setVisibility(GONE);
      }
    }
    mIsEnabled = false;
  }

  /**
   * Visibility is set to VISIBLE immediately, so the fade from 0 to 1 plays on a view that is
   * already visible.
   */
  public void showSearchBox(boolean isAnimate) {
    if (!mIsEnabled) {
      if (mHideAnimator != null) {
        mHideAnimator.cancel();
      }
      if (isAnimate) {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).start();
      } else {
        setAlpha(1f);
      }
    }
    mIsEnabled = true;
    setVisibility(VISIBLE);
  }
}
