/*
 * Extends TabRowModel with chainable setters for the tab row, its click listener, ids, layout and
 * four Epoxy lifecycle listeners, so a controller can build and add the row in one expression.
 * Each setter calls onMutation before writing, and handlePreBind and handlePostBind check that the
 * state has not changed since the model was added, so all setting must be done before addTo.
 * During binding, visibility changes and unbinding, the stored listeners are called alongside the
 * superclass behaviour. equals and hashCode feed Epoxy's diffing and change checks: they compare
 * row and click listener by value, but the lifecycle listeners only by whether they are set.
 */
package com.garnelor.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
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
import com.garnelor.functionalscreen.model.TabRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class TabRowModel_ extends TabRowModel
    implements GeneratedModel<TabRowModel.RowHolder>, TabRowModelBuilder {
  /**
   * Called from handlePostBind once the holder is bound; null means no callback.
   */
  private OnModelBoundListener<TabRowModel_, TabRowModel.RowHolder> onModelBoundListener;

  /**
   * Called from unbind after the superclass unbind returns; null means no callback.
   */
  private OnModelUnboundListener<TabRowModel_, TabRowModel.RowHolder> onModelUnboundListener;

  /**
   * Called from onVisibilityStateChanged before the superclass handling.
   */
  private OnModelVisibilityStateChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityStateChangedListener;

  /**
   * Called from onVisibilityChanged with the percent and pixel sizes, before the superclass
   * handling.
   */
  private OnModelVisibilityChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass addTo runs first, then d1 receives the same controller.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public TabRowModel_ onClickListener(OnClickListener onClickListener) {
    // Epoxy's onMutation rejects changes to a model already added to a controller, which is why
    // every setter here calls it before assigning.
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public TabRowModel_ onBind(
      OnModelBoundListener<TabRowModel_, TabRowModel.RowHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener = onModelBoundListener;
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TabRowModel.RowHolder object, int position) {
    // Throws if the model's hash differs from the one taken when it was added, which catches
    // setters called between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(TabRowModel.RowHolder object, int position) {
    // The listener runs before the second check, so it must not change the model either; a change
    // made inside it is reported as a change during bind.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TabRowModel_ onUnbind(
      OnModelUnboundListener<TabRowModel_, TabRowModel.RowHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener = onModelUnboundListener;
    return this;
  }

  @Override
  public TabRowModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TabRowModel.RowHolder object) {
    // The caller's listener is notified first, then the superclass handling runs with the same
    // values.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public TabRowModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TabRowModel_, TabRowModel.RowHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TabRowModel.RowHolder object) {
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TabRowModel_ reset() {
    // Clears the listeners, row and click listener before the superclass resets its own state,
    // leaving a blank model ready to be set up again.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    row = null;
    onClickListener = null;
    super.reset();
    return this;
  }

  public TabRow row() {
    return this.row;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public TabRowModel_ row(TabRow row) {
    onMutation();
    this.row = row;
    return this;
  }


  @Override
  public TabRowModel_ id(long id) {
    super.id(id);
    return this;
  }


  @Override
  public TabRowModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }


  @Override
  public TabRowModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }


  @Override
  public TabRowModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }


  @Override
  public TabRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }


  @Override
  public TabRowModel_ id(@Nullable Number... ids) {
    // A null or empty ids array is passed unchanged to super.v1; nothing here checks it.
    super.id(ids);
    return this;
  }


  @Override
  public TabRowModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TabRowModel_ show() {
    // Overridden only to return TabRowModel_, so a chain keeps the concrete type.
    super.show();
    return this;
  }

  @Override
  public TabRowModel_ show(boolean shown) {
    super.show(shown);
    return this;
  }

  @Override
  public TabRowModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }


  @Override
  protected TabRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
    // A new RowHolder is created on every call; nothing here reuses holders.
    return new TabRowModel.RowHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TabRowModel_)) return false;
    if (!super.equals(o)) return false;
    TabRowModel_ that = (TabRowModel_) o;
    // Listeners are compared only by whether they are set, so swapping one listener for another
    // keeps the models equal and Epoxy will not rebind for that change alone.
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
    // row and onClickListener use their own equals; two nulls count as equal.
    if (row != null ? !row.equals(that.row) : that.row != null) {
      return false;
    }
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 0 or 1, matching equals: with only the bound listener set and a
    // superclass hash h, this step gives 31*h + 1, and the next three steps multiply by 31 and add
    // 0.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (row != null ? row.hashCode() : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only row and onClickListener are printed; the lifecycle listeners are left out.
    return "TabRowModel_{" +
        "row=" + row +
        ", onClickListener=" + onClickListener +
        "}" + super.toString();
  }

  @Override
  public void unbind(TabRowModel.RowHolder object) {
    // The unbound listener is told only after the superclass unbind has returned.
    super.unbind(object);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public TabRowModel_ hide() {
    // Overridden only to return TabRowModel_ for chaining.
    super.hide();
    return this;
  }
}
