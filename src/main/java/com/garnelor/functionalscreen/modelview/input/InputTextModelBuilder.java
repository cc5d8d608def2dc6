/*
 * Declares the chainable setters for a text-input row model: every method returns the builder
 * itself, so configuration can be written as one chain of calls. It covers identity, layout, the
 * field data, row id, screen, the input and focus listeners, and lifecycle listeners typed to
 * InputTextModel_ and its RowHolder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.InputTextField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface InputTextModelBuilder {
  /**
   * The id overloads give the row a stable identity from strings, longs or numbers; key1 given
   * with extra keys or with a long is combined with them into one id.
   */
  InputTextModelBuilder id(@Nullable CharSequence key);

  InputTextModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys);

  InputTextModelBuilder id(@Nullable CharSequence key1, long lid);

  InputTextModelBuilder id(long id);

  InputTextModelBuilder id(long id1, long id2);

  InputTextModelBuilder id(@Nullable Number... keys);

  InputTextModelBuilder layout(@LayoutRes int layoutRes);

  InputTextModelBuilder field(InputTextField field);

  InputTextModelBuilder layoutRes(int index);

  InputTextModelBuilder inputRowId(String inputRowId);

  InputTextModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Text rows add a gain-focus and a lose-focus listener to the validation, key, click and
   * value-change hooks.
   */
  InputTextModelBuilder onFocusListener(OnFocusListener onFocusListener);

  InputTextModelBuilder onInputValidationListener(
      OnInputValidationListener onInputValidationListener);

  InputTextModelBuilder onKeyListener(OnKeyListener onKeyListener);

  InputTextModelBuilder onLoseFocusListener(
      OnLoseFocusListener onLoseFocusListener);

  InputTextModelBuilder onValueChangedListener(
      OnValueChangedListener onValueChangedListener);

  InputTextModelBuilder screen(String screen);

  InputTextModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback arg0);

  /**
   * The lifecycle listeners are typed to the concrete InputTextModel_, so a callback receives the
   * model and holder with their full types rather than base types.
   */
  InputTextModelBuilder onBind(
      OnModelBoundListener<InputTextModel_, InputTextModel.RowHolder> onModelBoundListener);

  InputTextModelBuilder onUnbind(
      OnModelUnboundListener<InputTextModel_, InputTextModel.RowHolder> onModelUnboundListener);

  InputTextModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<InputTextModel_, InputTextModel.RowHolder> onModelVisibilityChangedListener);

  InputTextModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputTextModel_, InputTextModel.RowHolder> onModelVisibilityStateChangedListener);
}
