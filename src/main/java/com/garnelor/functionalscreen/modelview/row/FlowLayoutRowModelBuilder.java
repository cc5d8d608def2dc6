/*
 * Declares the chainable setup calls for a flow-layout row model: identity, layout, lifecycle and
 * visibility listeners, row data, click and drag-handle listeners, span size, input-event
 * listeners and a tag. Every call returns the builder itself, so one chained expression can
 * configure a model completely. The lifecycle listener types are fixed to FlowLayoutRowModel_ and
 * its RowHolder, which ties this interface to that model.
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
import com.garnelor.functionalscreen.model.FlowLayoutRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

/**
 * Builder interface for {@link FlowLayoutRowModel_}.
 */
public interface FlowLayoutRowModelBuilder {
  /**
   * The six id overloads accept a long, two longs, a key, a key with a long, several keys, or
   * several numbers. The key and number forms are annotated nullable.
   */
  FlowLayoutRowModelBuilder id(long id);

  FlowLayoutRowModelBuilder id(long id1, long id2);

  FlowLayoutRowModelBuilder id(@Nullable CharSequence key);

  FlowLayoutRowModelBuilder id(@Nullable CharSequence key, long id);

  FlowLayoutRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  FlowLayoutRowModelBuilder id(@Nullable Number... keys);

  FlowLayoutRowModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The bound and unbound listeners receive the concrete model and holder types, so a listener can
   * read row fields without a cast.
   */
  FlowLayoutRowModelBuilder onBind(
      OnModelBoundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelBoundListener);

  FlowLayoutRowModelBuilder onUnbind(
      OnModelUnboundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelUnboundListener);

  FlowLayoutRowModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener);

  FlowLayoutRowModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityChangedListener);

  FlowLayoutRowModelBuilder row(FlowLayoutRow row);

  FlowLayoutRowModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Annotated nullable, so null is an accepted argument.
   */
  FlowLayoutRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener);

  /**
   * Takes the library's span size callback and also accepts null.
   */
  FlowLayoutRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * These input-event setters carry no nullable annotation, unlike the drag-handle and span-size
   * setters. Each one takes a single callback for one kind of event: date-time selection, focus,
   * single selection, validation, value change, key or input value change.
   */
  FlowLayoutRowModelBuilder onDateTimeSelectedListener(OnDateTimeSelectedListener onDateTimeSelectedListener);

  FlowLayoutRowModelBuilder onFocusListener(OnFocusListener onFocusListener);

  FlowLayoutRowModelBuilder onInputSingleSelectedListener(OnInputSingleSelectedListener onInputSingleSelectedListener);

  FlowLayoutRowModelBuilder onInputValidationListener(OnInputValidationListener onInputValidationListener);

  FlowLayoutRowModelBuilder onValueChangedListener(OnValueChangedListener onValueChangedListener);

  FlowLayoutRowModelBuilder onKeyListener(OnKeyListener onKeyListener);

  FlowLayoutRowModelBuilder onInputValueChangedListener(OnInputValueChangedListener onInputValueChangedListener);

  /**
   * Takes a plain String and, like every other setter, returns the builder for chaining.
   */
  FlowLayoutRowModelBuilder screen(String tag);
}
