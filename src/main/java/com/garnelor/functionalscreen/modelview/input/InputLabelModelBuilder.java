/*
 * Declares chainable configuration calls for the input label row model. Each setter returns the
 * builder, so one expression can set the ids, layout, span size, label field, click listener and
 * the four Epoxy lifecycle listeners. The lifecycle listeners are typed to InputLabelModel_ and
 * its RowHolder, so they receive that concrete model and holder when invoked.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.InputLabelField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface InputLabelModelBuilder {
  InputLabelModelBuilder id(@Nullable Number... ids);

  InputLabelModelBuilder onBind(
      OnModelBoundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelBoundListener);

  /**
   * The id setters each take one id form: a single key, a key with further keys, a key plus a
   * number, one long, or two longs.
   */
  InputLabelModelBuilder id(@Nullable CharSequence key);

  InputLabelModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  InputLabelModelBuilder id(@Nullable CharSequence key, long id);

  InputLabelModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityStateChangedListener);

  InputLabelModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityChangedListener);

  InputLabelModelBuilder onUnbind(
      OnModelUnboundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelUnboundListener);

  InputLabelModelBuilder id(long id);

  InputLabelModelBuilder id(long id1, long id2);

  InputLabelModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  InputLabelModelBuilder layout(@LayoutRes int layoutRes);

  InputLabelModelBuilder inputRowId(String inputRowId);

  InputLabelModelBuilder field(InputLabelField field);

  InputLabelModelBuilder onClickListener(OnClickListener onClickListener);
}
