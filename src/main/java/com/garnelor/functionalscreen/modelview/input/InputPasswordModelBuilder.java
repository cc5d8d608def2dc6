/*
 * Declares the chained setters for a password input row model, each returning the builder so calls
 * can follow one another. They cover the Epoxy lifecycle listeners, the different id forms, span
 * size and layout, then the row's own data: row id, field, screen and layout resource. The rest
 * are the focus, lose-focus, value-change, key, validation and click listeners. The generic types
 * bind the lifecycle listeners to InputPasswordModel_ and its RowHolder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.InputPasswordField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface InputPasswordModelBuilder {

  InputPasswordModelBuilder onBind(
      OnModelBoundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelBoundListener);

  InputPasswordModelBuilder onUnbind(
      OnModelUnboundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelUnboundListener);

  InputPasswordModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityStateChangedListener);

  InputPasswordModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityChangedListener);

  InputPasswordModelBuilder id(long id);

  /**
   * Takes two longs together as one id.
   */
  InputPasswordModelBuilder id(long id0, long id1);

  InputPasswordModelBuilder id(@Nullable CharSequence key);

  InputPasswordModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * The first key is a separate parameter, so at least one key is always passed even when the
   * varargs array is empty.
   */
  InputPasswordModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  /**
   * Accepts any Number values as the id parts, and none at all.
   */
  InputPasswordModelBuilder id(@Nullable Number... ids);

  InputPasswordModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  InputPasswordModelBuilder inputRowId(String inputRowId);

  InputPasswordModelBuilder field(InputPasswordField field);

  InputPasswordModelBuilder screen(String screen);

  /**
   * The layout getDefaultLayout returns, inflated when no layout(...) is given; 0 by default.
   */
  InputPasswordModelBuilder layoutRes(int layoutRes);

  InputPasswordModelBuilder onFocusListener(OnFocusListener onFocusListener);

  InputPasswordModelBuilder onLoseFocusListener(OnLoseFocusListener onLoseFocusListener);

  InputPasswordModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

  InputPasswordModelBuilder onKeyListener(OnKeyListener onKeyListener);

  InputPasswordModelBuilder onInputValidationListener(
      OnInputValidationListener onInputValidationListener);

  InputPasswordModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * The value must be a layout resource id, as the annotation requires.
   */
  InputPasswordModelBuilder layout(@LayoutRes int layoutRes);
}
