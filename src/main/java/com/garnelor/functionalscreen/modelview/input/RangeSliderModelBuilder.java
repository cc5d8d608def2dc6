/*
 * Declares the chainable configuration calls for a range-slider row model, each returning the
 * builder so a row can be set up in one expression. Callbacks are typed to RangeSliderModel_ and
 * RangeSliderModel.RangeSliderHolder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.RangeSliderField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface RangeSliderModelBuilder {
  /**
   * The id variants are named by argument type, for example idLong and idCharSequences, rather
   * than being overloads of a single id name.
   */
  RangeSliderModelBuilder id(long id);

  RangeSliderModelBuilder id(long id1, long id2);

  RangeSliderModelBuilder id(@Nullable CharSequence key);

  RangeSliderModelBuilder id(@Nullable CharSequence key, long id2);

  RangeSliderModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  RangeSliderModelBuilder id(@Nullable Number... ids2);

  RangeSliderModelBuilder layout(@LayoutRes int layoutRes);

  RangeSliderModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  RangeSliderModelBuilder inputRowId(String inputRowId);

  RangeSliderModelBuilder field(RangeSliderField field);

  RangeSliderModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * The bound, unbound and visibility callbacks receive the concrete RangeSliderModel_ and its
   * RangeSliderHolder, so no cast is needed.
   */
  RangeSliderModelBuilder onBind(
      OnModelBoundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> listener);

  RangeSliderModelBuilder onUnbind(
      OnModelUnboundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> listener);

  RangeSliderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> listener);

  RangeSliderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> listener);

  /**
   * OnValueChangedListener and OnInputValueChangedListener are distinct types, each with its own
   * setter, so either one can be set without the other.
   */
  RangeSliderModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

  RangeSliderModelBuilder onInputValueChangedListener(
      OnInputValueChangedListener onInputValueChangedListener);
}
