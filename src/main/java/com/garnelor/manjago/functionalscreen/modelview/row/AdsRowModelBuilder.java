/*
 * Declares the chained setters for an ads row model: its AdsRow data, click and touch handlers,
 * screen name, identity, layout and span size. Each call returns the builder. The lifecycle
 * listener setters are typed to AdsRowModel_ and its RowHolder, so callbacks get the concrete
 * classes.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.manjago.functionalscreen.model.AdsRow;

/**
 * Builder interface for {@link AdsRowModel_}.
 */
public interface AdsRowModelBuilder {

    AdsRowModelBuilder onBind(
            OnModelBoundListener<AdsRowModel_, AdsRowModel.RowHolder> listener);

    AdsRowModelBuilder onUnbind(
            OnModelUnboundListener<AdsRowModel_, AdsRowModel.RowHolder> listener);

    AdsRowModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener);

    AdsRowModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AdsRowModel_, AdsRowModel.RowHolder> listener);

    /**
     * Named ads rather than row and takes an AdsRow, so ads data and action-card data cannot be
     * passed to the wrong model.
     */
    AdsRowModelBuilder row(AdsRow row);

    AdsRowModelBuilder onClickListener(OnClickListener onClickListener);

    /**
     * The touch listener is marked nullable, so null is an accepted value meaning no touch
     * handling.
     */
    AdsRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);

    AdsRowModelBuilder screenName(String screenName);

    AdsRowModelBuilder id(@Nullable CharSequence key);

    AdsRowModelBuilder id(@Nullable CharSequence key, long secondaryId);

    AdsRowModelBuilder id(long id);

    AdsRowModelBuilder id(long id1, long id2);

    AdsRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... more);

    /**
     * Takes a varargs list of numbers, itself nullable, for ids built from several numeric parts.
     */
    AdsRowModelBuilder id(@Nullable Number... value);

    AdsRowModelBuilder layout(@LayoutRes int value);

    /**
     * The callback may be null, which is a valid argument here.
     */
    AdsRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
