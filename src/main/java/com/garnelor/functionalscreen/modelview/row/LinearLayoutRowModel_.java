/*
 * Wraps LinearLayoutRowModel as a chainable Epoxy model: each setter stores a value in an
 * inherited field and returns this, so calls can be strung together before the model is added to
 * an EpoxyController. addTo records the model's state, and the pre-bind and post-bind hooks check
 * that this state has not changed. Every setter must therefore run before addTo. Four optional
 * lifecycle listeners are held here and called from the bind, unbind and visibility callbacks.
 * equals, hashCode and toString cover the row, the screen, the row listeners and the drag-handle
 * listener, and hashCode is what the state checks compare.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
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

/**
 * Implements the Epoxy GeneratedModel hooks for the RowHolder view holder type, and
 * LinearLayoutRowModelBuilder, whose methods are overridden here to return this concrete type.
 */
public class LinearLayoutRowModel_ extends com.garnelor.functionalscreen.modelview.row.LinearLayoutRowModel implements GeneratedModel<LinearLayoutRowModel.RowHolder>, LinearLayoutRowModelBuilder {
  /**
   * Null unless set through onBind, and called from handlePostBind after each bind; reset clears
   * it, and equals and hashCode only look at whether it is null.
   */
  private OnModelBoundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Set through onUnbind and called after the superclass unbind; like the other lifecycle
   * listeners, only its presence counts in equals.
   */
  private OnModelUnboundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Set through onVisibilityStateChanged and called before the superclass visibility-state
   * handler.
   */
  private OnModelVisibilityStateChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Set through onVisibilityChanged and called with the visible percentages and pixel sizes before
   * the superclass handler.
   */
  private OnModelVisibilityChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LinearLayoutRow row() {
    return row;
  }

  public String screen() {
    return screen;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  public OnKeyListener onKeyListener() {
    return onKeyListener;
  }

  public OnFocusListener onFocusListener() {
    return onFocusListener;
  }

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  public OnInputSingleSelectedListener onInputSingleSelectedListener() {
    return onInputSingleSelectedListener;
  }

  public OnInputValueChangedListener onInputValueChangedListener() {
    return onInputValueChangedListener;
  }

  public OnInputValidationListener onInputValidationListener() {
    return onInputValidationListener;
  }

  public OnDateTimeSelectedListener onDateTimeSelectedListener() {
    return onDateTimeSelectedListener;
  }

  /**
   * Reads the value through the superclass getter because it is stored in LinearLayoutRowModel and
   * not in this class; it may return null.
   */
  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public LinearLayoutRowModel_ row(LinearLayoutRow row) {
    // onMutation comes before the assignment so the Epoxy base model can reject a change made
    // after the model was added to a controller. The same pattern repeats in every setter below.
    onMutation();
    this.row = row;
    return this;
  }

  /**
   * Stores its argument in the screen field, which screen() reads back.
   */
  @Override
  public LinearLayoutRowModel_ screen(String screen) {
    onMutation();
    this.screen = screen;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onKeyListener(OnKeyListener onKeyListener) {
    onMutation();
    this.onKeyListener = onKeyListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onFocusListener(OnFocusListener onFocusListener) {
    onMutation();
    this.onFocusListener = onFocusListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onInputSingleSelectedListener(
      OnInputSingleSelectedListener onInputSingleSelectedListener) {
    onMutation();
    this.onInputSingleSelectedListener = onInputSingleSelectedListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onInputValueChangedListener(
      OnInputValueChangedListener onInputValueChangedListener) {
    onMutation();
    this.onInputValueChangedListener = onInputValueChangedListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onInputValidationListener(
      OnInputValidationListener onInputValidationListener) {
    onMutation();
    this.onInputValidationListener = onInputValidationListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onDateTimeSelectedListener(
      OnDateTimeSelectedListener onDateTimeSelectedListener) {
    onMutation();
    this.onDateTimeSelectedListener = onDateTimeSelectedListener;
    return this;
  }

  /**
   * Goes through the superclass setter because the field lives there; null is accepted and clears
   * the listener.
   */
  @Override
  public LinearLayoutRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onBind(
      OnModelBoundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onUnbind(
      OnModelUnboundListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public LinearLayoutRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LinearLayoutRowModel_, LinearLayoutRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * Called when a new view holder is created for this model, so each holder gets its own
   * RowHolder.
   */
  @Override
  protected LinearLayoutRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new LinearLayoutRowModel.RowHolder();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final LinearLayoutRowModel.RowHolder object,
      final int position) {
    // Fails with this message if a setter changed the model, and so its hashCode, after addTo
    // recorded the state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so a listener that calls a setter on this
   * model is caught by the "during the bind call" validation.
   */
  @Override
  public void handlePostBind(final LinearLayoutRowModel.RowHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo runs first; addWithDebugValidation then records the state that handlePreBind and
    // handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  /**
   * This and the following id, layout, span and visibility overrides only delegate to EpoxyModel.
   * They narrow the return type so chained calls keep the LinearLayoutRowModel_ setters available.
   */
  @Override
  public LinearLayoutRowModel_ id(long key) {
    super.id(key);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ id(long key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public LinearLayoutRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public LinearLayoutRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LinearLayoutRowModel_ reset() {
    // Clears every field back to null so the model can be refilled with the setters.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    screen = null;
    onClickListener = null;
    onKeyListener = null;
    onFocusListener = null;
    onValueChangedListener = null;
    onInputSingleSelectedListener = null;
    onInputValueChangedListener = null;
    onInputValidationListener = null;
    onDateTimeSelectedListener = null;
    // The drag-handle listener is cleared through the superclass setter since it is stored there;
    // super.reset then clears the base model state last.
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LinearLayoutRowModel.RowHolder object) {
    // Only called when a listener is set; the superclass handler always runs afterwards.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeightPx, int visibleWidthPx, LinearLayoutRowModel.RowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
  }

  @Override
  public void unbind(LinearLayoutRowModel.RowHolder holder) {
    // Here the order is reversed: the superclass unbind runs first, and the listener only sees the
    // holder after the base cleanup.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * The four lifecycle listeners and the drag-handle listener compare only by whether they are
   * null. Two models holding different non-null instances of them still count as equal. The row,
   * the screen and the row listeners compare with their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LinearLayoutRowModel_)) return false;
    // The base model's fields must match before the fields here are compared.
    if (!super.equals(o)) return false;
    LinearLayoutRowModel_ that = (LinearLayoutRowModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (row != null ? !row.equals(that.row) : that.row != null) return false;
    if (screen != null ? !screen.equals(that.screen) : that.screen != null) return false;
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) return false;
    if (onKeyListener != null ? !onKeyListener.equals(that.onKeyListener) : that.onKeyListener != null) return false;
    if (onFocusListener != null ? !onFocusListener.equals(that.onFocusListener) : that.onFocusListener != null) return false;
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) return false;
    if (onInputSingleSelectedListener != null ? !onInputSingleSelectedListener.equals(that.onInputSingleSelectedListener) : that.onInputSingleSelectedListener != null) return false;
    if (onInputValueChangedListener != null ? !onInputValueChangedListener.equals(that.onInputValueChangedListener) : that.onInputValueChangedListener != null) return false;
    if (onInputValidationListener != null ? !onInputValidationListener.equals(that.onInputValidationListener) : that.onInputValidationListener != null) return false;
    if (onDateTimeSelectedListener != null ? !onDateTimeSelectedListener.equals(that.onDateTimeSelectedListener) : that.onDateTimeSelectedListener != null) return false;
    // Presence-only again: a model with a drag-handle listener never equals one without, whatever
    // the instances are.
    return (getOnDragHandleTouchListener() == null) == (that.getOnDragHandleTouchListener() == null);
  }

  @Override
  public int hashCode() {
    // Mirrors equals: presence-only fields add 1 or 0 and the rest add their own hashCode, so
    // equal models hash alike. For example, with a super hash of 7 and a bound listener set, the
    // first step gives 31 * 7 + 1 = 218. Each later field multiplies by 31 again, and int overflow
    // is allowed.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (screen != null ? screen.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onKeyListener != null ? onKeyListener.hashCode() : 0);
    result = 31 * result + (onFocusListener != null ? onFocusListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputSingleSelectedListener != null ? onInputSingleSelectedListener.hashCode() : 0);
    result = 31 * result + (onInputValueChangedListener != null ? onInputValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValidationListener != null ? onInputValidationListener.hashCode() : 0);
    result = 31 * result + (onDateTimeSelectedListener != null ? onDateTimeSelectedListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the row fields and the drag-handle listener, then appends the base model's string;
    // the four lifecycle listeners are left out.
    return "LinearLayoutRowModel_{" +
        "row=" + row +
        ", screen=" + screen +
        ", onClickListener=" + onClickListener +
        ", onKeyListener=" + onKeyListener +
        ", onFocusListener=" + onFocusListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputSingleSelectedListener=" + onInputSingleSelectedListener +
        ", onInputValueChangedListener=" + onInputValueChangedListener +
        ", onInputValidationListener=" + onInputValidationListener +
        ", onDateTimeSelectedListener=" + onDateTimeSelectedListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }
}
