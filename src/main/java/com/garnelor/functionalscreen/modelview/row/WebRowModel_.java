/*
 * Wraps WebRowModel as a chainable Epoxy model for one WebRow: each with... setter stores a value
 * and returns this, so a controller can build the row in a single expression. Four optional
 * lifecycle listeners are stored here and fired from the bind, unbind and visibility callbacks.
 * The row, click listener and drag-handle listener feed equals and hashCode, which Epoxy uses to
 * diff models. Setters that call onMutation, addTo and the pre- and post-bind checks work together
 * to catch a model being changed after it was added to a controller.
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
import com.garnelor.functionalscreen.model.WebRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class WebRowModel_ extends WebRowModel implements GeneratedModel<WebRowModel.RowHolder>, WebRowModelBuilder {
  /**
   * Optional hooks, each null until its with...Listener setter is called; equals and hashCode only
   * look at whether each one is set, never at which instance it is.
   */
  private OnModelBoundListener<WebRowModel_, WebRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WebRowModel_, WebRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<WebRowModel_, WebRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WebRowModel_, WebRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void onVisibilityChanged(float percentVisibleWidth, float percentVisibleHeight,
      int visibleWidth, int visibleHeight, WebRowModel.RowHolder holder) {
    // The user listener fires before the superclass handler, with the arguments reordered to the
    // listener's (model, holder, ...) signature.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleWidth, percentVisibleHeight, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleWidth, percentVisibleHeight, visibleWidth, visibleHeight, holder);
  }

  @Override
  public WebRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WebRowModel_,
      WebRowModel.RowHolder> visibilityStateChangedListener) {
    // onMutation() runs before the assignment so a change to a model already added to a controller
    // is caught rather than silently applied; the row, click, drag and other listener setters
    // follow the same order.
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = visibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WebRowModel.RowHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public WebRowModel_ reset() {
    // Nulls every field this class owns, plus the drag-handle listener kept in the superclass,
    // before super.reset() clears the base model's own state, so a reused instance starts blank.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.row = null;
    this.onClickListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  public WebRow row() {
    return row;
  }

  @Override
  public WebRowModel_ row(WebRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public WebRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public WebRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WebRowModel_ spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo puts the model in the controller; addWithDebugValidation then records its state
    // so handlePreBind and handlePostBind can detect later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WebRowModel_)) return false;
    if (!super.equals(o)) return false;
    WebRowModel_ that = (WebRowModel_) o;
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
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public void unbind(WebRowModel.RowHolder holder) {
    // The listener runs after the superclass unbind, while in handlePostBind it runs after binding
    // is done.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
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
    // The drag-handle listener counts only by presence, matching its nullness check in equals.
    result = 31 * result + (getOnDragHandleTouchListener() == null ? 0 : 1);
    return result;
  }

  @Override
  protected WebRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new WebRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(WebRowModel.RowHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Validation runs after the bound listener, so changes made by the listener itself are also
    // checked against the state recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }


  @Override
  public void handlePreBind(EpoxyViewHolder holder, WebRowModel.RowHolder object,
      int position) {
    // Runs before binding and compares the current state with the one recorded when the model was
    // added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public WebRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public WebRowModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WebRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WebRowModel_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public WebRowModel_ id(@Nullable CharSequence id, long hash) {
    super.id(id, hash);
    return this;
  }


  @Override
  public WebRowModel_ id(@Nullable CharSequence id1,
      @Nullable CharSequence... id2) {
    super.id(id1, id2);
    return this;
  }


  @Override
  public WebRowModel_ id(@Nullable Number... id2) {
    super.id(id2);
    return this;
  }


  @Override
  public WebRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }


  @Override
  public WebRowModel_ onBind(
      OnModelBoundListener<WebRowModel_, WebRowModel.RowHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public String toString() {
    // Lists the row and both UI listeners before the superclass text; the four lifecycle listeners
    // are left out.
    return "WebRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }


  public OnClickListener onClickListener() {
    return onClickListener;
  }


  @Override
  public WebRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  /**
   * The drag-handle listener lives in the superclass, so this getter and the setter below go
   * through its accessors instead of a field here.
   */
  public @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public WebRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    // onMutation() again precedes the change, as in the other setters.
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }


  @Override
  public WebRowModel_ onUnbind(
      OnModelUnboundListener<WebRowModel_, WebRowModel.RowHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WebRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WebRowModel_, WebRowModel.RowHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }
}
