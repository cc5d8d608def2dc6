/*
 * Declares the chainable setters for an unsupported-input row model. Each returns the builder
 * itself, so the id, field, layout, click listener, Epoxy lifecycle listeners and span size can be
 * set in one expression. The field is typed as the general Field. The listener methods are named
 * onBind, onClickListener and so on, unlike the set-prefixed names in ToggleInputModel_.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.Field;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface UnsupportedInputModelBuilder {

  /**
   * The six id overloads take a long, a pair of longs, a string, a string with a long, or varargs
   * of strings or numbers. The nullable ones accept null keys.
   */
  UnsupportedInputModelBuilder id(long id);

  UnsupportedInputModelBuilder id(long id1, long id2);

  UnsupportedInputModelBuilder id(@Nullable CharSequence key);

  UnsupportedInputModelBuilder id(@Nullable CharSequence key, long key1);

  UnsupportedInputModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  UnsupportedInputModelBuilder id(@Nullable Number... keys);

  UnsupportedInputModelBuilder field(Field field);

  UnsupportedInputModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Lifecycle listeners are typed on UnsupportedInputModel_ and its RowHolder, so callbacks
   * receive that concrete model and holder.
   */
  UnsupportedInputModelBuilder onBind(
      OnModelBoundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener);

  UnsupportedInputModelBuilder onClickListener(OnClickListener onClickListener);

  UnsupportedInputModelBuilder onUnbind(
      OnModelUnboundListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener);

  UnsupportedInputModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener);

  UnsupportedInputModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<UnsupportedInputModel_, UnsupportedInputModel.RowHolder> listener);

  /**
   * Takes Epoxy's span size callback; null is accepted.
   */
  UnsupportedInputModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
