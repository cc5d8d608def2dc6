/*
 * Declares the chainable setters for an image row model, each returning the builder so calls can
 * be strung together. It covers several id forms, the layout, the ImageRow data, click and
 * drag-handle listeners, a span-size callback, and Epoxy lifecycle listeners typed to
 * ImageRowModel_ and its RowHolder.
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
import com.garnelor.functionalscreen.model.ImageRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface ImageRowModelBuilder {

    /**
     * The id forms take text, numbers or a mix of both. Whichever form is used, each row in one
     * controller needs a distinct result, since Epoxy tells rows apart by id.
     */
    ImageRowModelBuilder id(@Nullable CharSequence id);

    ImageRowModelBuilder id(@Nullable Number... ids);

    ImageRowModelBuilder id(@Nullable CharSequence id, long offset);

    ImageRowModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... ids);

    ImageRowModelBuilder id(long id);

    ImageRowModelBuilder id(long startId, long endId);

    /**
     * Sets the layout resource the row is inflated from.
     */
    ImageRowModelBuilder layout(@LayoutRes int layoutRes);

    ImageRowModelBuilder row(ImageRow row);


    /**
     * Takes this package's OnClickListener type, not the Android view listener.
     */
    ImageRowModelBuilder onClickListener(OnClickListener onClickListener);

    /**
     * Accepts null, as its annotation marks.
     */
    ImageRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener dragHandleTouchListener);

    /**
     * @param  onBind Sets an OnModelBoundListener that will be notified when the model is bound.
     */
    ImageRowModelBuilder onBind(OnModelBoundListener<ImageRowModel_, ImageRowModel.RowHolder> onBind);

    /**
     * @param  onUnbind Sets an OnModelUnboundListener that will be notified when the model is unbound.
     */
    ImageRowModelBuilder onUnbind(OnModelUnboundListener<ImageRowModel_, ImageRowModel.RowHolder> onUnbind);

    /**
     * @param  onVisibilityStateChanged Sets an OnModelVisibilityStateChangedListener that will be notified when the model's visibility state changed.
     */
    ImageRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImageRowModel_, ImageRowModel.RowHolder> onVisibilityStateChanged);

    /**
     * @param  onVisibilityChanged Sets an OnModelVisibilityChangedListener that will be notified when the model's visibility changed.
     */
    ImageRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ImageRowModel_, ImageRowModel.RowHolder> onVisibilityChanged);

    /**
     * @param  spanSizeOverride Sets a callback to selectively override the span size for an item.
     */
    ImageRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
