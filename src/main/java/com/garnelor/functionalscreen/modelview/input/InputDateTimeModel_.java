/*
 * Describes one date-time input row for an Epoxy list by extending InputDateTimeModel with
 * chainable setters, getters, four optional Epoxy lifecycle listeners and value-based equals and
 * hashCode. A controller configures the model through the setters and adds it with addTo. Epoxy
 * then calls handlePreBind, the bind, handlePostBind, the visibility callbacks and unbind, and the
 * stored listeners are invoked from those hooks. Every setter calls onMutation before writing, and
 * both bind hooks check that the state has not changed since addTo, so all configuration must
 * finish before the model is added.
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
import com.garnelor.functionalscreen.model.InputDateTimeField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class InputDateTimeModel_ extends InputDateTimeModel
    implements GeneratedModel<InputDateTimeModel.RowHolder>, InputDateTimeModelBuilder {
  /**
   * The four Epoxy lifecycle callbacks each stay null until set and are cleared by reset(); equals
   * and hashCode look only at whether each one is null, never at which listener it holds.
   */
  private OnModelBoundListener<InputDateTimeModel_, RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<InputDateTimeModel_, RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<InputDateTimeModel_, RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<InputDateTimeModel_, RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public InputDateTimeModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InputDateTimeModel_ inputRowId(String inputRowId) {
    // onMutation runs before the write, as in every setter here, so the change is checked before
    // the model's state moves away from what was recorded when it was added.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return inputRowId;
  }

  @Override
  public InputDateTimeModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Reads the value that layout and layoutRes write and that equals, hashCode and toString
   * include.
   */
  public int layoutRes() {
    return super.getLayoutRes();
  }

  @Override
  public InputDateTimeModel_ layoutRes(int layoutRes) {
    onMutation();
    super.setLayoutRes(layoutRes);
    return this;
  }

  /**
   * The stored listener runs from handlePostBind after every bind and also receives the adapter
   * position.
   */
  @Override
  public InputDateTimeModel_ onBind(
      OnModelBoundListener<InputDateTimeModel_, RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputDateTimeModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public InputDateTimeModel_ onDateTimeSelectedListener(
      OnDateTimeSelectedListener onDateTimeSelectedListener) {
    onMutation();
    this.onDateTimeSelectedListener = onDateTimeSelectedListener;
    return this;
  }

  public OnDateTimeSelectedListener onDateTimeSelectedListener() {
    return onDateTimeSelectedListener;
  }

  /**
   * The stored listener is called from unbind, after the base unbind has finished.
   */
  @Override
  public InputDateTimeModel_ onUnbind(
      OnModelUnboundListener<InputDateTimeModel_, RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputDateTimeModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  @Override
  public InputDateTimeModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InputDateTimeModel_, RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, RowHolder holder) {
    OnModelVisibilityChangedListener<InputDateTimeModel_, RowHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public InputDateTimeModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputDateTimeModel_, RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RowHolder rowHolder) {
    OnModelVisibilityStateChangedListener<InputDateTimeModel_, RowHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, rowHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, rowHolder);
  }

  @Override
  public InputDateTimeModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    inputRowId = null;
    field = null;
    onClickListener = null;
    onValueChangedListener = null;
    onDateTimeSelectedListener = null;
    super.setLayoutRes(0);
    super.reset();
    return this;
  }

  @Override
  public InputDateTimeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public InputDateTimeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InputDateTimeModel_)) return false;
    if (!super.equals(o)) return false;
    InputDateTimeModel_ that = (InputDateTimeModel_) o;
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
    if (onDateTimeSelectedListener != null ? !onDateTimeSelectedListener.equals(that.onDateTimeSelectedListener) : that.onDateTimeSelectedListener != null) {
      return false;
    }
    return getLayoutRes() == that.getLayoutRes();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onDateTimeSelectedListener != null ? onDateTimeSelectedListener.hashCode() : 0);
    result = 31 * result + getLayoutRes();
    return result;
  }

  @Override
  public InputDateTimeModel_ spanSizeOverride(
      @Nullable SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(RowHolder holder) {
    super.unbind(holder);
    OnModelUnboundListener<InputDateTimeModel_, RowHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, holder);
    }
  }

  @Override
  protected RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new RowHolder();
  }

  public InputDateTimeField field() {
    return field;
  }

  @Override
  public InputDateTimeModel_ field(InputDateTimeField field) {
    onMutation();
    this.field = field;
    return this;
  }

  @Override
  public void handlePostBind(RowHolder holder, int position) {
    OnModelBoundListener<InputDateTimeModel_, RowHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, RowHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public String toString() {
    return "InputDateTimeModel_{"
        + "inputRowId=" + inputRowId
        + ", field=" + field
        + ", onClickListener=" + onClickListener
        + ", onValueChangedListener=" + onValueChangedListener
        + ", onDateTimeSelectedListener=" + onDateTimeSelectedListener
        + ", layoutRes=" + getLayoutRes()
        + "}"
        + super.toString();
  }

  @Override
  public InputDateTimeModel_ hide() {
    super.hide();
    return this;
  }


  @Override
  public InputDateTimeModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InputDateTimeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InputDateTimeModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InputDateTimeModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InputDateTimeModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }
}
