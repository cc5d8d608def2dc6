/*
 * Builder contract for a row model tied to TokenStakeCardRowModel_. Callers set ids, layout, span
 * size, the row's CustomRow, its click listener and screen name, and the four Epoxy lifecycle
 * listeners. Every method returns the builder, so calls can be chained in any order.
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

public interface TokenStakeCardRowModelBuilder {

  TokenStakeCardRowModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TokenStakeCardRowModelBuilder id(long id);

  TokenStakeCardRowModelBuilder id(long id1, long id2);

  TokenStakeCardRowModelBuilder id(@Nullable CharSequence key);

  TokenStakeCardRowModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * otherKeys is varargs, so callers may pass no extra keys, several keys, or an array.
   */
  TokenStakeCardRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys
      );

  TokenStakeCardRowModelBuilder id(@Nullable Number... ids);

  TokenStakeCardRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Row data setters; with the four listener setters below, they cover every value a caller sets
   * apart from ids, layout and span size.
   */
  TokenStakeCardRowModelBuilder onClickListener(OnClickListener onClickListener);

  TokenStakeCardRowModelBuilder screenName(String screenName);

  TokenStakeCardRowModelBuilder row(CustomRow row);

  /**
   * The listener generics are fixed to TokenStakeCardRowModel_ and its RowHolder, so a callback
   * gets the concrete model and holder without casting.
   */
  TokenStakeCardRowModelBuilder onBind(
      OnModelBoundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener);

  TokenStakeCardRowModelBuilder onUnbind(
      OnModelUnboundListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener);

  TokenStakeCardRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener);

  TokenStakeCardRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TokenStakeCardRowModel_, TokenStakeCardRowModel.RowHolder> listener);
}
