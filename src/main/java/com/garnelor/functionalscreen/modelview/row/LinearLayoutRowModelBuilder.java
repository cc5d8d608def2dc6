/*
 * A chainable builder contract for LinearLayoutRowModel_, where each setter returns the builder so
 * that calls can be strung together. It covers the row's label and LinearLayoutRow data, a set of
 * input and interaction listeners, and the usual Epoxy id, layout, span and lifecycle options.
 * Lifecycle callbacks are typed with LinearLayoutRowModel_ and its RowHolder, so they receive the
 * concrete model.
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
import com.garnelor.functionalscreen.model.LinearLayoutRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public interface LinearLayoutRowModelBuilder {
  LinearLayoutRowModelBuilder onInputValidationListener(OnInputValidationListener inputValidationListener);

  LinearLayoutRowModelBuilder onInputSingleSelectedListener(OnInputSingleSelectedListener inputSingleSelectedListener);

  LinearLayoutRowModelBuilder screen(String label);

  LinearLayoutRowModelBuilder onFocusListener(OnFocusListener focusListener);

  LinearLayoutRowModelBuilder onDateTimeSelectedListener(OnDateTimeSelectedListener dateTimeSelectedListener);

  /**
   * Sets the row data the model renders, alongside the separate label string.
   */
  LinearLayoutRowModelBuilder row(LinearLayoutRow layoutRow);

  /**
   * Sets the id from one or more numbers. The other ids overload takes one CharSequence followed
   * by any number more.
   */
  LinearLayoutRowModelBuilder id(@Nullable Number... ids);

  /**
   * The bound listener receives the concrete model, its holder and the adapter position.
   */
  LinearLayoutRowModelBuilder onBind(OnModelBoundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelBoundListener);

  LinearLayoutRowModelBuilder id(@Nullable CharSequence id);

  LinearLayoutRowModelBuilder id(@Nullable CharSequence id1, @Nullable CharSequence... id2);

  LinearLayoutRowModelBuilder id(@Nullable CharSequence id1, long id2);

  LinearLayoutRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener);

  LinearLayoutRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityChangedListener);

  LinearLayoutRowModelBuilder onUnbind(OnModelUnboundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelUnboundListener);

  LinearLayoutRowModelBuilder id(long id);

  LinearLayoutRowModelBuilder id(long id1, long id2);

  /**
   * Takes a nullable callback that overrides how many grid spans the row takes.
   */
  LinearLayoutRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  LinearLayoutRowModelBuilder layout(@LayoutRes int layoutRes);

  LinearLayoutRowModelBuilder onClickListener(OnClickListener clickListener);

  /**
   * The parameter is annotated nullable, so passing null clears any drag-handle listener.
   */
  LinearLayoutRowModelBuilder onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener OnDragHandleTouchListener);

  LinearLayoutRowModelBuilder onValueChangedListener(OnValueChangedListener valueChangedListener);

  LinearLayoutRowModelBuilder onKeyListener(OnKeyListener keyListener);

  /**
   * Kept separate from valueChangedListener, since each takes its own listener type.
   */
  LinearLayoutRowModelBuilder onInputValueChangedListener(OnInputValueChangedListener inputValueChangedListener);
}
