/*
 * Declares the chainable setters a token balance card row model exposes. They cover identity
 * through ids or keys, four lifecycle listeners typed on TokenBalanceCardRowModel_ and its
 * RowHolder, layout, span size, and the row, click listener and screen name data. Each setter
 * returns the builder, so calls can be chained in any order.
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

public interface TokenBalanceCardRowModelBuilder {

  TokenBalanceCardRowModelBuilder id(long id);

  TokenBalanceCardRowModelBuilder id(long idPart1, long idPart2);

  TokenBalanceCardRowModelBuilder id(@Nullable CharSequence key);

  /**
   * Separating keysArg0 from the varargs forces callers to pass at least one key argument, though
   * it may be null.
   */
  TokenBalanceCardRowModelBuilder id(@Nullable CharSequence keysArg0,
      @Nullable CharSequence... keys);

  TokenBalanceCardRowModelBuilder id(@Nullable CharSequence key, long id);

  TokenBalanceCardRowModelBuilder id(@Nullable Number... ids);

  /**
   * The listener generics are bound to TokenBalanceCardRowModel_ and its RowHolder, so listeners
   * typed for another model will not compile here.
   */
  TokenBalanceCardRowModelBuilder onBind(
      OnModelBoundListener<TokenBalanceCardRowModel_, TokenBalanceCardRowModel.RowHolder> listener);

  TokenBalanceCardRowModelBuilder onUnbind(
      OnModelUnboundListener<TokenBalanceCardRowModel_, TokenBalanceCardRowModel.RowHolder> listener);

  TokenBalanceCardRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TokenBalanceCardRowModel_, TokenBalanceCardRowModel.RowHolder> listener);

  TokenBalanceCardRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TokenBalanceCardRowModel_, TokenBalanceCardRowModel.RowHolder> listener);

  TokenBalanceCardRowModelBuilder layout(@LayoutRes int layoutRes);

  TokenBalanceCardRowModelBuilder spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TokenBalanceCardRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * The parameter is named root even though the method sets the screen name.
   */
  TokenBalanceCardRowModelBuilder screenName(String root);

  TokenBalanceCardRowModelBuilder row(CustomRow row);
}
