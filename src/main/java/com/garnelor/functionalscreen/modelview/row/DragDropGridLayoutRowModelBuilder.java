/*
 * Lists the chained setters for a drag-and-drop grid row model, and every method returns the
 * builder so calls can be chained. The id overloads take a long, two longs, a key, a key with a
 * long, several keys or several numbers. The listener setters are typed on
 * DragDropGridLayoutRowModel_ and its RowHolder, so a callback gets the concrete model type.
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
import com.garnelor.functionalscreen.model.DragDropGridLayoutRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * A builder interface for generated {@link com.airbnb.epoxy.EpoxyModel} classes.
 */
public interface DragDropGridLayoutRowModelBuilder {
  /**
   * Each id overload takes a different mix of numbers and keys; any one of them sets the model id.
   */
  DragDropGridLayoutRowModelBuilder id(long id);

  DragDropGridLayoutRowModelBuilder id(long id1, long id2);

  DragDropGridLayoutRowModelBuilder id(@Nullable CharSequence key);

  DragDropGridLayoutRowModelBuilder id(@Nullable CharSequence key, long id2);

  /**
   * The extra keys are varargs, so one key and no others is a valid call.
   */
  DragDropGridLayoutRowModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

  DragDropGridLayoutRowModelBuilder id(@Nullable Number... ids);

  DragDropGridLayoutRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The generic types tie the callback to DragDropGridLayoutRowModel_ and its RowHolder, so a
   * listener written for another model type will not compile here.
   */
  DragDropGridLayoutRowModelBuilder onBind(OnModelBoundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelBoundListener);

  DragDropGridLayoutRowModelBuilder onUnbind(OnModelUnboundListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelUnboundListener);

  DragDropGridLayoutRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener);

  DragDropGridLayoutRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DragDropGridLayoutRowModel_, DragDropGridLayoutRowModel.RowHolder> onModelVisibilityChangedListener);

  DragDropGridLayoutRowModelBuilder onClickListener(
      OnClickListener onClickListener);

  /**
   * Takes the row model's own nested OnItemMovedListener type, not a general Epoxy listener.
   */
  DragDropGridLayoutRowModelBuilder onItemMovedListener(
      DragDropGridLayoutRowModel.OnItemMovedListener onItemMovedListener);

  /**
   * Marked nullable, so null is an accepted value here.
   */
  DragDropGridLayoutRowModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);

  DragDropGridLayoutRowModelBuilder row(DragDropGridLayoutRow row);

  /**
   * Sets the callback that overrides the span size of the generated model.
   */
  DragDropGridLayoutRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
