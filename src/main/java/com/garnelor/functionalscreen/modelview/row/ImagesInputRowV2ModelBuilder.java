/*
 * Declares chainable setters for an ImagesInputRowV2Model: row data, user-action listeners, Epoxy
 * lifecycle listeners, identity and layout, each returning this interface so calls can be strung
 * together. The lifecycle listener types are parameterised on ImagesInputRowV2Model_ and its
 * RowHolder, so those callbacks receive that concrete model and holder.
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
import com.garnelor.functionalscreen.model.ImagesInputRowV2;
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

/**
 * A builder interface to ease creating a version of {@link ImagesInputRowV2Model}.
 */
public interface ImagesInputRowV2ModelBuilder {
  ImagesInputRowV2ModelBuilder onPickImageListener(OnPickImageListener onPickImageListener);

  ImagesInputRowV2ModelBuilder onClearImageListener(OnClearImageListener onClearImageListener);

  /**
   * Takes an ImagesInputRowV2, while the setRow of ImagesInputRowModel_ takes an ImagesInputRow;
   * the two row types are not interchangeable.
   */
  ImagesInputRowV2ModelBuilder row(ImagesInputRowV2 row);

  ImagesInputRowV2ModelBuilder id(@Nullable Number... ids);

  ImagesInputRowV2ModelBuilder onBind(
      OnModelBoundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelBoundListener);

  ImagesInputRowV2ModelBuilder id(@Nullable CharSequence key);

  ImagesInputRowV2ModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys);

  ImagesInputRowV2ModelBuilder id(@Nullable CharSequence key, long longKey);

  ImagesInputRowV2ModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityStateChangedListener);

  ImagesInputRowV2ModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityChangedListener);

  ImagesInputRowV2ModelBuilder onUnbind(
      OnModelUnboundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelUnboundListener);

  ImagesInputRowV2ModelBuilder id(long id);

  ImagesInputRowV2ModelBuilder id(long id1, long id2);

  /**
   * Returns this interface type, so span-size overrides can be chained with the other builder
   * calls.
   */
  ImagesInputRowV2ModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ImagesInputRowV2ModelBuilder layout(@LayoutRes int layoutRes);

  ImagesInputRowV2ModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * In ImagesInputRowModel_, the method of this name stores the drag-handle touch listener, and
   * equals there checks that listener only for null.
   */
  ImagesInputRowV2ModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);
}
