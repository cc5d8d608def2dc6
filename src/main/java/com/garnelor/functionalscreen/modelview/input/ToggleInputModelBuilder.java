/*
 * Declares the chaining setters a caller uses to configure a toggle input row model, each
 * returning the builder so calls can be strung together. Lifecycle listeners are typed to
 * ToggleInputModel_ and its RowHolder, so only that model class fits those callbacks.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ToggleField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

import org.jetbrains.annotations.Nullable;

public interface ToggleInputModelBuilder {
  ToggleInputModelBuilder field(ToggleField field);

  ToggleInputModelBuilder onInputSingleSelectedListener(OnInputSingleSelectedListener onInputSingleSelectedListener);

  ToggleInputModelBuilder selectionType(@Nullable String selectionType);

  /**
   * The id setters are alternatives for forming one Epoxy id from numbers, strings, or a string
   * plus a number.
   */
  ToggleInputModelBuilder id(@androidx.annotation.Nullable Number... ids);

  /**
   * The bind, unbind and visibility setters take optional lifecycle hooks, unlike the click, value
   * and selection listeners, which serve user input on the row.
   */
  ToggleInputModelBuilder onBind(
      OnModelBoundListener<ToggleInputModel_, ToggleInputModel.RowHolder> onBind);

  ToggleInputModelBuilder id(@androidx.annotation.Nullable CharSequence id);

  ToggleInputModelBuilder id(@androidx.annotation.Nullable CharSequence id,
      @androidx.annotation.Nullable CharSequence... others);

  ToggleInputModelBuilder id(@androidx.annotation.Nullable CharSequence id, long id2);

  ToggleInputModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> onVisibilityStateChanged);

  ToggleInputModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> onVisibilityChanged);

  ToggleInputModelBuilder onUnbind(
      OnModelUnboundListener<ToggleInputModel_, ToggleInputModel.RowHolder> onUnbind);

  ToggleInputModelBuilder id(long id);

  /**
   * Combines the two longs into one id rather than setting two separate ids.
   */
  ToggleInputModelBuilder id(long id, long id2);

  ToggleInputModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ToggleInputModelBuilder layout(@LayoutRes int layout);

  ToggleInputModelBuilder onClickListener(OnClickListener onClickListener);

  ToggleInputModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

  ToggleInputModelBuilder inputRowId(String inputRowId);
}
