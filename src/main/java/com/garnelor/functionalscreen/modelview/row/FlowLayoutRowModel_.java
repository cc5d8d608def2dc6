/*
 * Extends FlowLayoutRowModel into a chainable Epoxy model for a flow-layout row. Each setter calls
 * onMutation() before it writes a field and returns this, so a caller builds the row in one call
 * chain and then hands it to an EpoxyController through addTo. addTo records the model's state,
 * and handlePreBind and handlePostBind compare the current state against it through hashCode, so
 * equals and hashCode must cover every field a setter writes. Four Epoxy lifecycle listeners are
 * held here and called around the superclass's unbind and visibility callbacks; the row, the
 * screen and the input listeners are fields inherited from FlowLayoutRowModel. reset sets all of
 * them back to null.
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
import com.garnelor.functionalscreen.model.FlowLayoutRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class FlowLayoutRowModel_ extends FlowLayoutRowModel
    implements GeneratedModel<FlowLayoutRowModel.RowHolder>, FlowLayoutRowModelBuilder {
  /**
   * Lifecycle callbacks set through onBind, onUnbind, onVisibilityStateChanged and
   * onVisibilityChanged. They count in equals and hashCode only by whether they are null, so
   * replacing one non-null listener with another does not make the model differ.
   */
  private OnModelBoundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The superclass releases the holder first; after that the unbound listener, if one is set, gets
   * this model and the same holder.
   */
  @Override
  public void unbind(FlowLayoutRowModel.RowHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Epoxy calls this when it needs a fresh holder for the model; the type matches the RowHolder
   * type argument given to GeneratedModel.
   */
  @Override
  protected FlowLayoutRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new FlowLayoutRowModel.RowHolder();
  }

  /**
   * Runs after the view is bound. The bound listener fires first and the state check follows, so a
   * change to any field compared in equals, whether made by the bind step or by that listener,
   * ends in the error message shown.
   */
  @Override
  public void handlePostBind(final FlowLayoutRowModel.RowHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Runs before binding and fails if any compared field changed after addTo, for example when a
   * setter is called on a model the controller already holds.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, final FlowLayoutRowModel.RowHolder holder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * These overrides, through layout, only narrow the return type to FlowLayoutRowModel_ so a
   * builder chain keeps this class's setters; the superclass does the work.
   */
  @Override
  public FlowLayoutRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Every setter below follows this pattern: onMutation() runs before the assignment so Epoxy can
   * reject a change to a model that was already added to a controller, and returning this lets
   * calls chain.
   */
  @Override
  public FlowLayoutRowModel_ onBind(
      OnModelBoundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public FlowLayoutRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnDateTimeSelectedListener onDateTimeSelectedListener() {
    return onDateTimeSelectedListener;
  }

  @Override
  public FlowLayoutRowModel_ onDateTimeSelectedListener(
      OnDateTimeSelectedListener onDateTimeSelected) {
    onMutation();
    this.onDateTimeSelectedListener = onDateTimeSelected;
    return this;
  }

  /**
   * Reads the drag-handle listener through the superclass getter and has no get prefix; this class
   * only ever reaches that field through the superclass accessors.
   */
  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }

  /**
   * Writes through the superclass setter; equals and hashCode look only at whether this listener
   * is null.
   */
  @Override
  public FlowLayoutRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  public OnFocusListener onFocusListener() {
    return onFocusListener;
  }

  @Override
  public FlowLayoutRowModel_ onFocusListener(OnFocusListener onFocus) {
    onMutation();
    this.onFocusListener = onFocus;
    return this;
  }

  public OnInputSingleSelectedListener onInputSingleSelectedListener() {
    return onInputSingleSelectedListener;
  }

  @Override
  public FlowLayoutRowModel_ onInputSingleSelectedListener(
      OnInputSingleSelectedListener onInputSingleSelected) {
    onMutation();
    this.onInputSingleSelectedListener = onInputSingleSelected;
    return this;
  }

  public OnInputValidationListener onInputValidationListener() {
    return onInputValidationListener;
  }

  @Override
  public FlowLayoutRowModel_ onInputValidationListener(
      OnInputValidationListener onInputValidation) {
    onMutation();
    this.onInputValidationListener = onInputValidation;
    return this;
  }

  public OnInputValueChangedListener onInputValueChangedListener() {
    return onInputValueChangedListener;
  }

  @Override
  public FlowLayoutRowModel_ onInputValueChangedListener(
      OnInputValueChangedListener onInputValueChanged) {
    onMutation();
    this.onInputValueChangedListener = onInputValueChanged;
    return this;
  }

  /**
   * Adds the model to the controller, then registers it for debug validation. Validation records
   * the state present at this call, and handlePreBind and handlePostBind later compare against
   * that record.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public OnKeyListener onKeyListener() {
    return onKeyListener;
  }

  @Override
  public FlowLayoutRowModel_ onKeyListener(OnKeyListener onKey) {
    onMutation();
    this.onKeyListener = onKey;
    return this;
  }

  @Override
  public FlowLayoutRowModel_ onUnbind(
      OnModelUnboundListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  /**
   * Two models are equal only when both are FlowLayoutRowModel_, the superclass fields match and
   * every field below matches. The lifecycle and drag-handle listeners are compared only by
   * whether they are null; row, screen and the other listeners use their own equals. If a listener
   * type keeps Object's identity equals, passing a new instance on each build makes the model
   * differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FlowLayoutRowModel_)) return false;
    if (!super.equals(o)) return false;
    FlowLayoutRowModel_ that = (FlowLayoutRowModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (screen != null ? !screen.equals(that.screen) : that.screen != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onKeyListener != null ? !onKeyListener.equals(that.onKeyListener) : that.onKeyListener != null) {
      return false;
    }
    if (onFocusListener != null ? !onFocusListener.equals(that.onFocusListener) : that.onFocusListener != null) {
      return false;
    }
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
      return false;
    }
    if (onInputSingleSelectedListener != null ? !onInputSingleSelectedListener.equals(that.onInputSingleSelectedListener) : that.onInputSingleSelectedListener != null) {
      return false;
    }
    if (onInputValueChangedListener != null ? !onInputValueChangedListener.equals(that.onInputValueChangedListener) : that.onInputValueChangedListener != null) {
      return false;
    }
    if (onInputValidationListener != null ? !onInputValidationListener.equals(that.onInputValidationListener) : that.onInputValidationListener != null) {
      return false;
    }
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    if (onDateTimeSelectedListener != null ? !onDateTimeSelectedListener.equals(that.onDateTimeSelectedListener) : that.onDateTimeSelectedListener != null) {
      return false;
    }
    return true;
  }

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  @Override
  public FlowLayoutRowModel_ onValueChangedListener(OnValueChangedListener onValueChanged) {
    onMutation();
    this.onValueChangedListener = onValueChanged;
    return this;
  }

  @Override
  public FlowLayoutRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Mirrors equals field by field with the multiplier 31; fields compared only by presence add 1
   * or 0. For example, with a superclass hash of 10, a bound listener set and no unbound listener,
   * the first steps give 31*10+1 = 311 and then 31*311+0 = 9641. A field added to equals must also
   * be added here, or the state checks and diffing miss changes to it.
   */
  @Override
  public int hashCode() {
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
    result = 31 * result + (getOnDragHandleTouchListener() == null ? 0 : 1);
    result = 31 * result + (onDateTimeSelectedListener != null ? onDateTimeSelectedListener.hashCode() : 0);
    return result;
  }

  /**
   * The listener is told first and gets this model and the holder ahead of the four size values,
   * which keep their order; the superclass handling runs only after that.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, FlowLayoutRowModel.RowHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public FlowLayoutRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FlowLayoutRowModel_, FlowLayoutRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Same order as above: the state listener gets this model, the holder and the state, and then
   * the superclass runs.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      FlowLayoutRowModel.RowHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Nulls every field that this class and its setters manage, then lets the superclass clear its
   * own state. It returns this so a new chain can refill the reset model. The drag-handle listener
   * is cleared through the superclass setter because this class writes it only that way.
   */
  @Override
  public FlowLayoutRowModel_ reset() {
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
    super.setOnDragHandleTouchListener(null);
    onDateTimeSelectedListener = null;
    super.reset();
    return this;
  }

  public FlowLayoutRow row() {
    return row;
  }

  @Override
  public FlowLayoutRowModel_ row(FlowLayoutRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public FlowLayoutRowModel_ screen(String screen) {
    onMutation();
    this.screen = screen;
    return this;
  }

  public String screen() {
    return screen;
  }

  @Override
  public FlowLayoutRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FlowLayoutRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public FlowLayoutRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Lists the row, the screen and the input listeners, then appends the superclass string; the
   * four lifecycle listeners are left out.
   */
  @Override
  public String toString() {
    return "FlowLayoutRowModel_{"
        + "row=" + row
        + ", screen=" + screen
        + ", onClickListener=" + onClickListener
        + ", onKeyListener=" + onKeyListener
        + ", onFocusListener=" + onFocusListener
        + ", onValueChangedListener=" + onValueChangedListener
        + ", onInputSingleSelectedListener=" + onInputSingleSelectedListener
        + ", onInputValueChangedListener=" + onInputValueChangedListener
        + ", onInputValidationListener=" + onInputValidationListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + ", onDateTimeSelectedListener=" + onDateTimeSelectedListener
        + "}"
        + super.toString();
  }
}
