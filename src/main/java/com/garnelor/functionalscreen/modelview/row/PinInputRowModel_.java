/*
 * Wraps PinInputRowModel in a chainable builder for Epoxy lists: every setter calls onMutation()
 * before storing its value and returns this, so calls can be chained while the model is being
 * built. It keeps up to four optional lifecycle callbacks and forwards Epoxy's bind, unbind and
 * visibility events to them, around the parent's own handling. equals and hashCode decide when
 * Epoxy's diffing rebinds a row: row, onClickListener and onSmsPinInputRowSetListener are compared
 * by value, while the lifecycle callbacks and the drag handle listener count only as set or unset.
 * reset() returns every field to null so the instance can be configured again.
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
import com.garnelor.functionalscreen.model.PinInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnSmsPinInputRowSetListener;

public class PinInputRowModel_ extends PinInputRowModel implements GeneratedModel<PinInputRowModel.RowHolder>, PinInputRowModelBuilder {
  /**
   * Optional lifecycle callbacks; null means nothing is forwarded, and equals/hashCode look only
   * at whether each one is set, never at which listener it is.
   */
  private OnModelBoundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void handlePostBind(PinInputRowModel.RowHolder holder, int position) {
    // Runs after the row's bind, so the listener sees a fully bound holder; the validation that
    // follows also catches changes the listener itself makes to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, PinInputRowModel.RowHolder object, int position) {
    // Checks the model against the state recorded when addWithDebugValidation ran in addTo, so a
    // setter called after adding, before binding, is reported with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(PinInputRowModel.RowHolder object) {
    // The parent's unbind runs first, so the unbound listener sees the holder after the parent's
    // own teardown.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PinInputRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public PinInputRowModel_ id(long id) {
    // The idFrom* methods only rename the parent's id overloads so each builder method has a
    // distinct name; each returns this for chaining.
    super.id(id);
    return this;
  }

  @Override
  public PinInputRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PinInputRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PinInputRowModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public PinInputRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... extraKeys) {
    super.id(key, extraKeys);
    return this;
  }

  @Override
  public PinInputRowModel_ id(@Nullable Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public PinInputRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PinInputRowModel_ onBind(OnModelBoundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelBoundListener) {
    // onMutation() must run before the field changes so the base model can detect changes made
    // after it was added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  /**
   * Getters read the current field directly; they do not call onMutation.
   */
  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public PinInputRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // The drag handle listener lives in the parent, so it is read and written only through the
    // parent's getter and setter.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public PinInputRowModel_ onDragHandleTouchListener(
      @org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  public OnSmsPinInputRowSetListener onSmsPinInputRowSetListener() {
    return onSmsPinInputRowSetListener;
  }

  @Override
  public PinInputRowModel_ onSmsPinInputRowSetListener(
      OnSmsPinInputRowSetListener onSmsPinInputRowSetListener) {
    onMutation();
    this.onSmsPinInputRowSetListener = onSmsPinInputRowSetListener;
    return this;
  }

  @Override
  public PinInputRowModel_ onUnbind(OnModelUnboundListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public PinInputRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PinInputRowModel.RowHolder object) {
    // The caller's visibility listener is notified before the parent's own onVisibilityChanged
    // handling runs.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PinInputRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PinInputRowModel_, PinInputRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PinInputRowModel.RowHolder object) {
    // As with visibility changes, the caller's listener runs first and the parent's handler
    // second.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PinInputRowModel_ reset() {
    // Clears every listener and the row, then lets the parent reset its shared state such as id
    // and layout.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    onSmsPinInputRowSetListener = null;
    // Cleared through the parent setter because this class has no field of its own for it.
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  public PinInputRow row() {
    return row;
  }

  @Override
  public PinInputRowModel_ row(PinInputRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public PinInputRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PinInputRowModel_ show(boolean shown) {
    super.show(shown);
    return this;
  }

  @Override
  public PinInputRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The parent adds the model first; addWithDebugValidation then records its state, which
    // handlePreBind and handlePostBind later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PinInputRowModel_)) return false;
    if (!super.equals(o)) return false;
    PinInputRowModel_ that = (PinInputRowModel_) o;
    // Only presence is compared: two models with different bound listeners are equal, so replacing
    // one callback with another never causes a rebind, while adding or removing one does.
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
    // The row is compared with equals, so a changed PinInputRow makes the models unequal and the
    // row is bound again.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    // Both listeners are compared with equals, so a new listener instance counts as a change
    // unless the listener type defines equality itself.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onSmsPinInputRowSetListener != null ? !onSmsPinInputRowSetListener.equals(that.onSmsPinInputRowSetListener) : that.onSmsPinInputRowSetListener != null) {
      return false;
    }
    // The drag handle listener, like the lifecycle callbacks, counts only as present or absent.
    return (getOnDragHandleTouchListener() == null) == (that.getOnDragHandleTouchListener() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 1 or 0 after multiplying by 31, mirroring equals: with only the
    // bound listener set, this step gives 31 * parentHash + 1 and later presence steps add 0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onSmsPinInputRowSetListener != null ? onSmsPinInputRowSetListener.hashCode() : 0);
    result = 31 * result + (getOnDragHandleTouchListener() == null ? 0 : 1);
    return result;
  }


  @Override
  public String toString() {
    // Lists only row and the three listeners; the lifecycle callbacks are left out, then the
    // parent's text is appended.
    return "PinInputRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onSmsPinInputRowSetListener=" + onSmsPinInputRowSetListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }

  @Override
  protected PinInputRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // Epoxy calls this once for each new view, so every row view gets its own holder.
    return new PinInputRowModel.RowHolder();
  }
}
