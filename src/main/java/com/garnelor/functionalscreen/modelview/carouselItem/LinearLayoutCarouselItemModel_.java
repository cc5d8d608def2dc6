/*
 * Adds Epoxy lifecycle plumbing on top of LinearLayoutCarouselItemModel, which holds the item and
 * its click listener. Four optional listeners (bound, unbound, visibility state, visibility) are
 * kept here, and each matching lifecycle callback forwards to its listener when one is set. Every
 * setter calls onMutation() before assigning and returns this, so calls chain. After addTo
 * registers the model with a controller, handlePreBind and handlePostBind check that the model's
 * state has not changed since it was added. equals and hashCode decide whether two models differ,
 * and reset returns every field to null.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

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
import com.garnelor.functionalscreen.model.LinearLayoutCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class LinearLayoutCarouselItemModel_ extends LinearLayoutCarouselItemModel
    implements GeneratedModel<LinearLayoutCarouselItemModel.ItemHolder>, LinearLayoutCarouselItemModelBuilder {
  /**
   * Holds an optional listener; null means none. The four listener fields take part in equals and
   * hashCode only through whether they are null, never through which listener they hold.
   */
  private OnModelBoundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after super.addTo so the model is already registered when its state is recorded,
    // and the later validateStateHasNotChangedSinceAdded checks compare against that recorded
    // state.
    addWithDebugValidation(controller);
  }

  @Override
  public LinearLayoutCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public void unbind(LinearLayoutCarouselItemModel.ItemHolder object) {
    // The base unbind runs first, so the listener receives the holder after the base class has
    // finished with it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  protected LinearLayoutCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Returns a new, empty holder on every call, so no holder is shared between views.
    return new LinearLayoutCarouselItemModel.ItemHolder();
  }

  @Override
  public void handlePostBind(LinearLayoutCarouselItemModel.ItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the check below, so a listener that changes this model during
      // binding makes that check report "changed during the bind call".
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LinearLayoutCarouselItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LinearLayoutCarouselItemModel_ that = (LinearLayoutCarouselItemModel_) o;
    // Presence only: two models that hold different non-null bound listeners still compare equal,
    // so replacing one listener with another does not count as a change.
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
    // The click listener and the item are compared by value, and two nulls count as equal, so a
    // change to either makes the models unequal.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The hash follows equals: each listener adds only 1 or 0. For example, with super.hashCode()
    // equal to 1 and only the bound listener set, the steps give 32, 992, 30752, 953312, 29552672
    // and then 916132832.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  @Override
  public LinearLayoutCarouselItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LinearLayoutCarouselItemModel.ItemHolder object, int position) {
    // Validation only; no listener is invoked before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LinearLayoutCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ onBind(
      OnModelBoundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> listener) {
    // onMutation() is called before the field changes, so the base class can act on the mutation,
    // such as rejecting it, while the old value is still in place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ onUnbind(
      OnModelUnboundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public LinearLayoutCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float visibleRatio, float totalRatio, int screenVisibleHeight,
      int screenVisibleWidth, LinearLayoutCarouselItemModel.ItemHolder object) {
    // The listener is told first, then the base handler runs with the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, visibleRatio, totalRatio, screenVisibleHeight, screenVisibleWidth);
    }
    super.onVisibilityChanged(visibleRatio, totalRatio, screenVisibleHeight, screenVisibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, LinearLayoutCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public LinearLayoutCarouselItemModel_ reset() {
    // Clears this class's own fields and the item and click listener before super.reset() clears
    // the base state, leaving no listener or data behind for reuse.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onClickListener = null;
    item = null;
    super.reset();
    return this;
  }

  /**
   * Plain read of item; unlike setItem it does not call onMutation().
   */
  public LinearLayoutCarouselItem item() {
    return item;
  }

  @Override
  public LinearLayoutCarouselItemModel_ item(LinearLayoutCarouselItem item) {
    onMutation();
    this.item = item;
    return this;
  }

  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public LinearLayoutCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public String toString() {
    // Only onClickListener and item are printed here, followed by the base class's own string; the
    // listeners are left out.
    return "LinearLayoutCarouselItemModel_{"
        + "onClickListener=" + onClickListener
        + ", item=" + item
        + "}"
        + super.toString();
  }
}
