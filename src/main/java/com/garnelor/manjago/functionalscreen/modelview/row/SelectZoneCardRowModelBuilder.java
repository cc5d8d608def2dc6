/*
 * Sets out the chainable setter contract for a select-zone card row model: ids and keys, layout,
 * span size, bind, unbind and visibility listeners, and the row's click listener, screen name and
 * CustomRow. Every method returns the builder, so calls can be chained. The listener types are
 * bound to SelectZoneCardRowModel_ and its RowHolder, so each callback receives the concrete model
 * and holder.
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

public interface SelectZoneCardRowModelBuilder {
  SelectZoneCardRowModelBuilder id(@Nullable Number... ids);

  SelectZoneCardRowModelBuilder onBind(OnModelBoundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener);

  SelectZoneCardRowModelBuilder id(@Nullable CharSequence key);

  SelectZoneCardRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  SelectZoneCardRowModelBuilder id(@Nullable CharSequence key, long id);

  SelectZoneCardRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener);

  SelectZoneCardRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener);

  SelectZoneCardRowModelBuilder onUnbind(OnModelUnboundListener<SelectZoneCardRowModel_, SelectZoneCardRowModel.RowHolder> listener);

  SelectZoneCardRowModelBuilder id(long id);

  SelectZoneCardRowModelBuilder id(long id1, long id2);

  SelectZoneCardRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  SelectZoneCardRowModelBuilder layout(@LayoutRes int layoutRes);

  SelectZoneCardRowModelBuilder onClickListener(OnClickListener onClickListener);

  SelectZoneCardRowModelBuilder screenName(String screenName);

  SelectZoneCardRowModelBuilder row(CustomRow row);
}
