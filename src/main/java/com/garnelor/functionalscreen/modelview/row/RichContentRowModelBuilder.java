/*
 * Describes the chainable setup calls for a RichContentRowModel_: row content, click and drag
 * handle listeners, several ways to build the row's id, its layout resource, span size and the
 * bind, unbind and visibility callbacks. Every method returns the builder, so calls can be chained
 * before the model is added to a controller. The callback types name RichContentRowModel_ and its
 * RichContentRowHolder, so listeners get the concrete model and holder with no cast.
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
import com.garnelor.functionalscreen.model.RichContentRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface RichContentRowModelBuilder {
    /**
     * Each idFrom* method gives a different way to build the row's stable id; in a list, two rows
     * must not end up with the same id.
     */
    RichContentRowModelBuilder id(@Nullable Number... numbers);

    RichContentRowModelBuilder onBind(OnModelBoundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelBoundListener);

    /**
     * Sets the RichContentRow whose data the row view shows when it is bound.
     */
    RichContentRowModelBuilder row(RichContentRow row);

    RichContentRowModelBuilder id(@Nullable CharSequence key);

    RichContentRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... extraKeys);

    RichContentRowModelBuilder id(@Nullable CharSequence key, long secondaryKey);

    RichContentRowModelBuilder layout(@LayoutRes int layoutRes);

    RichContentRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelVisibilityStateChangedListener);

    RichContentRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelVisibilityChangedListener);

    RichContentRowModelBuilder onUnbind(OnModelUnboundListener<RichContentRowModel_, RichContentRowModel.RichContentRowHolder> onModelUnboundListener);

    RichContentRowModelBuilder id(long id);

    RichContentRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Accepts null, which removes any drag handle listener that was set.
     */
    RichContentRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);

    /**
     * Builds one id from a start id and an inclusive stop id.
     */
    RichContentRowModelBuilder id(long startId, long stopInclusive);

    RichContentRowModelBuilder onClickListener(OnClickListener onClickListener);
}
