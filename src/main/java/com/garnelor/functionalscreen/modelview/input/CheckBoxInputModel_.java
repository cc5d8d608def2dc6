/*
 * Extends CheckBoxInputModel with a chainable builder API for a check-box input row. Each setter
 * stores one value and returns this, so calls can be strung together; the values are the input row
 * id, the CheckBoxField, the click, value-changed and single-selection listeners, the selection
 * type and four lifecycle listeners. Every setter calls A1 before it writes. The hooks D1, E1, L1
 * and T pass the model and its RowHolder to the matching stored listener around the superclass
 * call. equals and hashCode cover all stored state, but count each lifecycle listener only by
 * whether it is set, and F1 sets everything back to null.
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
import com.garnelor.functionalscreen.model.CheckBoxField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class CheckBoxInputModel_ extends CheckBoxInputModel implements GeneratedModel<CheckBoxInputModel.RowHolder>, CheckBoxInputModelBuilder {
  /**
   * The four lifecycle listeners start null and are set only through onBound, onUnbound,
   * onVisibilityStateChanged and onVisibilityChanged. T, L1, E1 and D1 read them.
   */
  private OnModelBoundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Read by L1 after the superclass unbind work has run.
   */
  private OnModelUnboundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Read by E1, which hands it the raw visibilityState int before the superclass sees it.
   */
  private OnModelVisibilityStateChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Read by D1, which hands it the visible percentages and pixel sizes.
   */
  private OnModelVisibilityChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public CheckBoxInputModel_ id(@Nullable CharSequence stringId) {
    // Calls the superclass s1 directly rather than this class's s1, because that override calls
    // back into this method; going through this.s1 would recurse without end.
    super.id(stringId);
    return this;
  }

  @Override
  public CheckBoxInputModel_ id(@Nullable CharSequence stringId, long maxStringSizeForHash) {
    // Follows the same pattern as withStringId: t1 is overridden below to call this method, so the
    // superclass version must be named explicitly.
    super.id(stringId, maxStringSizeForHash);
    return this;
  }

  @Override
  public CheckBoxInputModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public CheckBoxInputModel_ id(@Nullable Number... ids) {
    // Null ids are passed on unchecked, so handling them is left to the superclass v1.
    super.id(ids);
    return this;
  }

  @Override
  public CheckBoxInputModel_ inputRowId(String inputRowId) {
    // A1 runs before the field is written, as in every setter here. The new value then counts in
    // equals, hashCode and toString.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return inputRowId;
  }

  @Override
  public CheckBoxInputModel_ layout(@LayoutRes int res) {
    // y1 below calls layout, and layout calls the superclass y1, so the two never call each other
    // in a loop.
    super.layout(res);
    return this;
  }

  @Override
  public CheckBoxInputModel_ onBind(OnModelBoundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener) {
    onMutation();
    // Only whether this listener is set affects equals and hashCode. Swapping one listener for
    // another therefore leaves the model equal.
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CheckBoxInputModel_ onClickListener(OnClickListener clickListener) {
    onMutation();
    // Unlike the lifecycle listeners, this one is compared with equals. A distinct listener
    // instance on each build, such as a fresh lambda, makes two otherwise matching models unequal.
    this.onClickListener = clickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public CheckBoxInputModel_ onInputSingleSelectedListener(
      OnInputSingleSelectedListener onInputSingleSelectedListener) {
    onMutation();
    this.onInputSingleSelectedListener = onInputSingleSelectedListener;
    return this;
  }

  public OnInputSingleSelectedListener onInputSingleSelectedListener() {
    return onInputSingleSelectedListener;
  }

  @Override
  public CheckBoxInputModel_ onUnbind(OnModelUnboundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CheckBoxInputModel_ onValueChangedListener(OnValueChangedListener valueChangedListener) {
    onMutation();
    this.onValueChangedListener = valueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  @Override
  public CheckBoxInputModel_ onVisibilityChanged(OnModelVisibilityChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CheckBoxInputModel.RowHolder object) {
    // The field is read into a local once, so the null check and the call use the same reference.
    OnModelVisibilityChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      // The listener is notified before the superclass D1 runs.
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CheckBoxInputModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CheckBoxInputModel.RowHolder object) {
    OnModelVisibilityStateChangedListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      // As in D1, the listener hears about the change before the superclass E1.
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CheckBoxInputModel_ reset() {
    // Clears every value a setter can write, so equals and hashCode afterwards depend only on the
    // superclass state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Calls the superclass setter directly rather than selectionType(), so A1 is not called for
    // this step.
    super.setSelectionType(null);
    inputRowId = null;
    field = null;
    onClickListener = null;
    onValueChangedListener = null;
    onInputSingleSelectedListener = null;
    // The superclass reset runs last, after this class's own fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public CheckBoxInputModel_ selectionType(@org.jetbrains.annotations.Nullable String selectionType) {
    onMutation();
    // The value lives in the superclass. This class keeps no copy and reads it back through
    // getSelectionType.
    super.setSelectionType(selectionType);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public String selectionType() {
    return super.getSelectionType();
  }

  @Override
  public CheckBoxInputModel_ show() {
    // Narrows the return type to CheckBoxInputModel_ so chained calls keep access to the builder
    // methods; the work itself happens in the superclass.
    super.show();
    return this;
  }

  @Override
  public CheckBoxInputModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CheckBoxInputModel_ spanSizeOverride(
      @Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Creates a new RowHolder on every call and never reuses one.
    return new RowHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass c1 runs first, and then d1 receives the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CheckBoxInputModel_)) return false;
    if (!super.equals(o)) return false;
    CheckBoxInputModel_ that = (CheckBoxInputModel_) o;
    // Lifecycle listeners are compared only by null-ness, so two models that each have some bound
    // listener match on this point.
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
    // The selection type is read through the superclass getter. Two nulls count as equal; a null
    // and a value do not.
    if (getSelectionType() != null ? !getSelectionType().equals(that.getSelectionType()) : that.getSelectionType() != null) {
      return false;
    }
    if (inputRowId != null ? !inputRowId.equals(that.inputRowId) : that.inputRowId != null) {
      return false;
    }
    if (field != null ? !field.equals(that.field) : that.field != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
      return false;
    }
    if (onInputSingleSelectedListener != null ? !onInputSingleSelectedListener.equals(that.onInputSingleSelectedListener) : that.onInputSingleSelectedListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each lifecycle listener adds 1 if set and 0 if not, which matches equals. Example: with all
    // four set and a superclass hash of 0, the result after these four lines is 1, then 32, then
    // 993, then 30784.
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

  @Override
  public String toString() {
    // Lifecycle listeners are left out, and the superclass string is appended after the closing
    // brace.
    return "CheckBoxInputModel_{" +
        "selectionType=" + getSelectionType() +
        ", inputRowId=" + inputRowId +
        ", field=" + field +
        ", onClickListener=" + onClickListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputSingleSelectedListener=" + onInputSingleSelectedListener +
        "}" + super.toString();
  }

  @Override
  public void unbind(CheckBoxInputModel.RowHolder object) {
    // Unlike D1 and E1, this runs the superclass first and notifies the unbound listener
    // afterwards.
    super.unbind(object);
    OnModelUnboundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, object);
    }
  }




  public CheckBoxField field() {
    return field;
  }



  @Override
  public CheckBoxInputModel_ field(CheckBoxField field) {
    onMutation();
    this.field = field;
    return this;
  }




  @Override
  public void handlePostBind(RowHolder object, int position) {
    OnModelBoundListener<CheckBoxInputModel_, CheckBoxInputModel.RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      // The bound listener sees the model and the position before M1 is called with the message
      // about changes during bind.
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, CheckBoxInputModel.RowHolder object, int position) {
    // Only calls M1 with its message and the position; neither holder argument is used here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public CheckBoxInputModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public CheckBoxInputModel_ id(long id) {
    // Calls the superclass q1 directly, because the q1 override above calls this method.
    super.id(id);
    return this;
  }

  @Override
  public CheckBoxInputModel_ id(long startIdInclusive,
      long endIdInclusive) {
    // Same as withId: the r1 override above delegates here, so the superclass r1 must be named
    // explicitly.
    super.id(startIdInclusive, endIdInclusive);
    return this;
  }
}
