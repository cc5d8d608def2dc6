/*
 * Extends ImagesInputRowModel with chainable setters for the row data, the click, pick-image,
 * clear-image and drag-handle touch listeners, and four Epoxy lifecycle listeners, each returning
 * this. Every setter calls A1 before it writes its field. Bind, unbind and visibility callbacks
 * pass the model and holder to the matching stored listener when one is set. The identity and
 * layout methods and their short-named overrides forward to each other so both entry points reach
 * the same super method once, and equals, hashCode and toString cover the fields set here.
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
import com.garnelor.functionalscreen.model.ImagesInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener;

/**
 * Covariant return types let one set of methods satisfy both the GeneratedModel contract over
 * RowHolder and the ImagesInputRowModelBuilder interface while still returning this concrete type.
 */
public class ImagesInputRowModel_ extends ImagesInputRowModel implements GeneratedModel<ImagesInputRowModel.RowHolder>, ImagesInputRowModelBuilder {
  /**
   * The four lifecycle listeners are compared by equals and hashCode only by whether they are
   * null, so swapping one non-null listener for another does not make two models unequal.
   */
  private OnModelBoundListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Returns whatever setRow last stored, or null after F1.
   */
  public ImagesInputRow row() {
    return row;
  }

  @Override
  public ImagesInputRowModel_ row(ImagesInputRow row) {
    // Every setter in this class calls A1 first and only then assigns, for the row, all listeners
    // and the drag-handle touch listener alike.
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public ImagesInputRowModel_ show() {
    // Overrides that only call super and return this keep the ImagesInputRowModel_ type for
    // chained calls.
    super.show();
    return this;
  }

  @Override
  public ImagesInputRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImagesInputRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(ImagesInputRowModel.RowHolder holder) {
    // Base unbind runs before the unbound listener is told, the reverse of the bind and visibility
    // callbacks, where the listener comes first.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  protected ImagesInputRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Creates a fresh RowHolder on each call; nothing is cached on the model.
    return new ImagesInputRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(ImagesInputRowModel.RowHolder object, int position) {
    // The bound listener gets the model, holder and position before M1 is called with the
    // bind-time change message and that same position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.c1 runs before d1 with the same controller; keep that order if either call changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ImagesInputRowModel.RowHolder object,
      int position) {
    // Both holder arguments are ignored; only the position goes to M1, with the message about
    // changes between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ImagesInputRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ImagesInputRowModel_ id(long id) {
    // Calls super.q1, not this.q1, because this class overrides q1 to call id; calling this.q1
    // here would recurse until the stack overflowed.
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Row and the click, pick and clear listeners are compared null-safely with their own equals;
    // the lifecycle listeners and the drag-handle touch listener only by nullness. Example: two
    // models with equal rows and the same click listener, each holding a different non-null bound
    // listener, are equal.
    if (o == this) return true;
    if (!(o instanceof ImagesInputRowModel_)) return false;
    if (!super.equals(o)) return false;
    ImagesInputRowModel_ that = (ImagesInputRowModel_) o;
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
    if (onPickImageListener != null ? !onPickImageListener.equals(that.onPickImageListener) : that.onPickImageListener != null) {
      return false;
    }
    if (onClearImageListener != null ? !onClearImageListener.equals(that.onClearImageListener) : that.onClearImageListener != null) {
      return false;
    }
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public ImagesInputRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImagesInputRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImagesInputRowModel_ id(@Nullable CharSequence key, long longKey) {
    super.id(key, longKey);
    return this;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: nullness-only fields add 1 or 0, the others their hashCode, multiplying by
    // 31 at each step. Example: with a super hash of 0 and only a bound listener set, the first
    // step gives 1 and eight more steps give 31^8, wrapped as int.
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
  public ImagesInputRowModel_ id(@Nullable CharSequence key1,
      @Nullable CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public ImagesInputRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public ImagesInputRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImagesInputRowModel_ onBind(
      OnModelBoundListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  public OnClearImageListener onClearImageListener() {
    return onClearImageListener;
  }

  @Override
  public ImagesInputRowModel_ onClearImageListener(
      OnClearImageListener onClearImageListener) {
    onMutation();
    this.onClearImageListener = onClearImageListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public ImagesInputRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }


  /**
   * Reads, through the base getter, the same value that setOnTouchListener2 writes.
   */
  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }


  @Override
  public ImagesInputRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable
      View.OnTouchListener onTouchListener) {
    onMutation();
    // Whatever the method name, the value is stored as the base class's drag-handle touch
    // listener, which equals and hashCode compare only by nullness.
    super.setOnDragHandleTouchListener(onTouchListener);
    return this;
  }


  public OnPickImageListener onPickImageListener() {
    return onPickImageListener;
  }


  @Override
  public ImagesInputRowModel_ onPickImageListener(
      OnPickImageListener onPickImageListener) {
    onMutation();
    this.onPickImageListener = onPickImageListener;
    return this;
  }

  @Override
  public String toString() {
    // The base toString output is appended after the closing brace of this model's own fields.
    return "ImagesInputRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onPickImageListener=" + onPickImageListener +
        ", onClearImageListener=" + onClearImageListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }


  @Override
  public ImagesInputRowModel_ onUnbind(
      OnModelUnboundListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }


  @Override
  public ImagesInputRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, ImagesInputRowModel.RowHolder object) {
    // The visibility-changed listener gets the model, the holder and both the percentage and pixel
    // sizes before the base D1 runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ImagesInputRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImagesInputRowModel_, ImagesInputRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }


  @Override
  public void onVisibilityStateChanged(int visibilityState, ImagesInputRowModel.RowHolder object) {
    // The state listener is told before super.E1 handles the same state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ImagesInputRowModel_ reset() {
    // Clears every field this class sets, including the drag-handle listener through the base
    // setter, then lets super.F1 reset the rest; unlike the setters, it does not call A1.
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
