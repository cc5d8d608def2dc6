/*
 * Generated Epoxy model for an image input row: it extends ImageInputRowModel with chained setters
 * that store the row data, the click, pick-image and drag-handle listeners, and four lifecycle
 * listeners, each returning this so calls can be chained. The bind, unbind and visibility
 * overrides run the stored lifecycle listener, when set, alongside the inherited behaviour. equals
 * and hashCode fold in the row and listener state, so two models with the same content compare
 * equal. F1 sets all of that state back to null.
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
import com.garnelor.functionalscreen.model.ImageInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

public class ImageInputRowModel_ extends ImageInputRowModel implements GeneratedModel<ImageInputRowModel.RowHolder>, ImageInputRowModelBuilder {
  /**
   * Lifecycle listeners are set through onBind, onUnbind, onVisibilityChanged and
   * onVisibilityStateChanged. Each stays null until it is set and is nulled again by F1.
   */
  private OnModelBoundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * A fresh RowHolder is returned on every call; this model never hands out a stored holder.
   */
  @Override
  protected ImageInputRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new ImageInputRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(ImageInputRowModel.RowHolder holder, int position) {
    // The bound listener runs first, and only then is M1 given the position and a message naming a
    // change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ImageInputRowModel.RowHolder view,
      int position) {
    // Only M1 runs here, with its own message; the bound listener is invoked from T, not from this
    // overload.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ImageInputRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ImageInputRowModel_ id(long id) {
    // The super call is required because q1 is overridden below to call id(long). An unqualified
    // call would bounce between the two without end, and the same holds for every id and layout
    // overload.
    super.id(id);
    return this;
  }

  @Override
  public ImageInputRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImageInputRowModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImageInputRowModel_ id(@androidx.annotation.Nullable CharSequence key1,
      long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public ImageInputRowModel_ id(@androidx.annotation.Nullable CharSequence key1,
      @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public ImageInputRowModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ImageInputRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImageInputRowModel_ onBind(
      OnModelBoundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener) {
    // Every setter calls A1 before it writes its field, in that order. A new setter should follow
    // the same pattern.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Get onClickListener.
   *
   * @return The current value associated with onClickListener.
   */
  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public ImageInputRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  /**
   * Get onDragHandleTouchListener.
   *
   * @return The current value associated with onDragHandleTouchListener.
   */
  public @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener() {
    // Unlike the click and pick-image listeners, the drag-handle listener lives in the superclass
    // and is reached only through its getter and setter.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public ImageInputRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  /**
   * Get onPickImageListener.
   *
   * @return The current value associated with onPickImageListener.
   */
  public OnPickImageListener onPickImageListener() {
    return this.onPickImageListener;
  }

  @Override
  public ImageInputRowModel_ onPickImageListener(OnPickImageListener onPickImageListener) {
    onMutation();
    this.onPickImageListener = onPickImageListener;
    return this;
  }

  @Override
  public ImageInputRowModel_ onUnbind(
      OnModelUnboundListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageInputRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener)
       {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ImageInputRowModel.RowHolder holder) {
    // When set, the listener receives the values before the inherited D1 runs with the same
    // arguments. E1 below follows the same order.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public ImageInputRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageInputRowModel_, ImageInputRowModel.RowHolder> listener)
       {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ImageInputRowModel.RowHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public ImageInputRowModel_ reset() {
    // Every builder-set field is nulled, including the inherited drag-handle listener, before
    // super.reset() runs. A field added later must also be cleared here, or it would keep its value
    // after F1.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    onPickImageListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  /**
   * Get row.
   *
   * @return The current value associated with row.
   */
  public ImageInputRow row() {
    return this.row;
  }

  @Override
  public ImageInputRowModel_ row(ImageInputRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public ImageInputRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ImageInputRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The inherited c1 runs first, then d1 with the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public ImageInputRowModel_ spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ImageInputRowModel_)) return false;
    if (!super.equals(o)) return false;
    ImageInputRowModel_ that = (ImageInputRowModel_) o;
    // The lifecycle listeners count only by whether they are set. Two models holding different
    // non-null bound listeners still compare equal.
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
    // row, onClickListener and onPickImageListener are compared with their own equals, so swapping
    // in an unequal instance makes the models unequal.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onPickImageListener != null ? !onPickImageListener.equals(that.onPickImageListener) : that.onPickImageListener != null) {
      return false;
    }
    // Like the lifecycle listeners, the drag-handle listener is compared only by whether it is
    // null.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike. Each step is 31 * result plus a term, where
    // null-only fields add 1 or 0. For example, with super.hashCode() of 0 and only the bound
    // listener set, the first step gives 31 * 0 + 1 = 1 and the next gives 31 * 1 + 0 = 31.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onPickImageListener != null ? onPickImageListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }






  @Override
  public String toString() {
    // Only the row and the three content listeners are listed, not the lifecycle listeners. The
    // superclass string is appended after the closing brace.
    return "ImageInputRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", onPickImageListener=" + onPickImageListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + "}"
        + super.toString();
  }




  @Override
  public void unbind(ImageInputRowModel.RowHolder holder) {
    // Unlike T, the inherited L1 runs before the unbound listener, so the listener sees the holder
    // after the inherited unbind.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }
}
