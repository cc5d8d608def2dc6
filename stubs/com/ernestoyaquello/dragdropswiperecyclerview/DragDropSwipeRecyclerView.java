/*
 * Stand-in for the unserved DragDropSwipeRecyclerView library: a RecyclerView with a list
 * orientation, an optional divider drawn between items, and the library's listener slots.
 */
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener;
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener;
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnListScrollListener;

public class DragDropSwipeRecyclerView extends RecyclerView {

    public enum ListOrientation {
        GRID_LIST_WITH_VERTICAL_SWIPING
    }

    private ListOrientation orientation;
    private Integer dividerDrawableId;
    private DividerItemDecoration divider;
    private OnItemSwipeListener<?> swipeListener;
    private OnListScrollListener scrollListener;
    private OnItemDragListener<?> dragListener;

    public DragDropSwipeRecyclerView(Context context) {
        super(context);
    }

    public ListOrientation getOrientation() {
        return orientation;
    }

    /**
     * The orientation is only stored here, while the library also uses it to set the directions in
     * which items can be dragged and swiped.
     */
    public void setOrientation(ListOrientation orientation) {
        this.orientation = orientation;
    }

    public Integer getDividerDrawableId() {
        return dividerDrawableId;
    }

    /** A drawable id draws that drawable between the items; null draws no divider. */
    public void setDividerDrawableId(Integer dividerDrawableId) {
        this.dividerDrawableId = dividerDrawableId;
        if (divider != null) {
            removeItemDecoration(divider);
            divider = null;
        }
        if (dividerDrawableId != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), dividerDrawableId);
            if (drawable != null) {
                divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                divider.setDrawable(drawable);
                addItemDecoration(divider);
            }
        }
    }

    public OnItemSwipeListener<?> getSwipeListener() {
        return swipeListener;
    }

    /**
     * Listeners here are only stored and never called, while the library calls them on swipes,
     * scrolls and drags.
     */
    public void setSwipeListener(OnItemSwipeListener<?> swipeListener) {
        this.swipeListener = swipeListener;
    }

    public OnListScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(OnListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public OnItemDragListener<?> getDragListener() {
        return dragListener;
    }

    public void setDragListener(OnItemDragListener<?> dragListener) {
        this.dragListener = dragListener;
    }
}
