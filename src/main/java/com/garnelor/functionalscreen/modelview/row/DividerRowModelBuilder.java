/*
 * Declares the chainable setters for a divider row model. Every method returns the builder so
 * calls can be chained. The listener setters are typed to DividerRowModel_ and its RowHolder, so
 * callbacks receive that concrete model and holder. The withId overloads take the same identifier
 * shapes that EpoxyModel's id methods accept.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.DividerRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface DividerRowModelBuilder {
    /**
     * Alternative ways to give the row a stable identity: numbers, character sequences, or a key
     * combined with a long.
     */
    DividerRowModelBuilder id(@Nullable Number... ids);

    DividerRowModelBuilder id(@Nullable CharSequence key);

    DividerRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

    DividerRowModelBuilder id(@Nullable CharSequence key, long id);

    DividerRowModelBuilder id(long id);

    DividerRowModelBuilder id(long id, long id2);

    /**
     * Takes a layout resource id.
     */
    DividerRowModelBuilder layout(@LayoutRes int layout);

    /**
     * Supplies the divider's row data and its click handler.
     */
    DividerRowModelBuilder row(DividerRow row);

    DividerRowModelBuilder onClickListener(OnClickListener onClickListener);

    /**
     * Nullable, so passing null clears the drag-handle listener.
     */
    DividerRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);

    /**
     * Lifecycle callbacks for bind, unbind and both kinds of visibility change.
     */
    DividerRowModelBuilder onBind(OnModelBoundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelBoundListener);

    DividerRowModelBuilder onUnbind(OnModelUnboundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelUnboundListener);

    DividerRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onModelVisibilityStateChangedListener);

    DividerRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onModelVisibilityChangedListener);

    /**
     * Nullable span override for grid layouts.
     */
    DividerRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
