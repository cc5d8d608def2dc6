/*
 * Defines the fluent setter contract that TokenRewardCardRowModel_ is documented to implement,
 * where every method returns the builder itself so one chained expression can configure a reward
 * row. The id overloads offer several ways to set identity: one or two longs, a key with optional
 * extra keys, or a varargs list of numbers. Listener setters are typed on TokenRewardCardRowModel_
 * and its RowHolder, so a callback receives the concrete model and its holder. Only setters are
 * declared, so reading values back depends on the implementing class.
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
 * A builder interface to set attributes on a {@link TokenRewardCardRowModel_}.
 */
public interface TokenRewardCardRowModelBuilder {

  /**
   * Sets a numeric id for the model.
   *
   * @param id A hashcode to identify the model
   */

  TokenRewardCardRowModelBuilder id(long id);

  /**
   * Sets an id for the model made of two numeric parts.
   *
   * @param id1 A hashcode to identify the part 1 of the model
   * @param id2 A hashcode to identify the part 2 of the model
   */

  TokenRewardCardRowModelBuilder id(long id1, long id2);

  /**
   * Sets a CharSequence key to identify the model.
   *
   * @param key A CharSequence for the key to identify the model
   */

  TokenRewardCardRowModelBuilder id(@Nullable CharSequence key);

  /**
   * Sets a CharSequence key and further keys to identify the model.
   *
   * @param key A CharSequence for the key to identify the model.
   * @param extraKey Further CharSequence keys to identify the model.
   */

  TokenRewardCardRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... extraKey);
  /**
   * The ids from which to build the id of the model.
   */
  TokenRewardCardRowModelBuilder id(@Nullable Number... ids);

  /** The layout for this model. */
  TokenRewardCardRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Set the click listener of the row.
   * @param onClickListener The listener to set
   */
  TokenRewardCardRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Set a listener that will be called when this model is bound to a view.
   */
  TokenRewardCardRowModelBuilder onBind(
      OnModelBoundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener);

  /**
   * Set a listener that will be called when this model is unbound from a view.
   */
  TokenRewardCardRowModelBuilder onUnbind(
      OnModelUnboundListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener);

  /**
   * Set a listener that will be called when the visibility state of this model has changed.
   */
  TokenRewardCardRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener);

  /**
   * Set a listener that will be called when the visibility of this model has changed.
   *
   * @param listener will be called when the visibility of this item changes.
   */
  TokenRewardCardRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TokenRewardCardRowModel_, TokenRewardCardRowModel.RowHolder> listener);

  /**
   * Set the row to display.
   *
   * @param row the token reward
   */
  TokenRewardCardRowModelBuilder row(CustomRow row);

  TokenRewardCardRowModelBuilder screenName(String screenName);

  /**
   * Set the callback that overrides the span size of the model.
   *
   * @param spanSizeOverrideCallback The callback to set
   */
  TokenRewardCardRowModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
