/*
 * Declares the chainable setters for UnsupportedRowModel_: row, ids, layout, span size, click and
 * drag-handle listeners, and four lifecycle listeners. Each method returns the builder, so calls
 * can be strung together. The listener types are parameterised on UnsupportedRowModel_ and its
 * RowHolder.
 */
package com.garnelor.functionalscreen.modelview.row;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface UnsupportedRowModelBuilder {
  /**
   * Takes the general Row type, where TextRowModel_ takes a TextRow.
   */
  UnsupportedRowModelBuilder row(Row row);

  /**
   * The id overloads accept numbers, a single key, keys with extra keys, a key plus a long, or one
   * or two longs; the key and vararg parameters are marked nullable.
   */
  UnsupportedRowModelBuilder id(@Nullable Number... ids);

  UnsupportedRowModelBuilder onBind(
      OnModelBoundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelBoundListener);

  UnsupportedRowModelBuilder id(@Nullable CharSequence key);

  UnsupportedRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  UnsupportedRowModelBuilder id(@Nullable CharSequence key, long id2);

  UnsupportedRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelVisibilityStateChangedListener);

  UnsupportedRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelVisibilityChangedListener);

  UnsupportedRowModelBuilder onUnbind(
      OnModelUnboundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelUnboundListener);

  UnsupportedRowModelBuilder id(long id);

  UnsupportedRowModelBuilder id(long id, long id2);

  UnsupportedRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  UnsupportedRowModelBuilder layout(@LayoutRes int layoutRes);

  UnsupportedRowModelBuilder onClickListener(
      OnClickListener onClickListener);

  /**
   * This setter is named setOnDragHandleTouchListener, whereas TextRowModel_ exposes
   * setOnTouchListener, and its argument is marked nullable.
   */
  UnsupportedRowModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);
}
