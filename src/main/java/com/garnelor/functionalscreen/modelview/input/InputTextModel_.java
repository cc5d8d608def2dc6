/*
 * Wraps InputTextModel so a controller can configure one text-input row through chained setters,
 * then checks that the configuration stays fixed once the row is added. Each setter calls
 * onMutation before writing. addTo registers the model with debug validation, and handlePreBind
 * and handlePostBind compare the model against what was recorded there. Because that check relies
 * on hashCode, every configured field takes part in equals and hashCode. Optional bound, unbound
 * and visibility listeners are held here and called around the matching base class hooks.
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
import com.garnelor.functionalscreen.model.InputTextField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

/**
 * Fields such as field, screen and the row listeners are declared in InputTextModel and written
 * directly here, so they must stay visible to this class within the package.
 */
public class InputTextModel_ extends InputTextModel implements GeneratedModel<InputTextModel.RowHolder>, InputTextModelBuilder {
  /**
   * Called from handlePostBind after each bind; null means no callback. Only its presence, not its
   * identity, counts in equals and hashCode.
   */
  private OnModelBoundListener<InputTextModel_, InputTextModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind once InputTextModel.unbind has returned; compared only by presence in
   * equals.
   */
  private OnModelUnboundListener<InputTextModel_, InputTextModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Notified from onVisibilityStateChanged before the base class handler runs.
   */
  private OnModelVisibilityStateChangedListener<InputTextModel_, InputTextModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Notified from onVisibilityChanged with the percentages and pixel sizes, before the base class
   * handler.
   */
  private OnModelVisibilityChangedListener<InputTextModel_, InputTextModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


  /**
   * super.addTo attaches the model first, and addWithDebugValidation then records the state that
   * the later bind checks compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * The base unbind runs before the listener, so the listener only sees the holder after
   * InputTextModel.unbind has returned.
   */
  @Override
  public void unbind(InputTextModel.RowHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Supplies a new RowHolder each time the base class needs a holder for a fresh view.
   */
  @Override
  protected com.garnelor.functionalscreen.modelview.input.InputTextModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new RowHolder();
  }

  public InputTextField field() {
    return field;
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

  public OnInputValidationListener onInputValidationListener() {
    return onInputValidationListener;
  }

  public OnLoseFocusListener onLoseFocusListener() {
    return onLoseFocusListener;
  }

  public String inputRowId() {
    return inputRowId;
  }

  public String screen() {
    return screen;
  }

  /**
   * Reads the value stored through setLayoutRes, which layoutRes(int) writes; layout(int) below
   * writes a different value.
   */
  public int layoutRes() {
    return super.getLayoutRes();
  }

  /**
   * onMutation runs before the write so the library can flag a change to a model that is already
   * added; every setter and listener setter below follows this order.
   */
  @Override
  public InputTextModel_ field(InputTextField field) {
    onMutation();
    this.field = field;
    return this;
  }

  @Override
  public InputTextModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public InputTextModel_ onKeyListener(OnKeyListener onKeyListener) {
    onMutation();
    this.onKeyListener = onKeyListener;
    return this;
  }

  @Override
  public InputTextModel_ onFocusListener(OnFocusListener onFocusListener) {
    onMutation();
    this.onFocusListener = onFocusListener;
    return this;
  }

  @Override
  public InputTextModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  @Override
  public InputTextModel_ onInputValidationListener(OnInputValidationListener onInputValidationListener) {
    onMutation();
    this.onInputValidationListener = onInputValidationListener;
    return this;
  }

  @Override
  public InputTextModel_ onLoseFocusListener(OnLoseFocusListener onLoseFocusListener) {
    onMutation();
    this.onLoseFocusListener = onLoseFocusListener;
    return this;
  }

  @Override
  public InputTextModel_ inputRowId(String inputRowId) {
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  @Override
  public InputTextModel_ screen(String screen) {
    onMutation();
    this.screen = screen;
    return this;
  }

  /**
   * Unlike layout(int), this value goes through setLayoutRes and is compared in equals and
   * hashCode, so changing it makes the model differ from its earlier version.
   */
  @Override
  public InputTextModel_ layoutRes(int layoutRes) {
    onMutation();
    super.setLayoutRes(layoutRes);
    return this;
  }

  /**
   * Runs before the holder is bound. If any compared field changed after addTo, the current hash
   * no longer matches the recorded one and the check fails with this message at the given
   * position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final InputTextModel.RowHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so a listener or bind step that changes the
   * model is caught here with the bind-time message.
   */
  @Override
  public void handlePostBind(final InputTextModel.RowHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Setting a framework listener counts as a mutation too, so it must happen before the model is
   * added, just like the field setters.
   */
  @Override
  public InputTextModel_ onBind(OnModelBoundListener<InputTextModel_, InputTextModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputTextModel_ onUnbind(OnModelUnboundListener<InputTextModel_, InputTextModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputTextModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InputTextModel_, InputTextModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public InputTextModel_ onVisibilityChanged(OnModelVisibilityChangedListener<InputTextModel_, InputTextModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The attached listener hears the new state first, and the base class handler runs afterwards.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, InputTextModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InputTextModel.RowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Each id overload only narrows the return type to InputTextModel_, so a chain can go on to this
   * class's setters; EpoxyModel computes the id itself.
   */
  @Override
  public InputTextModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public InputTextModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InputTextModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InputTextModel_ id(@Nullable CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public InputTextModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public InputTextModel_ id(@Nullable Number... ids2) {
    super.id(ids2);
    return this;
  }

  /**
   * Delegates to EpoxyModel.layout and returns this type. It is separate from layoutRes(int),
   * whose value equals compares at the end.
   */
  @Override
  public InputTextModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public InputTextModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public InputTextModel_ show() {
    super.show();
    return this;
  }

  @Override
  public InputTextModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InputTextModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * super.equals covers base class state first. The four framework listeners then match only on
   * whether each is null, so two models that differ only by a new lambda for one of them still
   * compare equal. The row listeners are compared with their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InputTextModel_)) return false;
    if (!super.equals(o)) return false;
    InputTextModel_ that = (InputTextModel_) o;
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
    // InputTextField.equals decides this step, so what that class compares determines whether two
    // otherwise equal rows count as the same.
    if (field != null ? !field.equals(that.field) : that.field != null) {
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
    if (onInputValidationListener != null ? !onInputValidationListener.equals(that.onInputValidationListener) : that.onInputValidationListener != null) {
      return false;
    }
    if (onLoseFocusListener != null ? !onLoseFocusListener.equals(that.onLoseFocusListener) : that.onLoseFocusListener != null) {
      return false;
    }
    // The layout value is compared last, as a plain int.
    return getLayoutRes() == that.getLayoutRes();
  }

  /**
   * Follows equals field by field so equal models hash alike. Each framework listener adds 1 when
   * set and 0 when null before the next multiply by 31. For example, two different bound-listener
   * lambdas both add 1 and leave the hash unchanged.
   */
  @Override
  public int hashCode() {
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
    result = 31 * result + (onFocusListener != null ? onFocusListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValidationListener != null ? onInputValidationListener.hashCode() : 0);
    result = 31 * result + (onLoseFocusListener != null ? onLoseFocusListener.hashCode() : 0);
    // The raw layout int is the final term, so changing only layoutRes changes the hash that bind
    // validation compares.
    result = 31 * result + getLayoutRes();
    return result;
  }

  /**
   * Leaves out the four framework listeners and appends the base class text after the closing
   * brace.
   */
  @Override
  public String toString() {
    return "InputTextModel_{"
        + "inputRowId=" + inputRowId
        + ", screen=" + screen
        + ", field=" + field
        + ", onClickListener=" + onClickListener
        + ", onKeyListener=" + onKeyListener
        + ", onFocusListener=" + onFocusListener
        + ", onValueChangedListener=" + onValueChangedListener
        + ", onInputValidationListener=" + onInputValidationListener
        + ", onLoseFocusListener=" + onLoseFocusListener
        + ", layoutRes=" + getLayoutRes()
        + "}"
        + super.toString();
  }

  /**
   * Nulls every listener and row value and sets the layout to 0 before super.reset, so nothing
   * from an earlier configuration carries into the next one. Unlike the setters, it makes no
   * onMutation call.
   */
  @Override
  public InputTextModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    inputRowId = null;
    screen = null;
    field = null;
    onClickListener = null;
    onKeyListener = null;
    onFocusListener = null;
    onValueChangedListener = null;
    onInputValidationListener = null;
    onLoseFocusListener = null;
    layoutRes(0);
    super.reset();
    return this;
  }
}
