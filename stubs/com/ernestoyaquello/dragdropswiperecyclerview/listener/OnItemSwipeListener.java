/*
 * Stand-in for the unserved DragDropSwipeRecyclerView library: the type of the
 * listener told of list swipes. The app only clears it, so nothing is called on it.
 */
package com.ernestoyaquello.dragdropswiperecyclerview.listener;

public interface OnItemSwipeListener<T> {
}
