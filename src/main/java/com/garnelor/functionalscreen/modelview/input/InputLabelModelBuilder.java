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
  InputLabelModelBuilder setIds(@Nullable Number... ids);

  InputLabelModelBuilder setOnModelBoundListener(
      OnModelBoundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelBoundListener);

  /**
   * The id setters each take one id form: a single key, a key with further keys, a key plus a
   * number, one long, or two longs.
   */
  InputLabelModelBuilder setIdCharSequence(@Nullable CharSequence key);

  InputLabelModelBuilder setIdCharSequences(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  InputLabelModelBuilder setIdCharSequenceLong(@Nullable CharSequence key, long id);

  InputLabelModelBuilder setOnModelVisibilityStateChangedListener(
      OnModelVisibilityStateChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityStateChangedListener);

  InputLabelModelBuilder setOnModelVisibilityChangedListener(
      OnModelVisibilityChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityChangedListener);

  InputLabelModelBuilder setOnModelUnboundListener(
      OnModelUnboundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelUnboundListener);

  InputLabelModelBuilder setIdLong(long id);

  InputLabelModelBuilder setIdLongRange(long id1, long id2);

  InputLabelModelBuilder setSpanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  InputLabelModelBuilder setLayout(@LayoutRes int layoutRes);

  InputLabelModelBuilder inputRowId(String inputRowId);

  InputLabelModelBuilder field(InputLabelField field);

  InputLabelModelBuilder onClickListener(OnClickListener onClickListener);
}
