/*
 * Extends InputLabelModel with Epoxy lifecycle listeners, fluent setters and value-based equality
 * so the row can be built by chaining and compared in a list. Every setter calls A1 before writing
 * its field and then returns this. Binding passes through handlePreBind and handlePostBind, which
 * check that the model was not changed after it was added to the controller. Visibility callbacks
 * and L1 notify the matching listener around the superclass call. equals and hashCode compare the
 * data fields by value, but the four listeners only by whether each is set.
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
import com.garnelor.functionalscreen.model.InputLabelField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class InputLabelModel_ extends InputLabelModel
    implements GeneratedModel<InputLabelModel.RowHolder>, InputLabelModelBuilder {
  /**
   * Called from handlePostBind with the holder and adapter position; a null value means no
   * callback is made.
   */
  private OnModelBoundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelBoundListener;

  /**
   * Called from L1 only after the superclass has handled the holder.
   */
  private OnModelUnboundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelUnboundListener;

  private OnModelVisibilityChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityChangedListener;

  private OnModelVisibilityStateChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityStateChangedListener;

  @Override
  public InputLabelModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityStateChangedListener) {
    // A1 runs before the field is written, the same order used by every setter in this class.
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, InputLabelModel.RowHolder view) {
    // The listener sees the new state before the superclass does its own handling.
    if (onModelVisibilityStateChangedListener != null)  {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public InputLabelModel_ reset() {
    // The listener fields are private to this class, so they can only be cleared here. The data
    // fields are also nulled before super.F1 clears its own state.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    inputRowId = null;
    field = null;
    onClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public InputLabelModel_ show() {
    // Overridden only to narrow the return type so chained calls keep the subclass type.
    super.show();
    return this;
  }

  @Override
  public InputLabelModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public InputLabelModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass runs first, then d1 with the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(InputLabelModel.RowHolder holder) {
    super.unbind(holder);
    // Notified after super.L1, so the listener sees the holder once the superclass has handled it.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof InputLabelModel_)) {
      return false;
    }
    if (!super.equals(o)) {
       return false;
    }
    InputLabelModel_ that = (InputLabelModel_) o;
    // Listeners are compared by presence only. Two models that each hold a different bound
    // listener are still equal, but one with a listener and one without are not.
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
    // Null-safe checks: two null values count as equal, while null against a value does not.
    if (inputRowId != null ? !inputRowId.equals(that.inputRowId) : that.inputRowId != null) {
      return false;
    }
    if (field != null ? !field.equals(that.field) : that.field != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    return true;
  }

  @Override
  protected InputLabelModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Builds a fresh RowHolder on every call.
    return new InputLabelModel.RowHolder();
  }

  /**
   * A plain read: it does not call A1.
   */
  public InputLabelField field() {
    return field;
  }

  @Override
  public InputLabelModel_ field(InputLabelField field) {
    onMutation();
    this.field = field;
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener terms add 1 or 0 to match equals, so models that equals treats as the same always
    // hash the same. With only onModelBoundListener set, this step contributes 1.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (inputRowId != null ? inputRowId.hashCode() : 0);
    result = 31 * result + (field != null ? field.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public void handlePostBind(InputLabelModel.RowHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    // The listener runs before the check, so a change made inside the listener is reported with
    // the bind message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, InputLabelModel.RowHolder handler, int position) {
    // Catches changes made after the model was added but before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }


  @Override
  public InputLabelModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public InputLabelModel_ id(long id) {
    // Calls super.id rather than this.id, because id(long) here forwards to setIdLong, and calling
    // it would recurse without end.
    super.id(id);
    return this;
  }

  @Override
  public InputLabelModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public InputLabelModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public InputLabelModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public InputLabelModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys)
      {
    super.id(key, keys);
    return this;
  }


  @Override
  public InputLabelModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public InputLabelModel_ inputRowId(String inputRowId) {
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }


  public String inputRowId() {
    return inputRowId;
  }


  @Override
  public InputLabelModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    // Lists only the data fields, then appends super.toString(); the listeners are left out.
    return "InputLabelModel_{"
        + "inputRowId=" + inputRowId
        + ", field=" + field
        + ", onClickListener=" + onClickListener
        + "}"
        + super.toString();
  }


  @Override
  public InputLabelModel_ onBind(
      OnModelBoundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }


  @Override
  public InputLabelModel_ onClickListener(OnClickListener onClickListener) {
    // As with the other setters, A1 runs first and this is returned for chaining.
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public InputLabelModel_ onUnbind(
      OnModelUnboundListener<InputLabelModel_, InputLabelModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }


  @Override
  public InputLabelModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<InputLabelModel_, InputLabelModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight,
      final float percentVisibleWidth, final int visibleHeight, final int visibleWidth,
      InputLabelModel.RowHolder view) {
    if (onModelVisibilityChangedListener != null)  {
      // The listener receives the same four values the superclass gets, before the superclass
      // handles them.
      onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }
}
