/*
 * Declares the chainable setters a caller uses to build an ImageInputRowModel_: the row data, the
 * image-pick and click listeners, a stable id, the layout, Epoxy lifecycle listeners, span size
 * and a drag-handle touch listener. Every method returns the builder itself, so a row is
 * configured in one call chain.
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
import com.garnelor.functionalscreen.model.ImageInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

public interface ImageInputRowModelBuilder {
  ImageInputRowModelBuilder row(ImageInputRow row);

  ImageInputRowModelBuilder onPickImageListener(OnPickImageListener onPickImage);

  ImageInputRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Each id overload sets one stable id. Multi-part forms such as id(1, 2) or id("row", 5) build
   * it from several keys, and the CharSequence and Number forms accept null.
   */
  ImageInputRowModelBuilder id(long stableId);

  ImageInputRowModelBuilder id(long stableIdPrefix, long stableIdSuffix);

  ImageInputRowModelBuilder id(@Nullable CharSequence stableId);

  ImageInputRowModelBuilder id(@Nullable CharSequence stableId,
      @Nullable CharSequence... stableIdMore);

  ImageInputRowModelBuilder id(@Nullable CharSequence stableId, long id);

  ImageInputRowModelBuilder id(@Nullable Number... stableIds);

  ImageInputRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * These lifecycle listeners are typed to ImageInputRowModel_ and its RowHolder, so a callback
   * gets the concrete model and holder without casts.
   */
  ImageInputRowModelBuilder onBind(
      OnModelBoundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener);

  ImageInputRowModelBuilder onUnbind(
      OnModelUnboundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener);

  ImageInputRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener);

  ImageInputRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener);

  ImageInputRowModelBuilder spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ImageInputRowModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);
}
