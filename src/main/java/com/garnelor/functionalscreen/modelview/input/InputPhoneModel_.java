/*
 * Adds change tracking and lifecycle callbacks to InputPhoneModel so a phone-input row can be
 * configured through chained setters and placed in an Epoxy controller. Every setter calls
 * onMutation before writing its field, then returns this so calls chain. equals and hashCode cover
 * every configurable field, and after addTo records the model, the pre- and post-bind hooks
 * compare its state with that record, reporting any change with a message. Bind, unbind and
 * visibility events go to optional listeners held in the four private fields, which reset clears
 * along with every other field.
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
import com.garnelor.functionalscreen.model.InputPhoneField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class InputPhoneModel_ extends InputPhoneModel
    implements GeneratedModel<InputPhoneModel.RowHolder>, InputPhoneModelBuilder {
  /**
   * These optional callbacks are run from handlePostBind, unbind and the two visibility methods;
   * each is null until set and is skipped while null.
   */
  private OnModelBoundListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public InputPhoneModel_ id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public InputPhoneModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InputPhoneModel_ id(@Nullable CharSequence key1,
      long lid) {
    super.id(key1, lid);
    return this;
  }

  @Override
  public InputPhoneModel_ id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InputPhoneModel_ id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  @Override
  public InputPhoneModel_ inputRowId(String inputRowId) {
    // onMutation runs before the write, so a change to a model already added to a controller is
    // caught before the field takes the new value; every setter below keeps this same order.
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return this.inputRowId;
  }

  @Override
  public InputPhoneModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Only reads the superclass layout value; layout(int) is the method that changes it.
   */
  public int layoutRes() {
    return super.getLayoutRes();
  }

  @Override
  public InputPhoneModel_ layoutRes(int index) {
    onMutation();
    super.setLayoutRes(index);
    return this;
  }

  @Override
  public InputPhoneModel_ onBind(
      OnModelBoundListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputPhoneModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public InputPhoneModel_ onInputValidationListener(OnInputValidationListener onInputValidationListener) {
    onMutation();
    this.onInputValidationListener = onInputValidationListener;
    return this;
  }

  public OnInputValidationListener onInputValidationListener() {
    return this.onInputValidationListener;
  }

  @Override
  public InputPhoneModel_ onKeyListener(OnKeyListener onKeyListener) {
    onMutation();
    this.onKeyListener = onKeyListener;
    return this;
  }

  public OnKeyListener onKeyListener() {
    return this.onKeyListener;
  }

  @Override
  public InputPhoneModel_ onUnbind(
      OnModelUnboundListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputPhoneModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return this.onValueChangedListener;
  }

  @Override
  public InputPhoneModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InputPhoneModel.RowHolder holder) {
    // A registered listener hears the event before the superclass handler runs; with no listener
    // set, only the superclass handler runs.
    OnModelVisibilityChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public InputPhoneModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InputPhoneModel.RowHolder holder) {
    OnModelVisibilityStateChangedListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public InputPhoneModel_ reset() {
    // Every field goes back to null and the layout value to 0 before super.reset(), so a reset
    // model carries no listener or data from earlier use; these writes go straight to the fields
    // without calling onMutation.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.inputRowId = null;
    this.screen = null;
    this.field = null;
    this.onClickListener = null;
    this.onKeyListener = null;
    this.onValueChangedListener = null;
    this.onInputValidationListener = null;
    super.setLayoutRes(0);
    super.reset();
    return this;
  }

  @Override
  public InputPhoneModel_ hide() {
    // Calls the superclass o1 and returns this, so a chain keeps the InputPhoneModel_ type.
    super.hide();
    return this;
  }

  @Override
  public InputPhoneModel_ screen(String screen) {
    onMutation();
    this.screen = screen;
    return this;
  }

  public String screen() {
    return this.screen;
  }

  @Override
  public InputPhoneModel_ show() {
    super.show();
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first, then addWithDebugValidation checks the addition and
    // records the state that handlePreBind and handlePostBind later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public InputPhoneModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InputPhoneModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // equals and hashCode must agree, so both look at the same fields in the same order, ending
    // with the layout value; equal models tell the controller that a bound row needs no update.
    if (o == this) return true;
    if (!(o instanceof InputPhoneModel_)) return false;
    if (!super.equals(o)) return false;
    InputPhoneModel_ that = (InputPhoneModel_) o;
    // Listeners only count by whether they are set.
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
    if (screen != null ? !screen.equals(that.screen) : that.screen != null) {
      return false;
    }
    if (field != null ? !field.equals(that.field) : that.field != null) {
      return false;
    }
    // The input listeners are compared with their own equals, so passing a different listener
    // object that does not override equals makes two otherwise identical models unequal.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onKeyListener != null ? !onKeyListener.equals(that.onKeyListener) : that.onKeyListener != null) {
      return false;
    }
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) {
      return false;
    }
    if (onInputValidationListener != null ? !onInputValidationListener.equals(that.onInputValidationListener) : that.onInputValidationListener != null) {
      return false;
    }
    return getLayoutRes() == that.getLayoutRes();
  }

  @Override
  public int hashCode() {
    // Each field folds in as result = 31 * result + part; for the four lifecycle listeners the
    // part is 1 when set and 0 when null, so starting from h, setting only the bound listener
    // gives 31 * h + 1 after the first step, against 31 * h without it.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (screen != null ? screen.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onKeyListener != null ? onKeyListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValidationListener != null ? onInputValidationListener.hashCode() : 0);
    result = 31 * result + getLayoutRes();
    return result;
  }

  @Override
  public void unbind(InputPhoneModel.RowHolder holder) {
    // Here the superclass unbinds before the listener hears of it, the reverse of the order the
    // visibility methods use.
    super.unbind(holder);
    OnModelUnboundListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, holder);
    }
  }

  @Override
  protected InputPhoneModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Builds a new RowHolder on every call, so no holder state carries over from one call to the
    // next.
    return new InputPhoneModel.RowHolder();
  }

  @Override
  public String toString() {
    // Lists the configured fields and the layout value, then appends the superclass text; the four
    // lifecycle listeners are left out.
    return "InputPhoneModel_{" +
        "inputRowId=" + inputRowId +
        ", screen=" + screen +
        ", field=" + field +
        ", onClickListener=" + onClickListener +
        ", onKeyListener=" + onKeyListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputValidationListener=" + onInputValidationListener +
        ", layoutRes=" + getLayoutRes() +
        "}" + super.toString();
  }

  public InputPhoneField field() {
    return this.field;
  }

  @Override
  public InputPhoneModel_ field(InputPhoneField field) {
    this.onMutation();
    this.field = field;
    return this;
  }

  @Override
  public void handlePostBind(InputPhoneModel.RowHolder holder, int position) {
    // The bound listener runs first, so the check after it also catches a listener that changed
    // the model during the bind, and reports it with the message below.
    OnModelBoundListener<InputPhoneModel_, InputPhoneModel.RowHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final InputPhoneModel.RowHolder rowHolder, final int position) {
    // Compares the model's state with what was recorded when it was added, so a change made
    // between the controller build and the bind is reported before binding goes on.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public InputPhoneModel_ id(long id) {
    super.id(id);
    return this;
  }
}
