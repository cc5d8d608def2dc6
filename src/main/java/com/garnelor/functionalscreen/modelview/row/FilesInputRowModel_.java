/*
 * Holds the concrete model for a files-input row. It stores the row data, the click, file-change
 * and drag-handle listeners, and four optional lifecycle listeners, and each has a chainable
 * setter that returns this type. Every setter calls onMutation before writing. The bind hooks
 * check the model's state against the state it had when added to the controller, so fields must be
 * set before addTo and left alone afterwards. equals and hashCode cover the same fields, so that
 * check and the controller's diffing see the same state.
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
import com.garnelor.functionalscreen.model.FilesInputRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.functionalscreen.modelview.listener.OnFileChangeListener;

public class FilesInputRowModel_ extends FilesInputRowModel implements GeneratedModel<FilesInputRowModel.RowHolder>, FilesInputRowModelBuilder {
  /**
   * Optional callback run after each bind and before the post-bind state check. Only whether it is
   * set counts in equals and hashCode, not which instance it is.
   */
  private OnModelBoundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Like the other three lifecycle listeners, it is cleared by reset and left out of toString.
   */
  private OnModelVisibilityStateChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected FilesInputRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new RowHolder();
  }

  @Override
  public void handlePostBind(FilesInputRowModel.RowHolder object, int position) {
    // The listener runs before the check, so a listener that changes the model during bind is
    // caught by the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, RowHolder object, int position){
    // Catches edits made after addTo but before the row is shown. Nothing is bound yet, so only
    // the check runs here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public FilesInputRowModel_ hide() {
    // Delegates, then returns this, so the chain keeps the FilesInputRowModel_ type instead of the
    // parent's.
    super.hide();
    return this;
  }

  @Override
  public FilesInputRowModel_ id(long id) {
    // super is required here, not this, because the q1 override below calls id(long). Calling
    // this.q1 would loop forever. The same holds for r1 to v1 and y1 in the other overloads.
    super.id(id);
    return this;
  }
  @Override
  public FilesInputRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }
  @Override
  public FilesInputRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  @Override
  public FilesInputRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
  @Override
  public FilesInputRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }
  @Override
  public FilesInputRowModel_ id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }
  @Override
  public FilesInputRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }
  @Override
  public FilesInputRowModel_ onBind(
      OnModelBoundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelBoundListener) {
    // onMutation runs before the write so the library can flag a change made after the model was
    // added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }
  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public FilesInputRowModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }
  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    // The field lives in the parent, so it is read through the parent's accessor. Only its
    // nullness affects equals and hashCode.
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public FilesInputRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable
      View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }
  public OnFileChangeListener onFileChangeListener() {
    return onFileChangeListener;
  }

  @Override
  public FilesInputRowModel_ onFileChangeListener(OnFileChangeListener onFileChangeListener) {
    onMutation();
    this.onFileChangeListener = onFileChangeListener;
    return this;
  }

  @Override
  public FilesInputRowModel_ onUnbind(
      OnModelUnboundListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public FilesInputRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalHeightVisible, int totalWidthVisible, RowHolder object) {
    // The registered listener sees the visible percentages and pixel extents first, and the
    // parent's handler runs after it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalHeightVisible, totalWidthVisible, object);
  }

  @Override
  public FilesInputRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<FilesInputRowModel_, FilesInputRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RowHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public FilesInputRowModel_ reset() {
    // Clears every field set through this class, including the drag-handle listener through the
    // parent's setter, before the parent resets its own state. A reused instance therefore starts
    // from empty.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    row = null;
    onClickListener = null;
    onFileChangeListener = null;
    super.setOnDragHandleTouchListener(null);
    super.reset();
    return this;
  }

  public FilesInputRow row() {
    return row;
  }

  @Override
  public FilesInputRowModel_ row(FilesInputRow row) {
    onMutation();
    this.row = row;
    return this;
  }

  @Override
  public FilesInputRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public FilesInputRowModel_ show(boolean shown) {
    super.show(shown);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation runs after the parent's addTo, so the pre-bind and post-bind checks
    // have a baseline to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public FilesInputRowModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FilesInputRowModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FilesInputRowModel_ that = (FilesInputRowModel_) o;
    // Lifecycle listeners are compared only by nullness. Two models that each have a bound
    // listener are equal even if the instances differ, so swapping one never counts as a change.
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
    // row and the click and file-change listeners are compared with their own equals. A fresh
    // listener instance on each build makes the models unequal unless that listener type defines
    // equals.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (onFileChangeListener != null ? !onFileChangeListener.equals(that.onFileChangeListener) : that.onFileChangeListener != null) {
      return false;
    }
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each lifecycle listener adds 1 if set and 0 if not. For example, with a
    // parent hash of 7 and only a bound listener set, this step gives 31*7+1=218 and the next
    // gives 31*218+0=6758.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (onFileChangeListener != null ? onFileChangeListener.hashCode() : 0);
    // Like in equals, the drag-handle listener counts only as present or absent.
    result = 31 * result + (getOnDragHandleTouchListener() != null ? 1 : 0);
    return result;
  }






  @Override
  public String toString() {
    // Prints the row data and the three row listeners, then appends the parent's text. The
    // lifecycle listeners are left out.
    return "FilesInputRowModel_{"
        + "row=" + row
        + ", onClickListener=" + onClickListener
        + ", onFileChangeListener=" + onFileChangeListener
        + ", onDragHandleTouchListener=" + getOnDragHandleTouchListener()
        + "}" + super.toString();
  }




  @Override
  public void unbind(FilesInputRowModel.RowHolder holder) {
    // The parent's unbind runs first, so the unbound listener is told only after the holder has
    // been unbound.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }
}
