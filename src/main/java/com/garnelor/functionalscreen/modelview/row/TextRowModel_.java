/*
 * Wraps TextRowModel as a chainable Epoxy model. Its setters store a TextRow, a click listener, a
 * drag-handle touch listener and four optional lifecycle listeners, and each returns this. The
 * bind, unbind and visibility overrides pass each event to its listener when one is set. The id,
 * layout and span methods hand off to the superclass and narrow the return type. equals and
 * hashCode compare row and click listener by value but the other listeners only by whether they
 * are set.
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
import com.garnelor.functionalscreen.model.TextRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class TextRowModel_ extends TextRowModel implements GeneratedModel<TextRowModel.RowHolder>, TextRowModelBuilder {
  /**
   * The four lifecycle listeners are optional: each stays null until its setter runs, is called
   * only when non-null, and is cleared by F1.
   */
  private OnModelBoundListener<TextRowModel_, TextRowModel.RowHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TextRowModel_, TextRowModel.RowHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TextRowModel_, TextRowModel.RowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TextRowModel_, TextRowModel.RowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected TextRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    return new TextRowModel.RowHolder();
  }

  @Override
  public void handlePostBind(TextRowModel.RowHolder holder, int position) {
    // Reading the field into a local once means the null check and the call use the same
    // reference.
    OnModelBoundListener<TextRowModel_, TextRowModel.RowHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, holder, position);
    }
    // This runs after the bound listener, so a listener that changes row or onClickListener during
    // bind is caught here, with a message that names the bind call.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, TextRowModel.RowHolder holder) {
    OnModelVisibilityChangedListener<TextRowModel_, TextRowModel.RowHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // The listener sees the event before the superclass does, and super.D1 runs whether or not a
    // listener is set.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int position, TextRowModel.RowHolder holder) {
    OnModelVisibilityStateChangedListener<TextRowModel_, TextRowModel.RowHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, holder, position);
    }
    super.onVisibilityStateChanged(position, holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public TextRowModel_ row(TextRow row) {
    // Every setter calls A1 before writing its field, so a new setter should make the same call
    // first.
    onMutation();
    this.row = row;
    return this;
  }

  public TextRow row() {
    return this.row;
  }

  @Override
  public TextRowModel_ onClickListener(
      OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public TextRowModel_ onDragHandleTouchListener(@org.jetbrains.annotations.Nullable View.OnTouchListener onDragHandleTouchListener) {
    onMutation();
    super.setOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  @org.jetbrains.annotations.Nullable
  public View.OnTouchListener onDragHandleTouchListener() {
    return super.getOnDragHandleTouchListener();
  }

  @Override
  public void unbind(TextRowModel.RowHolder holder) {
    // Unbind runs the superclass first and the listener after it, the reverse of the visibility
    // overrides, and does no state check.
    super.unbind(holder);
    OnModelUnboundListener<TextRowModel_, TextRowModel.RowHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, holder);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TextRowModel_)) return false;
    if (!super.equals(o)) return false;
    TextRowModel_ that = (TextRowModel_) o;
    // Listeners are compared only by presence, so two models holding different non-null bound
    // listeners still count as equal.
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
    // row and onClickListener use their own equals, so a click listener that does not override
    // equals matches only the same instance.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    // Swapping one non-null drag-handle listener for another leaves equality unchanged.
    if ((getOnDragHandleTouchListener() == null) != (that.getOnDragHandleTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 1 or 0, matching equals so that equal models hash equally. With a
    // superclass hash of 0 and only the bound listener set, result is 1 after this line and 31
    // after the next.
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
  public TextRowModel_ id(long id) {
    // This must call super.q1. An unqualified q1 would reach the override below, which calls
    // id(long) again and recurses without end.
    super.id(id);
    return this;
  }

  @Override
  public TextRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TextRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TextRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TextRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TextRowModel_ id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public TextRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }








  @Override
  public TextRowModel_ onBind(
      OnModelBoundListener<TextRowModel_, TextRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public TextRowModel_ onUnbind(
      OnModelUnboundListener<TextRowModel_, TextRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public TextRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextRowModel_, TextRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public TextRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TextRowModel_, TextRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }


  @Override
  public TextRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TextRowModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TextRowModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TextRowModel.RowHolder object, int position) {
    // m0 binds nothing. It only checks the state before binding, using a message that tells this
    // check apart from the one in T.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TextRowModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TextRowModel_ reset() {
    // F1 nulls every field this class's setters write, including the drag-handle listener through
    // the superclass setter, before super.F1 runs.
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
  public String toString() {
    // Only row and the click and touch listeners are printed, then the superclass string is
    // appended. The lifecycle listeners are left out.
    return "TextRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        ", onDragHandleTouchListener=" + getOnDragHandleTouchListener() +
        "}" + super.toString();
  }
}
