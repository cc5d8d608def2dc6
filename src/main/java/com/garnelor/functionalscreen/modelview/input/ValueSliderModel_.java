/*
 * Holds the row data for a value slider item in an Epoxy list (a row id, a ValueSliderField and
 * three app listeners) plus four Epoxy lifecycle listeners, all set through chained setters that
 * return this model. Every setter first calls onMutation so Epoxy can reject changes once the
 * model is in a controller. addTo records the model so that handlePreBind and handlePostBind can
 * check its hashCode did not change between adding and binding. equals and hashCode define that
 * state: the Epoxy listeners count only by presence, while the other fields count by value.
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
import com.garnelor.functionalscreen.model.ValueSliderField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class ValueSliderModel_ extends ValueSliderModel implements GeneratedModel<ValueSliderModel.ValueSliderHolder>, ValueSliderModelBuilder {
  /**
   * Epoxy lifecycle listeners, each null until set; the callbacks below skip them when null, and
   * equals and hashCode look only at whether each is set, not at which instance it is.
   */
  private OnModelBoundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public ValueSliderModel_ inputRowId(String inputRowId) {
    // Runs before the write so that Epoxy's guard against changing a model already added to a
    // controller fires before the field changes; every setter here follows the same order.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return this.inputRowId;
  }

  @Override
  public ValueSliderModel_ field(ValueSliderField field) {
    onMutation();
    this.field = field;
    return this;
  }

  public ValueSliderField field() {
    return this.field;
  }

  /**
   * Unlike the Epoxy listeners, this listener takes part in equals and hashCode by value, so
   * passing a new listener instance on each build makes the model differ from its previous
   * version.
   */
  @Override
  public ValueSliderModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public ValueSliderModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return this.onValueChangedListener;
  }

  @Override
  public ValueSliderModel_ onInputValueChangedListener(OnInputValueChangedListener onInputValueChangedListener) {
    onMutation();
    this.onInputValueChangedListener = onInputValueChangedListener;
    return this;
  }

  public OnInputValueChangedListener onInputValueChangedListener() {
    return this.onInputValueChangedListener;
  }

  /**
   * Called after the holder is bound. The bound listener sees the filled holder first, then the
   * state check catches any field that the bind step or the listener changed, by comparing against
   * the hash recorded in addTo.
   */
  @Override
  public void handlePostBind(final ValueSliderModel.ValueSliderHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ValueSliderModel.ValueSliderHolder object, int position) {
    // Checks before binding that nothing changed since addTo; a setter called after adding would
    // surface here with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }


  @Override
  public ValueSliderModel_ id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public ValueSliderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }


  @Override
  public ValueSliderModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }


  @Override
  public ValueSliderModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }


  @Override
  public ValueSliderModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }


  @Override
  public ValueSliderModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public ValueSliderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * hide, show and spanSizeOverride only forward to the base and return this model so calls can be
   * chained.
   */
  @Override
  public ValueSliderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ValueSliderModel_ onBind(OnModelBoundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public ValueSliderModel_ onUnbind(OnModelUnboundListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public ValueSliderModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public ValueSliderModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ValueSliderModel_, ValueSliderModel.ValueSliderHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ValueSliderModel.ValueSliderHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ValueSliderModel.ValueSliderHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ValueSliderModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ValueSliderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ValueSliderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ValueSliderModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    inputRowId = null;
    field = null;
    onClickListener = null;
    onValueChangedListener = null;
    onInputValueChangedListener = null;
    super.reset();
    return this;
  }

  @Override
  public void unbind(ValueSliderModel.ValueSliderHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  @Override
  protected ValueSliderHolder createNewHolder(@NonNull ViewParent parent) {
    return new ValueSliderHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses instanceof rather than a class match, so a subclass of ValueSliderModel_ can compare
    // equal; base equality is checked before any field here.
    if (!(o instanceof ValueSliderModel_)) return false;
    if (!super.equals(o)) return false;
    ValueSliderModel_ that = (ValueSliderModel_) o;
    // Epoxy listeners compare by presence only: two models each with a different bound listener
    // are equal, but one with a listener and one without are not.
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
    // Null-safe comparison: two nulls match, a null and a non-null never do, and otherwise the
    // value's own equals decides; the same pattern repeats for the remaining fields.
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
    if (onInputValueChangedListener != null ? !onInputValueChangedListener.equals(that.onInputValueChangedListener) : that.onInputValueChangedListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines terms in the same order as equals with the usual 31 multiplier. Example: base hash
    // 5 with only a bound listener set gives 31*5+1 = 156, then each of the eight remaining null
    // terms multiplies by 31 and adds 0, giving 156*31^8 with int wraparound.
    int result = super.hashCode();
    // Presence bits for the Epoxy listeners match the presence-only check in equals, so equal
    // models always get equal hashes.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValueChangedListener != null ? onInputValueChangedListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the five data fields and appends the base description; the Epoxy listeners are left
    // out.
    return "ValueSliderModel_{" +
        "inputRowId=" + inputRowId +
        ", field=" + field +
        ", onClickListener=" + onClickListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputValueChangedListener=" + onInputValueChangedListener +
        "}" + super.toString();
  }
}
