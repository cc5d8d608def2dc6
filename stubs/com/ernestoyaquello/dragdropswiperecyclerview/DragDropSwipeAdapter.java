/*
 * Stand-in for the unserved DragDropSwipeRecyclerView library: a RecyclerView adapter over a
 * mutable copy of its items, binding each item with its holder. Subclasses say which items may
 * be dragged, dropped over or swiped (all may, by default) and which view is the drag handle;
 * the reordering itself is done by the ItemTouchHelper the app attaches.
 */
package com.ernestoyaquello.dragdropswiperecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DragDropSwipeAdapter<T, U extends DragDropSwipeAdapter.ViewHolder>
        extends RecyclerView.Adapter<U> {

    private final List<T> dataSet;

    public DragDropSwipeAdapter(List<T> dataSet) {
        this.dataSet = new ArrayList<>(dataSet);
    }

    /** The adapter's own list: changing it (for example swapping two items) reorders the list. */
    public List<T> getDataSet() {
        return dataSet;
    }

    protected abstract U getViewHolder(View itemView);

    protected abstract View getViewToTouchToDragItem(T item, U viewHolder, int position);

    protected abstract void onBindViewHolder(T item, U viewHolder, int position);

    protected boolean canBeDragged(T item, U viewHolder, int position) {
        return true;
    }

    protected boolean canBeDroppedOver(T item, U viewHolder, int position) {
        return true;
    }

    protected boolean canBeSwiped(T item, U viewHolder, int position) {
        return true;
    }

    @Override
    public final void onBindViewHolder(@NonNull U holder, int position) {
        onBindViewHolder(dataSet.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
