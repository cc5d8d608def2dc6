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
  WebRowModelBuilder id(@Nullable Number... arg0);

  WebRowModelBuilder onBind(
      OnModelBoundListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder id(@Nullable CharSequence arg0);

  WebRowModelBuilder id(@Nullable CharSequence arg0,
      @Nullable CharSequence... arg1);

  WebRowModelBuilder id(@Nullable CharSequence arg0, long arg1);

  WebRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WebRowModel_, WebRowModel.RowHolder> listener);

  /**
   * Sets the WebRow data for the row.
   */
  WebRowModelBuilder row(WebRow row);

  WebRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder onUnbind(
      OnModelUnboundListener<WebRowModel_, WebRowModel.RowHolder> listener);

  WebRowModelBuilder id(long id);

  WebRowModelBuilder id(long id1, long id2);

  /**
   * Takes a nullable span-size callback.
   */
  WebRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

  WebRowModelBuilder layout(@LayoutRes int arg0);

  WebRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * The drag-handle listener may be null.
   */
  WebRowModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);
}
