/*
 * Adapts a screen's root view for edge-to-edge drawing on API 35 and higher. It inserts one
 * tagged, coloured view as the root's first child and sizes it to the top inset, and it pads the
 * root's bottom by the bottom inset. Both changes run inside window-insets listeners, so they
 * update whenever new insets are dispatched. On lower API levels nothing is changed.
 */
package com.garnelor.functionalscreen.utils

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.garnelor.functionalscreen.R

class UxUtils {

    companion object {

        /**
         * Lets applyEdgeToEdge find a view it inserted earlier, so repeated calls add at most one.
         */
        private const val STATUS_VIEW_TAG = "EDGE_TO_EDGE_STATUS_VIEW"

        private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // The top of the h() insets is used as both top padding and height, so a top of 84 px
            // gives an 84 px tall view. The insets are returned unchanged.
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())

            view.setPadding(
                0,
                statusBarInsets.top,
                0,
                0
            )

            // Update height to match the top inset
            view.layoutParams.height = statusBarInsets.top
            view.requestLayout()

            return insets
        }

        /**
         * Only the bottom of the i() insets is applied, to rootView, and its other padding is
         * kept; view here is the same root. Any earlier bottom padding is replaced.
         */
        private fun applyNavigationBarInsets(rootView: ViewGroup, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val navigationBarInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            rootView.setPadding(
                rootView.paddingLeft,
                rootView.paddingTop,
                rootView.paddingRight,
                navigationBarInsets.bottom
            )

            return insets
        }

        fun applyEdgeToEdge(
            context: Context,
            rootView: ViewGroup,
            statusBarColor: Int = R.color.statusbar_color
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Dynamically create a status bar background view if it does not exist
                if (rootView.findViewWithTag<View>(STATUS_VIEW_TAG) == null) {
                    val statusView = View(context)
                    statusView.id = View.generateViewId() // Assign unique view ID
                    statusView.tag = STATUS_VIEW_TAG // Tag it for reference
                    statusView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    statusView.setBackgroundResource(statusBarColor)
                    rootView.addView(statusView, 0) // Add as first child
                    ViewCompat.setOnApplyWindowInsetsListener(statusView) { view, insets ->
                        applyStatusBarInsets(view, insets)
                    }
                }

                // Set on every call, replacing any earlier insets listener on rootView.
                ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
                    applyNavigationBarInsets(rootView, view, insets)
                }
            }
        }
    }
}
