/*
 * Extends RichOptionInputModel with chained setters, lifecycle listener hooks and value-based
 * equality, so an Epoxy controller can diff and bind a rich option row. Each setter calls
 * onMutation before writing, which lets Epoxy reject changes made once the model has been added to
 * a controller. addTo records the model's hashCode, and handlePreBind and handlePostBind check it
 * at bind time. The four Epoxy lifecycle listeners live here and are fired from unbind,
 * handlePostBind and the visibility callbacks. The tag, field, inputRowId and the three row
 * listeners belong to the superclass, and equals, hashCode, toString and reset must all cover that
 * same set.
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
import com.garnelor.functionalscreen.model.RichOptionField;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener;
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener;

public class RichOptionInputModel_ extends RichOptionInputModel
    implements GeneratedModel<RichOptionInputModel.RowHolder>, RichOptionInputModelBuilder {
  /**
   * Optional hook run after each bind; only whether it is set, not which instance it is, counts in
   * equals and hashCode.
   */
  private OnModelBoundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(RichOptionInputModel.RowHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  protected RichOptionInputModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new RichOptionInputModel.RowHolder();
  }

  public RichOptionField field() {
    return field;
  }

  @Override
  public RichOptionInputModel_ field(RichOptionField field) {
    onMutation();
    this.field = field;
    return this;
  }

  @Override
  public void handlePostBind(RichOptionInputModel.RowHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final RichOptionInputModel.RowHolder object, final int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public RichOptionInputModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public RichOptionInputModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RichOptionInputModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RichOptionInputModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RichOptionInputModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RichOptionInputModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RichOptionInputModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RichOptionInputModel_ inputRowId(String inputRowId) {
    onMutation();
    this.inputRowId = inputRowId;
    return this;
  }

  public String inputRowId() {
    return inputRowId;
  }

  @Override
  public RichOptionInputModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public RichOptionInputModel_ onBind(
      OnModelBoundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public RichOptionInputModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public RichOptionInputModel_ onInputSingleSelectedListener(
      OnInputSingleSelectedListener onInputSingleSelectedListener) {
    onMutation();
    this.onInputSingleSelectedListener = onInputSingleSelectedListener;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  public OnInputSingleSelectedListener onInputSingleSelectedListener() {
    return onInputSingleSelectedListener;
  }

  @Override
  public RichOptionInputModel_ onUnbind(
      OnModelUnboundListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public RichOptionInputModel_ onValueChangedListener(
      OnValueChangedListener onValueChangedListener) {
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RichOptionInputModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RichOptionInputModel_ that = (RichOptionInputModel_) o;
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
    if ((getSelectionType() != null ? !getSelectionType().equals(that.getSelectionType()) : that.getSelectionType() != null)) {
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

  public OnValueChangedListener onValueChangedListener() {
    return onValueChangedListener;
  }

  @Override
  public RichOptionInputModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, RichOptionInputModel.RowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public int hashCode() {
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

  @Override
  public RichOptionInputModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RichOptionInputModel_, RichOptionInputModel.RowHolder> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RichOptionInputModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }


  @Override
  public RichOptionInputModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setSelectionType(null);
    inputRowId = null;
    field = null;
    onClickListener = null;
    onValueChangedListener = null;
    onInputSingleSelectedListener = null;
    super.reset();
    return this;
  }

  @Override
  public RichOptionInputModel_ selectionType(@org.jetbrains.annotations.Nullable String label) {
    onMutation();
    super.setSelectionType(label);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public String selectionType() {
    return super.getSelectionType();
  }

  @Override
  public RichOptionInputModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RichOptionInputModel_ show(boolean shown) {
    super.show(shown);
    return this;
  }

  @Override
  public RichOptionInputModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }





  @Override
  public String toString() {
    return "RichOptionInputModel_{"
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
