/*
 * Declares the chainable setters for a pin-input row model, where every method returns the builder
 * so calls can be strung together. The lifecycle hooks are typed on PinInputRowModel_ and its
 * RowHolder. The id overloads accept numbers, char sequences, or a key with a long secondary key,
 * and the ids forms take varargs.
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
import com.garnelor.functionalscreen.model.PinInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnSmsPinInputRowSetListener;

/**
 * Builder interface for models.
 */
public interface PinInputRowModelBuilder {
  /**
   * Varargs form of the id; the nullable annotation allows null keys.
   */
  PinInputRowModelBuilder id(@Nullable Number... key);

  /**
   * Takes one leading key followed by any number of further keys.
   */
  PinInputRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  PinInputRowModelBuilder id(@Nullable CharSequence key);

  PinInputRowModelBuilder id(@Nullable CharSequence key, long secondaryKey);

  PinInputRowModelBuilder id(long key);

  PinInputRowModelBuilder id(long key, long secondaryKey);

  PinInputRowModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  PinInputRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The lifecycle listeners are typed on the concrete PinInputRowModel_, so a callback receives
   * the model with its own setters and not a plain EpoxyModel.
   */
  PinInputRowModelBuilder onBind(
      OnModelBoundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelBoundListener);

  PinInputRowModelBuilder onUnbind(
      OnModelUnboundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelUnboundListener);

  PinInputRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityStateChangedListener);

  PinInputRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityChangedListener);

  PinInputRowModelBuilder onClickListener(OnClickListener clickListener);

  /**
   * Takes the PinInputRow for this model; unlike most setters here, it and the next one carry the
   * set prefix.
   */
  PinInputRowModelBuilder row(PinInputRow row);

  PinInputRowModelBuilder onSmsPinInputRowSetListener(
      OnSmsPinInputRowSetListener onSmsPinInputRowSetListener);

  /**
   * The parameter is nullable, so passing null is within the contract.
   */
  PinInputRowModelBuilder onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);
}
