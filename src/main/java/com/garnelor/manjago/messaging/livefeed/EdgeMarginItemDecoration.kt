/*
 * Sets the spacing around each list item. Every item gets the same top and bottom offset. The
 * first item uses startMargin on its left and the last item uses endMargin on its right, while
 * every other side uses defaultHorizontalMargin.
 */
package com.garnelor.manjago.messaging.livefeed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgeMarginItemDecoration(
    private val startMargin: Int,
    private val endMargin: Int,
    private val defaultHorizontalMargin: Int,
    private val topMargin: Int,
    private val bottomMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val totalCount = parent.adapter?.itemCount ?: 0

        // The branches are tried in order, so a single item matches position 0 and never gets
        // endMargin. For example, with 3 items the last-item case applies at position 2.
        when (position) {
            0 -> {
                // first item
                outRect.left = startMargin
                outRect.top = topMargin
                outRect.right = defaultHorizontalMargin
                outRect.bottom = bottomMargin
            }
            totalCount - 1 -> {
                // last item
                outRect.left = defaultHorizontalMargin
                outRect.top = topMargin
                outRect.right = endMargin
                outRect.bottom = bottomMargin
            }
            else -> {
                // middle items
                outRect.left = defaultHorizontalMargin
                outRect.top = topMargin
                outRect.right = defaultHorizontalMargin
                outRect.bottom = bottomMargin
            }
        }
    }
}
