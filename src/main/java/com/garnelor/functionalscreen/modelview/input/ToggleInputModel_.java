/*
 * Builds one list row for a toggle input on top of ToggleInputModel. Fluent setters store the row
 * id, the ToggleField, the selection type and three click, value and selection listeners. Each
 * setter calls A1 before its write and returns this, so calls can be chained. Epoxy's bind, unbind
 * and visibility callbacks are passed on to optional per-model listeners. equals and hashCode
 * cover the same fields, and F1 clears them all back to null.
 */
package com.garnelor.functionalscreen.modelview.input;

import androidx.annotation.NonNull;
import android.view.ViewParent;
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
import com.garnelor.functionalscreen.model.ToggleField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class ToggleInputModel_ extends ToggleInputModel implements GeneratedModel<ToggleInputModel.RowHolder>, ToggleInputModelBuilder {
  /**
   * Optional callbacks set through setOnBind, setOnUnbind and the two visibility setters. Null
   * means no callback. equals and hashCode only check whether each one is null, not which object
   * it is.
   */
  private OnModelBoundListener<ToggleInputModel_, ToggleInputModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ToggleInputModel_, ToggleInputModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Runs the superclass c1 first, then passes the same controller to d1.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public ToggleInputModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public ToggleInputModel_ id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  /**
   * Before binding, this only hands M1 a message about changes made after the model was added to
   * the controller, together with the adapter position, so that message can point at the affected
   * row.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, ToggleInputModel.RowHolder holder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ToggleInputModel_ inputRowId(String inputRowId) {
    // Every setter that writes a field calls A1 first; a new setter should follow the same order.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return this.inputRowId;
  }

  /**
   * The bound listener fires first. Only then does M1 receive the message about changes made
   * during the bind call, so the listener's own work comes before that call.
   */
  @Override
  public void handlePostBind(ToggleInputModel.RowHolder holder, int position) {
    OnModelBoundListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ToggleInputModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ToggleInputModel_ onBind(
      OnModelBoundListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ToggleInputModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public ToggleInputModel_ onInputSingleSelectedListener(
      OnInputSingleSelectedListener onInputSingleSelectedListener) {
    onMutation();
    this.onInputSingleSelectedListener = onInputSingleSelectedListener;
    return this;
  }

  public OnInputSingleSelectedListener onInputSingleSelectedListener() {
    return this.onInputSingleSelectedListener;
  }

  @Override
  public ToggleInputModel_ onUnbind(
      OnModelUnboundListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ToggleInputModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return this.onValueChangedListener;
  }

  @Override
  public ToggleInputModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The per-model listener receives the same four measurements before the superclass handler runs.
   * With no listener set, only the superclass runs.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ToggleInputModel.RowHolder holder) {
    OnModelVisibilityChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public ToggleInputModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Same order as above: the listener sees the new visibility state first, then the superclass
   * handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ToggleInputModel.RowHolder holder) {
    OnModelVisibilityStateChangedListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Unlike the bind and visibility callbacks, the superclass L1 runs first and the unbound
   * listener is notified afterwards.
   */
  @Override
  public void unbind(ToggleInputModel.RowHolder holder) {
    super.unbind(holder);
    OnModelUnboundListener<ToggleInputModel_, ToggleInputModel.RowHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, holder);
    }
  }

  /**
   * Resets every property this class adds to null, including the selection type through
   * updateSelectionType(null) and all four Epoxy listeners. It then calls the superclass F1 and
   * returns this for chaining.
   */
  @Override
  public ToggleInputModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSelectionType(null);
    this.inputRowId = null;
    this.field = null;
    this.onClickListener = null;
    this.onValueChangedListener = null;
    this.onInputSingleSelectedListener = null;
    super.reset();
    return this;
  }

  /**
   * The selection type has no field here; it is stored through the superclass and read back with
   * getSelectionType. Null is allowed.
   */
  @Override
  public ToggleInputModel_ selectionType(@Nullable String selectionType) {
    onMutation();
    super.setSelectionType(selectionType);
    return this;
  }

  @Nullable
  public String selectionType() {
    return super.getSelectionType();
  }

  @Override
  public ToggleInputModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ToggleInputModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ToggleInputModel_ spanSizeOverride(
      @Nullable SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  /**
   * Supplies a new, empty RowHolder on every call.
   */
  @Override
  protected ToggleInputModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new ToggleInputModel.RowHolder();
  }






  public ToggleField field() {
    return this.field;
  }

  @Override
  public ToggleInputModel_ field(ToggleField field) {
    onMutation();
    this.field = field;
    return this;
  }

  @Override
  public ToggleInputModel_ hide() {
    super.hide();
    return this;
  }



  @Override
  public ToggleInputModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ToggleInputModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ToggleInputModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ToggleInputModel_ id(@Nullable CharSequence key, long key1) {
    super.id(key, key1);
    return this;
  }

  /**
   * Two models match only if both are ToggleInputModel_, the superclass equals holds, and every
   * field below agrees.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ToggleInputModel_)) return false;
    if (!super.equals(o)) return false;
    ToggleInputModel_ that = (ToggleInputModel_) o;
    // Epoxy listeners are compared by presence only. Two models with different non-null bound
    // listeners are still equal, but a model with one and a model without one are not.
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
    // The remaining fields use null-safe equals: both null counts as equal, and only one null does
    // not. The three input listeners are compared by their own equals, unlike the Epoxy listeners
    // above.
    if (getSelectionType() != null ? !getSelectionType().equals(that.getSelectionType()) : that.getSelectionType() != null) {
      return false;
    }
    if (this.inputRowId != null ? !this.inputRowId.equals(that.inputRowId) : that.inputRowId != null) {
      return false;
    }
    if (this.field != null ? !this.field.equals(that.field) : that.field != null) {
      return false;
    }
    if (this.onClickListener != null ? !this.onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (this.onValueChangedListener != null ? !this.onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
      return false;
    }
    if (this.onInputSingleSelectedListener != null ? !this.onInputSingleSelectedListener.equals(that.onInputSingleSelectedListener) : that.onInputSingleSelectedListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds fields in the same order as equals, with the multiplier 31. Each Epoxy listener adds
    // only 1 or 0. For example, from a super hash of 0 with only the bound listener set, the first
    // step gives 31*0+1 = 1 and the next gives 31*1+0 = 31. This matches the presence-only check
    // in equals.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getSelectionType() != null ? getSelectionType().hashCode() : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputSingleSelectedListener != null ? onInputSingleSelectedListener.hashCode() : 0);
    return result;
  }

  /**
   * Lists the content fields but leaves out the four Epoxy listeners, then appends the superclass
   * string.
   */
  @Override
  public String toString() {
    return "ToggleInputModel_{"
        + "selectionType=" + getSelectionType()
        + ", inputRowId=" + inputRowId
        + ", field=" + field
        + ", onClickListener=" + onClickListener
        + ", onValueChangedListener=" + onValueChangedListener
        + ", onInputSingleSelectedListener=" + onInputSingleSelectedListener
        + "}"
        + super.toString();
  }

}
