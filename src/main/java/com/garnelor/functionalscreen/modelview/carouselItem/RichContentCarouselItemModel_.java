/*
 * Epoxy model for one rich-content carousel item. It holds the item, a click listener, a
 * background color string and four optional Epoxy lifecycle listeners. Each data or listener
 * setter calls onMutation before writing, so Epoxy can detect edits made after the model was added
 * to a controller. The controller adds the model through addTo, and binding is bracketed by
 * handlePreBind and handlePostBind, which check that the state has not changed since it was added.
 * equals and hashCode let Epoxy diff rebuilt models against earlier ones.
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
import com.garnelor.functionalscreen.model.RichContentCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class RichContentCarouselItemModel_ extends RichContentCarouselItemModel implements GeneratedModel<RichContentCarouselItemModel.ItemHolder>, RichContentCarouselItemModelBuilder {
  /**
   * The four lifecycle listeners count only by whether they are null in equals and hashCode, so
   * replacing one non-null listener with another does not make the model count as changed.
   */
  private OnModelBoundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public RichContentCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener) {
    // onMutation runs before the field is written, so a forbidden change is reported while the old
    // value is still in place.
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, RichContentCarouselItemModel.ItemHolder object) {
    // The user listener is called before the superclass handler, so it sees the state before any
    // base-class reaction.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public RichContentCarouselItemModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onClickListener = null;
    item = null;
    carouselBackgroundColor = null;
    super.reset();
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The base add runs first; the second call then enables Epoxy's debug checks for changes made
    // after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(RichContentCarouselItemModel.ItemHolder holder) {
    // Here the base unbind runs before the listener, the reverse of the visibility callbacks.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)  {
      return true;
    }
    if (!(o instanceof RichContentCarouselItemModel_)) {
      return false;
    }
    // Base EpoxyModel state is compared first, so models that differ there never reach the field
    // checks below.
    if (!super.equals(o)) {
      return false;
    }
    RichContentCarouselItemModel_ that = (RichContentCarouselItemModel_) o;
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
    // Null-safe comparison: two nulls are equal, and one null against a non-null is unequal.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (carouselBackgroundColor != null ? !carouselBackgroundColor.equals(that.carouselBackgroundColor) : that.carouselBackgroundColor != null) {
      return false;
    }
    return true;
  }

  @Override
  public RichContentCarouselItemModel_ carouselBackgroundColor(String carouselBackgroundColor) {
    onMutation();
    this.carouselBackgroundColor = carouselBackgroundColor;
    return this;
  }

  public String carouselBackgroundColor() {
    return this.carouselBackgroundColor;
  }

  @Override
  protected RichContentCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    // A fresh holder is created on every call; holders are not shared between views.
    return new RichContentCarouselItemModel.ItemHolder();
  }

  @Override
  public int hashCode() {
    // The hash mirrors equals field for field, with each listener adding only 1 or 0. For example,
    // with only the bound listener set, the first listener step computes 31*result+1 and the next
    // three each compute 31*result+0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (carouselBackgroundColor != null ? carouselBackgroundColor.hashCode() : 0);
    return result;
  }

  @Override
  public void handlePostBind(RichContentCarouselItemModel.ItemHolder holder, int position) {
    // The bound listener runs before the check, so a change made inside the listener is still
    // caught and reported as a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder,
      RichContentCarouselItemModel.ItemHolder holder, int position) {
    // Catches edits made after addTo but before binding, using the position for the error report.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }


  @Override
  public RichContentCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ id(long id) {
    // Calls super.id directly rather than the overridden id(long), which forwards back to this
    // method; routing through the override would recurse without end.
    super.id(id);
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ id(
      @Nullable CharSequence sequence, long number) {
    super.id(sequence, number);
    return this;
  }

  @Override
  public RichContentCarouselItemModel_ id(
      @Nullable CharSequence id1,
      @Nullable CharSequence... others) {
    super.id(id1, others);
    return this;
  }


  @Override
  public RichContentCarouselItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }


  public RichContentCarouselItem item() {
    return this.item;
  }


  @Override
  public RichContentCarouselItemModel_ item(RichContentCarouselItem item) {
    onMutation();
    this.item = item;
    return this;
  }


  @Override
  public RichContentCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    // Only the data fields are printed; lifecycle listeners are left out, and the base model's
    // text is appended after the closing brace.
    return "RichContentCarouselItemModel_{" +
        "onClickListener=" + onClickListener +
        ", item=" + item +
        ", carouselBackgroundColor=" + carouselBackgroundColor +
        "}" + super.toString();
  }


  @Override
  public RichContentCarouselItemModel_ onBind(
      OnModelBoundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }


  @Override
  public RichContentCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public RichContentCarouselItemModel_ onUnbind(
      OnModelUnboundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }


  @Override
  public RichContentCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RichContentCarouselItemModel.ItemHolder holder) {
    // Same order as onVisibilityStateChanged: the listener is called first, then the base handler.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }
}
