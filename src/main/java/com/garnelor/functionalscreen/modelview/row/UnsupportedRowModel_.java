/*
 * Epoxy model that extends UnsupportedRowModel with chainable setters for the Row, the click
 * listener, the drag-handle touch listener, ids, layout and optional bind, unbind and visibility
 * callbacks. Every setter that changes state calls onMutation first, and addTo registers the model
 * with a controller and debug validation, so handlePreBind and handlePostBind can report changes
 * made after adding or during a bind. The lifecycle hooks run the stored callbacks around the
 * superclass behavior. equals and hashCode decide when Epoxy treats two versions of the model as
 * different, and reset clears every field before delegating.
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
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class UnsupportedRowModel_ extends UnsupportedRowModel implements GeneratedModel<UnsupportedRowModel.RowHolder>, UnsupportedRowModelBuilder {
  /**
   * Optional callbacks set through the with*Listener methods, where null means none; equals and
   * hashCode look only at whether each one is null, never at which instance it is.
   */
  private OnModelBoundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final UnsupportedRowModel.RowHolder object) {
    // The external visibility callback runs before the superclass handler, so it sees the holder
    // before any superclass reaction.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public UnsupportedRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener) {
    // onMutation must come before the assignment so Epoxy can catch a change to a model that is
    // already added to a controller.
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, UnsupportedRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
     // Same order as onVisibilityChanged: the listener first, then the superclass handler.
     super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public UnsupportedRowModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    // The drag-handle listener is stored in the superclass, so it can only be cleared through
    // updateOnDragHandleTouchListener.
    super.setOnDragHandleTouchListener(null);
    // The superclass reset runs last, after this class has cleared its own fields.
    super.reset();
    return this;
  }

  public Row row() {
    return row;
  }

  @Override
  public UnsupportedRowModel_ row(Row row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public UnsupportedRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public UnsupportedRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public UnsupportedRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }


  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The superclass adds the model first; then debug validation records its state so the pre-bind
    // and post-bind checks can compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;

    if (!(o instanceof UnsupportedRowModel_)) return false;
    if (!super.equals(o)) return false;
    UnsupportedRowModel_ that = (UnsupportedRowModel_) o;
    // A null and a non-null listener count as different, but two different non-null listeners
    // count as equal, so swapping one callback for another does not by itself make the model look
    // changed.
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
    // The row and click listener are compared by their own equals, so a new Row that compares
    // unequal makes the model differ.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    // The drag-handle listener follows the same null-only rule as the callback listeners.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0. For example, with base hash h and only the bound
    // listener set, this step gives 31*h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }

  @Override
  protected UnsupportedRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new UnsupportedRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(UnsupportedRowModel.RowHolder holder, int position) {
    // Read into a local once so the null check and the call use the same reference.
    OnModelBoundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that changes the model during binding is
    // reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, UnsupportedRowModel.RowHolder object, int position) {
    // Checks before any binding that the model was not changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public UnsupportedRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(long id) {
    // Calls super.id, not id, because the id overrides below forward back to these with* methods
    // and would recurse.
    super.id(id);
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(@Nullable CharSequence arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(@Nullable CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(@Nullable CharSequence arg0,
      @Nullable CharSequence... arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public UnsupportedRowModel_ id(@Nullable Number... arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public UnsupportedRowModel_ layout(@LayoutRes int arg0) {
    // Uses super.layout for the same reason: layout here forwards back to withLayout.
    super.layout(arg0);
    return this;
  }








  @Override
  public UnsupportedRowModel_ onBind(
      OnModelBoundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public String toString() {
    // Prints the row and both listeners, followed by the superclass description.
    return "UnsupportedRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + "}"
        + super.toString();
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public UnsupportedRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // Reads the value kept by the superclass, the same value that equals and hashCode check.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public UnsupportedRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    // Writes through the superclass because the field is stored there.
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  @Override
  public UnsupportedRowModel_ onUnbind(
      OnModelUnboundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(UnsupportedRowModel.RowHolder object) {
    // Unlike the visibility hooks, the superclass unbinds first and the unbound listener runs
    // after it.
    super.unbind(object);
    OnModelUnboundListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public UnsupportedRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<UnsupportedRowModel_, UnsupportedRowModel.RowHolder> listener) {
    // The visibility-change listener also takes part in equals only by being null or not.
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }
}
