/*
 * Wraps RangeSliderModel as a chainable Epoxy model, adding setters, id and layout overloads, and
 * lifecycle hooks. Each setter calls onMutation before writing and returns this, so a controller
 * can build the model in one chain and then call addTo. Binding runs handlePreBind, then the
 * superclass bind, then handlePostBind, and both hooks check that the model has not changed since
 * addTo. Four lifecycle listeners are called from the bind, unbind and visibility hooks. reset
 * clears them together with the input fields.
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
import com.garnelor.functionalscreen.model.RangeSliderField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

/**
 * Sets the inputRowId, field and three input-listener fields that RangeSliderModel declares. It
 * implements the builder interface, and every setter returns RangeSliderModel_ so chains keep the
 * concrete type.
 */
public class RangeSliderModel_ extends RangeSliderModel implements GeneratedModel<RangeSliderModel.RangeSliderHolder>, RangeSliderModelBuilder {
  /**
   * These four lifecycle listeners exist only in this class. equals and hashCode look only at
   * whether each one is set, never at which instance it is.
   */
  private OnModelBoundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelBoundListener;

  private OnModelUnboundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelUnboundListener;

  private OnModelVisibilityStateChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelVisibilityStateChangedListener;

  private OnModelVisibilityChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelVisibilityChangedListener;

  @Override
  public RangeSliderModel_ inputRowId(String inputRowId) {
    // onMutation runs before the write so Epoxy can catch a change made after the model was added
    // to a controller. The same pattern is used in every setter below.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  /**
   * This plain getter has no onMutation call, because reading changes no state.
   */
  public String inputRowId() {
    return inputRowId;
  }

  @Override
  public RangeSliderModel_ field(RangeSliderField field) {
    onMutation();
    this.field = field;
    return this;
  }

  public RangeSliderField field() {
    return field;
  }

  @Override
  public RangeSliderModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public RangeSliderModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  @Override
  public RangeSliderModel_ onInputValueChangedListener(
      OnInputValueChangedListener onInputValueChangedListener) {
    onMutation();
    this.onInputValueChangedListener = onInputValueChangedListener;
    return this;
  }

  public OnInputValueChangedListener onInputValueChangedListener() {
    return onInputValueChangedListener;
  }

  /**
   * Setting a lifecycle listener also counts as a mutation, so it must happen before addTo like
   * any other setter.
   */
  @Override
  public RangeSliderModel_ onBind(
      OnModelBoundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelBoundListener_) {
    onMutation();
    this.onModelBoundListener = onModelBoundListener_;
    return this;
  }

  @Override
  public RangeSliderModel_ onUnbind(
      OnModelUnboundListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelUnboundListener_) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener_;
    return this;
  }

  @Override
  public RangeSliderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelVisibilityStateChangedListener_) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener_;
    return this;
  }

  @Override
  public RangeSliderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RangeSliderModel_, RangeSliderModel.RangeSliderHolder> onModelVisibilityChangedListener_) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener_;
    return this;
  }

  /**
   * show, hide and spanSizeOverride only call the superclass and return this, so a chain keeps the
   * subtype.
   */
  @Override
  public RangeSliderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RangeSliderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RangeSliderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public RangeSliderModel_ spanSizeOverride(
      @androidx.annotation.Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }


  /**
   * The Epoxy superclass calls this whenever it needs a holder, and each call returns a new
   * instance.
   */
  @Override
  protected RangeSliderModel.RangeSliderHolder createNewHolder(@NonNull ViewParent parent) {
    return new RangeSliderModel.RangeSliderHolder();
  }


  @Override
  public RangeSliderModel_ id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public RangeSliderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }


  @Override
  public RangeSliderModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }


  @Override
  public RangeSliderModel_ id(@Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }


  @Override
  public RangeSliderModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }


  @Override
  public RangeSliderModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public RangeSliderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, RangeSliderModel.RangeSliderHolder objectToBind,
                            int position) {
    // Runs before bind and reports an error if the model's state differs from what addTo recorded.
    // Example: a setter called after addTo but before binding fails here with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(RangeSliderModel.RangeSliderHolder holder, int position) {
    // The bound listener runs after bind, and then the state is checked again. So a listener or
    // bind that mutates the model is caught with the second message.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(RangeSliderModel.RangeSliderHolder holder) {
    // The superclass unbind runs first and the listener second. Unlike the visibility hooks, this
    // order puts the listener last.
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
                                       RangeSliderModel.RangeSliderHolder holder) {
    // In the visibility hooks, the listener is called before the superclass handler.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int visibleHeight, int visibleWidth, RangeSliderModel.RangeSliderHolder holder) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Nulls every listener and input field before the superclass reset, so a reused model keeps no
   * earlier listener, row id or field.
   */
  @Override
  public RangeSliderModel_ reset() {
    this.onModelBoundListener = null;
    this.onModelUnboundListener = null;
    this.onModelVisibilityStateChangedListener = null;
    this.onModelVisibilityChangedListener = null;
    this.inputRowId = null;
    this.field = null;
    this.onClickListener = null;
    this.onValueChangedListener = null;
    this.onInputValueChangedListener = null;
    super.reset();
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Must follow super.addTo. It records the state that handlePreBind and handlePostBind later
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RangeSliderModel_)) return false;
    if (!super.equals(o)) return false;
    RangeSliderModel_ that = (RangeSliderModel_) o;
    // Lifecycle listeners are compared only by presence: two models that each have a different
    // bound listener still count as equal. So a listener recreated on each build does not make the
    // model look changed.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    // Row id, field and the three input listeners are compared with their own equals, and two
    // nulls count as equal. Listener objects without value equality therefore make two otherwise
    // equal models unequal.
    if (inputRowId != null ? !inputRowId.equals(that.inputRowId) : that.inputRowId != null) {
      return false;
    }
    if (field != null ? !field.equals(that.field) : that.field != null) return false;
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
      return false;
    }
    if (onInputValueChangedListener != null ? !onInputValueChangedListener.equals(that.onInputValueChangedListener) : that.onInputValueChangedListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so equal models hash alike. Listener presence adds 1 or 0, other fields add
    // their own hash, and each step multiplies by 31. Example: if only the bound listener is set,
    // this step yields 31*h+1, where h is the superclass hash.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValueChangedListener != null ? onInputValueChangedListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five input fields but not the four lifecycle listeners, then appends the
    // superclass string.
    return "RangeSliderModel_{" +
        "inputRowId=" + inputRowId +
        ", field=" + field +
        ", onClickListener=" + onClickListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputValueChangedListener=" + onInputValueChangedListener +
        "}" + super.toString();
  }
}
