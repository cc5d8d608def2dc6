/*
 * Builds one password input row for an Epoxy list by holding its field data, row id, screen text
 * and input listeners from InputPasswordModel, plus four Epoxy lifecycle listeners that live only
 * here. Every attribute setter calls onMutation() before assigning and returns this, so callers can chain
 * the methods of InputPasswordModelBuilder on the concrete type. Bind, unbind and visibility
 * callbacks forward to the matching listener when one is set and always pass on to the superclass.
 * equals, hashCode and toString all read the same attribute set. F1 clears that set back to nulls
 * and a zero layout resource.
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
import com.garnelor.functionalscreen.model.InputPasswordField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener;
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener;
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class InputPasswordModel_ extends InputPasswordModel implements GeneratedModel<InputPasswordModel.RowHolder>, InputPasswordModelBuilder {
  /**
   * The four lifecycle listeners are stored only in this class; equals and hashCode look only at
   * whether each one is set, never at which object it is.
   */
  private OnModelBoundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelBoundListener;
  private OnModelUnboundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityChangedListener;

  // Unbinds the holder, then notifies the unbound listener.
  @Override
  public void unbind(InputPasswordModel.RowHolder holder) {
    // super.L1 runs before the listener, so the unbound listener sees the holder after the
    // superclass has finished with it.
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  protected InputPasswordModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // A new RowHolder is created on every call, so no holder instance is shared between models.
    return new InputPasswordModel.RowHolder();
  }

  public InputPasswordField field() {
    return field;
  }

  @Override
  public InputPasswordModel_ field(InputPasswordField field) {
    // Like every attribute setter in this class, onMutation() runs before the field changes, and the same
    // instance comes back so further setters can chain.
    onMutation();
    this.field = field;
    return this;
  }

  // Notifies the bound listener, then checks that the model was not changed during binding.
  @Override
  public void handlePostBind(InputPasswordModel.RowHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    // M1 is called after the listener, so any change the bound listener makes to the model happens
    // before this check with the bind-call message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      InputPasswordModel.RowHolder previouslyBoundModel, int position) {
    // The holder arguments are not used; only the add-to-bind message and the position go to M1.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public InputPasswordModel_ hide() {
    // This and the id, key and ids overrides below wrap the superclass call and return this typed
    // as InputPasswordModel_, so builder chains keep the concrete type.
    super.hide();
    return this;
  }

  @Override
  public InputPasswordModel_ id(long id) {
    // id(long) calls super.q1 directly, while the q1 override further down calls id, so the
    // delegation runs one way and never loops.
    super.id(id);
    return this;
  }

  @Override
  public InputPasswordModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InputPasswordModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InputPasswordModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InputPasswordModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public InputPasswordModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public InputPasswordModel_ inputRowId(String inputRowId) {
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return this.inputRowId;
  }

  @Override
  public InputPasswordModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public int getLayoutResource(){
    return super.getLayoutRes();
  }

  @Override
  public InputPasswordModel_ layoutRes(int layoutRes) {
    onMutation();
    super.setLayoutRes(layoutRes);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The controller is given to super.c1 first and then to d1, in that order.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public InputPasswordModel_ onBind(
      OnModelBoundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelBoundListener) {
    onMutation();
    // T invokes this listener on every bind with the adapter position; passing null stops the
    // callback.
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public InputPasswordModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InputPasswordModel_)) return false;
    // Both objects must be InputPasswordModel_ and the superclass must agree before any field here
    // is compared.
    if (!super.equals(o)) return false;
    InputPasswordModel_ that = (InputPasswordModel_) o;
    // Lifecycle listeners are compared only by whether they are null, so two models whose bound
    // listeners are different objects but otherwise match are still equal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    // Row id, screen, field and the six input listeners are compared with their own equals, with
    // null equal only to null.
    if (inputRowId != null ? !inputRowId.equals(that.inputRowId) : that.inputRowId != null) return false;
    if (screen != null ? !screen.equals(that.screen) : that.screen != null) return false;
    if (field != null ? !field.equals(that.field) : that.field != null) return false;
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) return false;
    if (onKeyListener != null ? !onKeyListener.equals(that.onKeyListener) : that.onKeyListener != null) return false;
    if (onFocusListener != null ? !onFocusListener.equals(that.onFocusListener) : that.onFocusListener != null) return false;
    if (onValueChangedListener != null ? !onValueChangedListener.equals(that.onValueChangedListener) : that.onValueChangedListener != null) return false;
    if (onInputValidationListener != null ? !onInputValidationListener.equals(that.onInputValidationListener) : that.onInputValidationListener != null) return false;
    if (onLoseFocusListener != null ? !onLoseFocusListener.equals(that.onLoseFocusListener) : that.onLoseFocusListener != null) return false;
    // The layout resource is compared as a plain int last.
    return getLayoutRes() == that.getLayoutRes();
  }

  @Override
  public InputPasswordModel_ onFocusListener(OnFocusListener onFocusListener) {
    onMutation();
    this.onFocusListener = onFocusListener;
    return this;
  }

  public OnFocusListener onFocusListener() {
    return this.onFocusListener;
  }

  @Override
  public InputPasswordModel_ onInputValidationListener(
      OnInputValidationListener onInputValidationListener) {
    onMutation();
    this.onInputValidationListener = onInputValidationListener;
    return this;
  }

  @Override
  public int hashCode() {
    // Starting from super.hashCode(), each step computes result = 31 * result + term, in the same
    // field order as equals, so equal models always hash alike.
    int result = super.hashCode();
    // A set lifecycle listener adds 1 and an unset one adds 0, so replacing one listener with
    // another leaves the hash unchanged, which matches equals.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (screen != null ? screen.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onKeyListener != null ? onKeyListener.hashCode() : 0);
    result = 31 * result + (onFocusListener != null ? onFocusListener.hashCode() : 0);
    result = 31 * result + (onValueChangedListener != null ? onValueChangedListener.hashCode() : 0);
    result = 31 * result + (onInputValidationListener != null ? onInputValidationListener.hashCode() : 0);
    result = 31 * result + (onLoseFocusListener != null ? onLoseFocusListener.hashCode() : 0);
    result = 31 * result + getLayoutRes();
    return result;
  }

  public OnInputValidationListener onInputValidationListener() {
    return this.onInputValidationListener;
  }

  @Override
  public InputPasswordModel_ onKeyListener(OnKeyListener onKeyListener) {
    onMutation();
    this.onKeyListener = onKeyListener;
    return this;
  }


  public OnKeyListener onKeyListener() {
    return this.onKeyListener;
  }

  @Override
  public InputPasswordModel_ onLoseFocusListener(OnLoseFocusListener onLoseFocusListener) {
    onMutation();
    this.onLoseFocusListener = onLoseFocusListener;
    return this;
  }

  public OnLoseFocusListener onLoseFocusListener() {
    return this.onLoseFocusListener;
  }

  @Override
  public InputPasswordModel_ onUnbind(
      OnModelUnboundListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public InputPasswordModel_ onValueChangedListener(OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  public OnValueChangedListener onValueChangedListener() {
    return this.onValueChangedListener;
  }


  @Override
  public InputPasswordModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }


  // Notifies the visibility listener before the default handling.
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, InputPasswordModel.RowHolder holder) {
    if (onModelVisibilityChangedListener != null) {
      // The listener receives the raw visible percentages and pixel sizes before super.D1 handles
      // them.
      onModelVisibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }


  @Override
  public InputPasswordModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputPasswordModel_, InputPasswordModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }


  // Notifies the visibility state listener before the default handling.
  @Override
  public void onVisibilityStateChanged(int visibilityState, InputPasswordModel.RowHolder holder) {
    if (onModelVisibilityStateChangedListener != null) {
      // The state value passes to the listener unchanged, and super.E1 still runs whether or not a
      // listener is set.
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public String toString() {
    // Prints the row attributes and layout resource, then appends super.toString(); the four
    // lifecycle listeners are left out.
    return "InputPasswordModel_{" +
        "inputRowId=" + inputRowId +
        ", screen=" + screen +
        ", field=" + field +
        ", onClickListener=" + onClickListener +
        ", onKeyListener=" + onKeyListener +
        ", onFocusListener=" + onFocusListener +
        ", onValueChangedListener=" + onValueChangedListener +
        ", onInputValidationListener=" + onInputValidationListener +
        ", onLoseFocusListener=" + onLoseFocusListener +
        ", layoutRes=" + getLayoutRes() +
        "}" + super.toString();
  }


  // Clears all attributes and listeners of this model.
  @Override
  public InputPasswordModel_ reset() {
    // All listeners and attributes become null here, so afterwards equals treats this model like
    // any other freshly cleared instance.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    inputRowId = null;
    screen = null;
    field = null;
    onClickListener = null;
    onKeyListener = null;
    onFocusListener = null;
    onValueChangedListener = null;
    onInputValidationListener = null;
    onLoseFocusListener = null;
    // The layout resource is reset to 0 through setLayoutRes, the same value hashCode then adds as
    // its last term.
    super.setLayoutRes(0);
    super.reset();
    return this;
  }


  @Override
  public InputPasswordModel_ screen(String screen) {
    // The argument is stored in screen, which getScreen returns and toString prints as screen=.
    onMutation();
    this.screen = screen;
    return this;
  }

  public String screen() {
    return this.screen;
  }

  @Override
  public InputPasswordModel_ show() {
    // H1 and I1 below wrap the superclass call and return this so the chain keeps the concrete
    // type.
    super.show();
    return this;
  }


  @Override
  public InputPasswordModel_ show(boolean shown) {
    super.show(shown);
    return this;
  }

  @Override
  public InputPasswordModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }
}
