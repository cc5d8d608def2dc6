/*
 * Declares the chainable calls that set up a TabRowModel_: the tab row, click listener, layout,
 * span size, lifecycle listeners and several id forms, each returning the builder so calls chain.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.TabRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * Builder interface for {@link TabRowModel_}.
 */
public interface TabRowModelBuilder {
    /**
     * @param tabRow row to display
     */
    public TabRowModelBuilder row(TabRow tabRow);

    /**
     * Takes one key plus any number of further keys; withIds below takes any number of Number
     * values instead.
     */
    public TabRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

    public TabRowModelBuilder id(@Nullable Number... ids);

    public TabRowModelBuilder layout(@LayoutRes int layoutRes);

    public TabRowModelBuilder onClickListener(OnClickListener onClickListener);

    public TabRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The lifecycle listeners are typed to TabRowModel_ and its RowHolder, so callbacks receive
     * the concrete model and holder.
     */
    public TabRowModelBuilder onBind(OnModelBoundListener<TabRowModel_, TabRowModel.RowHolder> onModelBoundListener);

    public TabRowModelBuilder onUnbind(OnModelUnboundListener<TabRowModel_, TabRowModel.RowHolder> onModelUnboundListener);

    public TabRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityStateChangedListener);

    public TabRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityChangedListener);

    /**
     * withId, withKey, withIdPair and withKeyAndId cover the single-long, single-text and combined
     * id forms.
     */
    public TabRowModelBuilder id(long id);

    public TabRowModelBuilder id(@Nullable CharSequence key);

    public TabRowModelBuilder id(long id, long key);

    public TabRowModelBuilder id(@Nullable CharSequence key, long id);

}
