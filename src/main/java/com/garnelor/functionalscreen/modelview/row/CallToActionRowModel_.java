/*
 * Extends CallToActionRowModel with a chainable builder that stores a row, a click listener, a
 * drag-handle touch listener and four lifecycle listeners, and passes Epoxy's bind, unbind and
 * visibility callbacks on to whichever listeners are set. Every setter calls onMutation before it
 * writes, so Epoxy's checks catch a change made after the model was added to a controller.
 * handlePreBind and handlePostBind confirm that the state did not change between add and bind, or
 * during bind. The id, layout and visibility methods delegate to EpoxyModel and return this type,
 * so calls keep chaining.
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
import com.garnelor.functionalscreen.model.CallToActionRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class CallToActionRowModel_ extends CallToActionRowModel
    implements GeneratedModel<CallToActionRowModel.RowHolder>, CallToActionRowModelBuilder {
  /**
   * Optional callbacks, where null means none. equals and hashCode look only at whether each one
   * is set, so replacing one listener with another that is also non-null does not count as a model
   * change.
   */
  private OnModelBoundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * super.addTo registers the model first. addWithDebugValidation then records its state as the
   * baseline for the validate calls in handlePreBind and handlePostBind.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Epoxy calls this when a new view needs a holder. The holder type is the parent's RowHolder.
   */
  @Override
  protected CallToActionRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new CallToActionRowModel.RowHolder();
  }

  /**
   * The bound listener runs first, receiving the adapter position. The state check comes after it,
   * so a listener that changes the model during bind is reported with the message below.
   */
  @Override
  public void handlePostBind(CallToActionRowModel.RowHolder object, int index) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, index);
    }
    validateStateHasNotChangedSinceAdded(
        "The model was changed during the bind call.",
        index);
  }

  /**
   * This method only checks state. Its message points to a change made after addTo and before this
   * bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder item, CallToActionRowModel.RowHolder row, int index) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.",
        index);
  }

  /**
   * onMutation runs before the assignment, so setting a listener after the model was added is
   * caught the same way as any other field change.
   */
  @Override
  public CallToActionRowModel_ onBind(
      OnModelBoundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CallToActionRowModel_ onUnbind(
      OnModelUnboundListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CallToActionRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CallToActionRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CallToActionRowModel_, CallToActionRowModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener hears the event before the parent's own handling runs. The arguments are passed
   * in the listener's order: holder, height and width percentages, then height and width in
   * pixels.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CallToActionRowModel.RowHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, CallToActionRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * This uses the reverse order of bind: the parent unbinds first, so the unbound listener sees
   * the holder after the parent has finished with it.
   */
  @Override
  public void unbind(CallToActionRowModel.RowHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public CallToActionRowModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  @Override
  public CallToActionRowModel_ row(CallToActionRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  public CallToActionRow row() {
    return this.row;
  }

  @Override
  public CallToActionRowModel_ onClickListener(OnClickListener listener) {
    onMutation();
    this.onClickListener = listener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public CallToActionRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onTouchListener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public CallToActionRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CallToActionRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CallToActionRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CallToActionRowModel_ id(@Nullable CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public CallToActionRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... keys) {
    super.id(key, keys);
    return this;
  }

  @Override
  public CallToActionRowModel_ id(@Nullable Number... _ids) {
    super.id(_ids);
    return this;
  }

  @Override
  public CallToActionRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public CallToActionRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public CallToActionRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CallToActionRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CallToActionRowModel_ hide() {
    super.hide();
    return this;
  }









  @Override
  public String toString() {
    return "CallToActionRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + "}"
        + super.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CallToActionRowModel_)) return false;
    if (!super.equals(o)) return false;
    CallToActionRowModel_ that = (CallToActionRowModel_) o;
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
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    // The drag-handle listener is compared only by whether it is set, like the lifecycle
    // listeners.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }
}
