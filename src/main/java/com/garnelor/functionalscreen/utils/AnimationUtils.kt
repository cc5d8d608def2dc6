/*
 * Fades a View in or out with its ViewPropertyAnimator while tracking a four-state AnimationStatus
 * that the caller owns. The caller passes its current status into hideView or showView. The call
 * does nothing if the view is already at, or heading to, the target state. Otherwise it starts an
 * alpha animation and reports the in-progress state on start and the final state on end through
 * AnimationCallback. The caller should store that status and pass it back on the next call.
 */
package com.garnelor.functionalscreen.utils

import android.animation.Animator
import android.view.View

class AnimationUtils {
    enum class AnimationStatus {
        SHOWN, HIDDEN, SHOWING, HIDING
    }

    companion object {

        fun hideView(
            view: View,
            duration: Long,
            currentAnimationState: AnimationStatus,
            callback: AnimationCallback
        ) {
            when (currentAnimationState) {
                // When the view is already hidden or fading out, no animation starts and the
                // callback is not invoked.
                AnimationStatus.HIDING, AnimationStatus.HIDDEN -> {}
                AnimationStatus.SHOWING, AnimationStatus.SHOWN -> {
                    view.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .setListener(object : Animator.AnimatorListener {
                            private var cancelled = false

                            override fun onAnimationRepeat(animation: Animator) {}
                            // A cancelled fade-out restores the view to fully opaque and visible.
                            override fun onAnimationCancel(animation: Animator) {
                                cancelled = true
                                view.visibility = View.VISIBLE
                                view.alpha = 1f
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // After a full fade the view stays VISIBLE at alpha 0, and only the
                                // reported status changes here.
                                callback.onAnimationEnded(if (cancelled) AnimationStatus.SHOWN else AnimationStatus.HIDDEN)
                            }

                            override fun onAnimationStart(animation: Animator) {
                                callback.onAnimationStarted(AnimationStatus.HIDING)
                                // Resetting to visible and opaque makes the fade always start from
                                // full opacity, even if the view was hidden or half-faded.
                                view.visibility = View.VISIBLE
                                view.alpha = 1f
                            }
                        })
                }
            }
        }

        fun showView(
            view: View,
            duration: Long,
            currentAnimationState: AnimationStatus,
            callback: AnimationCallback
        ) {
            when (currentAnimationState) {
                AnimationStatus.HIDDEN, AnimationStatus.HIDING -> {
                    view.animate()
                        .alpha(1f)
                        .setDuration(duration)
                        .setListener(object : Animator.AnimatorListener {
                            private var cancelled = false

                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationCancel(animation: Animator) {
                                cancelled = true
                                view.alpha = 0f
                                view.visibility = View.VISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                callback.onAnimationEnded(if (cancelled) AnimationStatus.HIDDEN else AnimationStatus.SHOWN)
                            }

                            override fun onAnimationStart(animation: Animator) {
                                callback.onAnimationStarted(AnimationStatus.SHOWING)
                                // Forces the fade-in to begin from alpha 0 and makes a GONE or
                                // INVISIBLE view visible before it fades up.
                                view.alpha = 0f
                                view.visibility = View.VISIBLE
                            }
                        })
                }
                AnimationStatus.SHOWN, AnimationStatus.SHOWING -> {}
            }
        }

    }

    interface AnimationCallback {
        fun onAnimationStarted(status: AnimationStatus)
        fun onAnimationEnded(status: AnimationStatus)
    }
}
