/*
 * Declares the chainable configuration for a phone input row model, where every method sets one
 * attribute, identifier or listener and returns the builder so calls can be strung together. The
 * row data covers an InputPhoneField, screen text, an int index, the row id and click, key,
 * value-changed and validation listeners. The lifecycle hooks take listeners typed on
 * InputPhoneModel_ and its RowHolder, so callbacks receive the concrete model and holder.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.InputPhoneField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

/**
 * A builder interface to assist in setting attributes that were declared on the generated model.
 */
public interface InputPhoneModelBuilder {

  InputPhoneModelBuilder field(InputPhoneField field);

  InputPhoneModelBuilder onInputValidationListener(OnInputValidationListener onInputValidationListener);

  InputPhoneModelBuilder screen(String screen);

  InputPhoneModelBuilder layoutRes(int index);

  /**
   * The five id overloads accept numbers, one or more char sequences, a key with a number, or one
   * or two longs; the varargs and key forms allow null.
   */
  InputPhoneModelBuilder id(@Nullable Number... ids);

  InputPhoneModelBuilder onBind(
      OnModelBoundListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelBoundListener
  );

  InputPhoneModelBuilder id(@Nullable CharSequence key);

  InputPhoneModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... keys);

  InputPhoneModelBuilder id(@Nullable CharSequence key, long id);

  InputPhoneModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> onVisibilityStateChanged);

  InputPhoneModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> onVisibilityChanged);

  InputPhoneModelBuilder onUnbind(
      OnModelUnboundListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelUnboundListener
  );

  InputPhoneModelBuilder id(long id);

  /**
   * The second long parameter is named hashes here.
   */
  InputPhoneModelBuilder id(long id, long hashes);

  /**
   * A null span size callback is allowed, as the annotation marks.
   */
  InputPhoneModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  InputPhoneModelBuilder layout(@LayoutRes int layoutRes);


  InputPhoneModelBuilder onClickListener(OnClickListener onClickListener);

  InputPhoneModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

  InputPhoneModelBuilder inputRowId(String inputRowId);

  InputPhoneModelBuilder onKeyListener(OnKeyListener onKeyListener);
}
