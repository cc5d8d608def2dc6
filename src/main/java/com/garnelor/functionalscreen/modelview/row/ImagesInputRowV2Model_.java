/*
 * An Epoxy list model for an image-input row, adding chained setters, per-model lifecycle
 * callbacks and change detection to ImagesInputRowV2Model. Every setter calls onMutation before
 * writing, and addTo records the model's state so that handlePreBind and handlePostBind can reject
 * changes made after it was added. equals and hashCode decide when Epoxy treats a new model as
 * different and rebinds the row. The four Epoxy callbacks and the drag-handle listener count only
 * by whether they are set. The row data and the click, pick and clear listeners are compared by
 * their own equals.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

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
import com.garnelor.functionalscreen.model.ImagesInputRowV2;
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

public class ImagesInputRowV2Model_ extends ImagesInputRowV2Model implements GeneratedModel<ImagesInputRowV2Model.RowHolder>, ImagesInputRowV2ModelBuilder {
  /**
   * Optional callback run after each bind, before the post-bind state check.
   */
  private OnModelBoundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ImagesInputRowV2 row() {
    return row;
  }

  @Override
  public ImagesInputRowV2Model_ row(ImagesInputRowV2 row) {
    // onMutation runs before the write so that Epoxy can reject a change to a model already added
    // to a controller.
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ show() {
    super.show();
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void unbind(ImagesInputRowV2Model.RowHolder holder) {
    // The superclass unbinds first, so the unbound listener sees the holder after that cleanup.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  protected ImagesInputRowV2Model.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new ImagesInputRowV2Model.RowHolder();
  }

  @Override
  public void handlePostBind(ImagesInputRowV2Model.RowHolder holder, int position) {
    // Reads the field once into a local, so the null check and the call use the same listener.
    OnModelBoundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that changes the model during bind makes this
    // check fail.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when it joins the controller, which the pre-bind and post-bind
    // checks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ImagesInputRowV2Model.RowHolder object, int position) {
    // Checks that nothing changed between addTo and this bind, such as a setter called after the
    // model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ImagesInputRowV2Model_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ImagesInputRowV2Model_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ImagesInputRowV2Model_ that = (ImagesInputRowV2Model_) o;
    // These listeners count only by being set or not, so replacing one instance with another does
    // not make two models unequal or cause a rebind.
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
    // Row data and the click, pick and clear listeners are compared with their own equals, so two
    // new lambda instances usually make the models unequal.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onPickImageListener != null ? !onPickImageListener.equals(that.onPickImageListener) : that.onPickImageListener != null) {
      return false;
    }
    if (onClearImageListener != null ? !onClearImageListener.equals(that.onClearImageListener) : that.onClearImageListener != null) {
      return false;
    }
    // The drag-handle listener, stored in the superclass, is compared only by whether it is null,
    // like the Epoxy callbacks.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }

    return true;
  }

  @Override
  public ImagesInputRowV2Model_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ id(@Nullable CharSequence id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public int hashCode() {
    // Mirrors equals term by term, so equal models always get equal hashes. For example, two
    // models that differ only in which non-null drag-handle listener they hold both add 1 at the
    // last step and get the same result.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onPickImageListener != null ? onPickImageListener.hashCode() : 0);
    result = 31 * result + (onClearImageListener != null ? onClearImageListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public ImagesInputRowV2Model_ id(@Nullable CharSequence id1, @Nullable CharSequence... id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public ImagesInputRowV2Model_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImagesInputRowV2Model_ onBind(OnModelBoundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelBoundListener) {
    // Setting a callback counts as a mutation, because whether it is set takes part in equals and
    // hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  public OnClearImageListener onClearImageListener() {
    return onClearImageListener;
  }

  @Override
  public ImagesInputRowV2Model_ onClearImageListener(OnClearImageListener onClearImageListener) {
    onMutation();
    this.onClearImageListener = onClearImageListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public ImagesInputRowV2Model_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }


  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // Reads the listener from the superclass, since this model keeps no copy of its own.
    return super.getOnDragHandleTouchListener();
  }


  @Override
  public ImagesInputRowV2Model_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    // Stored through the superclass updater rather than a field here, and the value is read back
    // with getOnDragHandleTouchListener.
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }


  public OnPickImageListener onPickImageListener() {
    return onPickImageListener;
  }


  @Override
  public ImagesInputRowV2Model_ onPickImageListener(OnPickImageListener onPickImageListener) {
    onMutation();
    this.onPickImageListener = onPickImageListener;
    return this;
  }

  @Override
  public String toString() {
    // Lists this model's fields first and then appends the superclass string.
    return "ImagesInputRowV2Model_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onPickImageListener=" + onPickImageListener +
        ", onClearImageListener=" + onClearImageListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }


  @Override
  public ImagesInputRowV2Model_ onUnbind(OnModelUnboundListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }


  @Override
  public ImagesInputRowV2Model_ onVisibilityChanged(OnModelVisibilityChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, ImagesInputRowV2Model.RowHolder object) {
    // The optional listener hears the visibility change before the superclass handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ImagesInputRowV2Model_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImagesInputRowV2Model_, ImagesInputRowV2Model.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }


  @Override
  public void onVisibilityStateChanged(int visibilityState, ImagesInputRowV2Model.RowHolder object) {
    // As with onVisibilityChanged, the external listener runs before the superclass.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ImagesInputRowV2Model_ reset() {
    // Clears the callbacks and row data and then lets the superclass reset its own state, so a
    // reused model starts empty. The drag-handle listener is cleared through the same superclass
    // updater the setter uses.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    onPickImageListener = null;
    onClearImageListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }
}
