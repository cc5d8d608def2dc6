/*
 * Declares the chainable setter contract for a text-row model: row data, click and touch
 * listeners, ids, layout, span size and Epoxy lifecycle listeners, with every method returning the
 * builder so calls can be strung together.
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
import com.garnelor.functionalscreen.model.TextRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface TextRowModelBuilder {

  TextRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Takes the platform View.OnTouchListener, not the package's OnClickListener, and the annotation
   * allows null.
   */
  TextRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener);

  TextRowModelBuilder row(TextRow row);

  /**
   * The id overloads accept longs, keys or numbers, matching the id forms an Epoxy model takes.
   */
  TextRowModelBuilder id(long p0);

  TextRowModelBuilder id(long p0, long p1);

  TextRowModelBuilder id(@Nullable CharSequence p0);

  TextRowModelBuilder id(@Nullable CharSequence p0, long p1);

  TextRowModelBuilder id(@Nullable CharSequence p0, @Nullable CharSequence... p1);

  TextRowModelBuilder id(@Nullable Number... p0);

  TextRowModelBuilder layout(@LayoutRes int p0);

  TextRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback p0);

  /**
   * These four listeners are typed to TextRowModel_ and TextRowModel.RowHolder, so callbacks get
   * the concrete model and its holder without casting.
   */
  TextRowModelBuilder onBind(OnModelBoundListener<TextRowModel_, TextRowModel.RowHolder> listener);

  TextRowModelBuilder onUnbind(OnModelUnboundListener<TextRowModel_, TextRowModel.RowHolder> listener);

  TextRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TextRowModel_, TextRowModel.RowHolder> listener);

  TextRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextRowModel_, TextRowModel.RowHolder> listener);
}
