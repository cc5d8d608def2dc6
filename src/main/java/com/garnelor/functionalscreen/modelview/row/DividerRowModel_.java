/*
 * Holds the state and callbacks for one divider row in an Epoxy list: a DividerRow, a click
 * listener, a drag-handle touch listener and four optional bound, unbound and visibility
 * listeners. Every setter calls A1 before it writes a field and returns this, so a caller can
 * chain calls and then hand the model to a controller. The lifecycle overrides (D1, E1, T, L1) run
 * the matching listener, when one is set, next to the superclass call. equals and hashCode compare
 * row and onClickListener by value but the other listeners only by whether they are set, and F1
 * clears all of them together.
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
import com.garnelor.functionalscreen.model.DividerRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class DividerRowModel_ extends DividerRowModel implements GeneratedModel<DividerRowModel.RowHolder>, DividerRowModelBuilder {
  /**
   * Passed this model, the holder and the adapter position from T, before M1 runs there.
   */
  private OnModelBoundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelBoundListener;
  private OnModelUnboundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onModelVisibilityChangedListener;

  /**
   * Runs the visibility-changed listener before super.D1, so the listener sees the values before
   * the superclass handles them; the listener gets both percentages first, then the two pixel
   * sizes.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DividerRowModel.RowHolder object) {
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DividerRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onVisibilityStateChanged) {
    // Every setter in this class calls A1 before assigning its field; keep that order when adding
    // a setter.
    onMutation();
    this.onModelVisibilityStateChangedListener = onVisibilityStateChanged;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DividerRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Nulls every listener and row field, including the drag-handle listener kept by the superclass,
   * then calls super.F1 and returns this so the cleared model can be set up again in one chain.
   */
  @Override
  public DividerRowModel_ reset() {
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    // row and onClickListener are not declared here; they are inherited from DividerRowModel.
    row = null;
    onClickListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  public DividerRow row() {
    return this.row;
  }

  @Override
  public DividerRowModel_ row(DividerRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public DividerRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DividerRowModel_ show(boolean hasStableIds) {
    super.show(hasStableIds);
    return this;
  }

  @Override
  public DividerRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Calls super.c1 first, then d1 with the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Listeners count only by presence: two models with different non-null bound listeners are still
   * equal, while row and onClickListener must match by their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DividerRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DividerRowModel_ that = (DividerRowModel_) o;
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
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    // Replacing one non-null touch listener with another does not by itself make two models
    // unequal.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public void unbind(DividerRowModel.RowHolder object) {
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Follows equals so that equal models hash alike: each listener adds 1 when set and 0 when not.
   * For example, with only the bound listener set and a super hash h, the first step gives 31h + 1
   * and each later field multiplies by 31 again.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }

  @Override
  protected DividerRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Makes a new, empty RowHolder on every call; nothing is reused.
    return new DividerRowModel.RowHolder();
  }

  /**
   * Runs the bound listener first, then passes M1 the position and a message about the model
   * changing during the bind.
   */
  @Override
  public void handlePostBind(DividerRowModel.RowHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }


  /**
   * Uses only the position; both holder arguments are ignored.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, DividerRowModel.RowHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public DividerRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DividerRowModel_ id(long id) {
    // Calls super.q1 and not q1, because q1 below returns withId(id); calling the local one would
    // make the two methods recurse without end.
    super.id(id);
    return this;
  }

  @Override
  public DividerRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DividerRowModel_ id(@Nullable CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }


  @Override
  public DividerRowModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }


  @Override
  public DividerRowModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  @Override
  public DividerRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }


  @Override
  public DividerRowModel_ onBind(
      OnModelBoundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public String toString() {
    // Prints row and both listeners, then the superclass text; the four lifecycle listeners are
    // left out.
    return "DividerRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + "}"
        + super.toString();
  }


  public OnClickListener onClickListener() {
    return this.onClickListener;
  }


  @Override
  public DividerRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // There is no field for this here; the value is read through the superclass getter.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public DividerRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    // Stores the listener in the superclass through setOnDragHandleTouchListener2; F1 clears it
    // through the same call.
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }


  @Override
  public DividerRowModel_ onUnbind(
      OnModelUnboundListener<DividerRowModel_, DividerRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public DividerRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DividerRowModel_, DividerRowModel.RowHolder> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener = onVisibilityChanged;
    return this;
  }
}
