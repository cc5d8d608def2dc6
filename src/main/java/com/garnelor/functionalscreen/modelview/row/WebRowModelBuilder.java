/*
 * Chainable builder contract for WebRowModel_, whose callbacks are typed on WebRowModel_ and
 * WebRowModel.RowHolder. Every method returns the builder, so calls can be chained. It covers ids,
 * layout, span size, the WebRow data, click and drag-handle listeners, and the bind, unbind and
 * visibility listeners.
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
import com.garnelor.functionalscreen.model.WebRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface WebRowModelBuilder {

  /**
   * The id overloads mirror EpoxyModel.id and set the model id from numbers or character
   * sequences.
   */
  WebRowModelBuilder withNumberIds(@Nullable Number... arg0);

  WebRowModelBuilder withBoundListener(
      OnModelBoundListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder withCharSequenceId(@Nullable CharSequence arg0);

  WebRowModelBuilder withCharSequenceIds(@Nullable CharSequence arg0,
      @Nullable CharSequence... arg1);

  WebRowModelBuilder withCharSequenceIdAndLong(@Nullable CharSequence arg0, long arg1);

  WebRowModelBuilder withVisibilityStateListener(
      OnModelVisibilityStateChangedListener<WebRowModel_, WebRowModel.RowHolder> listener);

  /**
   * Sets the WebRow data for the row.
   */
  WebRowModelBuilder withRow(WebRow row);

  WebRowModelBuilder withVisibilityListener(
      OnModelVisibilityChangedListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder withUnboundListener(
      OnModelUnboundListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder withLongId(long id);

  WebRowModelBuilder withTwoLongIds(long id1, long id2);

  /**
   * Takes a nullable span-size callback.
   */
  WebRowModelBuilder withSpanSizeCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

  WebRowModelBuilder withLayout(@LayoutRes int arg0);

  WebRowModelBuilder withClickListener(OnClickListener onClickListener);

  /**
   * The drag-handle listener may be null.
   */
  WebRowModelBuilder withDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);
}
