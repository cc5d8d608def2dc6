/*
 * Declares the chained setters that an action-card row model accepts, so one expression can set
 * its row data, click handling, screen name, identity, layout and span size. Every method returns
 * the builder itself. The four listener setters are typed to ActionCardRowModel_ and its
 * RowHolder, so callbacks receive the concrete model and holder instead of base types.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * Builder interface for {@link ActionCardRowModel_}.
 */
public interface ActionCardRowModelBuilder {

    ActionCardRowModelBuilder onBind(
            OnModelBoundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener);

    ActionCardRowModelBuilder onUnbind(
            OnModelUnboundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener);

    ActionCardRowModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener);

    ActionCardRowModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener);

    /**
     * Sets the CustomRow shown by the card; in ActionCardRowModel_ this value takes part in equals
     * and hashCode, so a changed row makes the model count as different.
     */
    ActionCardRowModelBuilder row(CustomRow row);

    ActionCardRowModelBuilder onClickListener(OnClickListener onClickListener);

    ActionCardRowModelBuilder screenName(String screenName);

    ActionCardRowModelBuilder id(@Nullable CharSequence key);

    ActionCardRowModelBuilder id(@Nullable CharSequence key, long secondaryId);

    ActionCardRowModelBuilder id(long id);

    ActionCardRowModelBuilder id(long id1, long id2);

    /**
     * The id overloads accept a key as text, one or two numbers, text plus a number, or several
     * parts, and each returns the builder for further chaining.
     */
    ActionCardRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... more);

    ActionCardRowModelBuilder id(@Nullable Number... value);

    ActionCardRowModelBuilder layout(@LayoutRes int value);

    ActionCardRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
