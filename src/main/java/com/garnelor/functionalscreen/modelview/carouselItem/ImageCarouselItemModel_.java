/*
 * Extends ImageCarouselItemModel with chainable setters for its item, click listener and
 * background color, plus optional bound, unbound and visibility listeners, all returning this
 * typed as ImageCarouselItemModel_. Every setter calls onMutation() before assigning.
 * handlePreBind and handlePostBind call validateStateHasNotChangedSinceAdded, so a change made
 * after the model was added, or during binding, is checked against the state it was added with.
 * The bind, unbind and visibility callbacks forward to whichever listener is set and to the
 * superclass. equals and hashCode cover the three data fields fully but the four listeners only by
 * whether they are null.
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
import com.garnelor.functionalscreen.model.ImageCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class ImageCarouselItemModel_ extends ImageCarouselItemModel implements GeneratedModel<ImageCarouselItemModel.ItemHolder>, ImageCarouselItemModelBuilder {
  /**
   * Optional callbacks, where null means none. They take part in equals and hashCode only as set
   * or unset, and reset() clears them along with the data fields.
   */
  private OnModelBoundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Supplies a fresh ItemHolder each time it is called; no holder is reused here.
   */
  @Override
  protected ImageCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    return new ImageCarouselItemModel.ItemHolder();
  }

  /**
   * Like every setter below, calls onMutation() before storing, then returns this so calls can be
   * chained; passing null removes the listener because the callbacks test for null.
   */
  @Override
  public ImageCarouselItemModel_ onBind(
      OnModelBoundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageCarouselItemModel_ onUnbind(
      OnModelUnboundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Runs the listener first and the superclass handler after it, passing this model, the holder
   * and the state value in that order.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ImageCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ImageCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ImageCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The unbound listener fires only after super.L1 has finished with the holder.
   */
  @Override
  public void unbind(ImageCarouselItemModel.ItemHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ImageCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  /**
   * Plain getters for the three data fields; the 4 suffix is part of their names, and they read
   * fields inherited from ImageCarouselItemModel.
   */
  public OnClickListener onClickListener() {
    return onClickListener;
  }

  @Override
  public ImageCarouselItemModel_ item(ImageCarouselItem item) {
    onMutation();
    this.item = item;
    return this;
  }

  public ImageCarouselItem item() {
    return item;
  }

  @Override
  public ImageCarouselItemModel_ carouselBackgroundColor(String carouselBackgroundColor) {
    onMutation();
    this.carouselBackgroundColor = carouselBackgroundColor;
    return this;
  }

  public String carouselBackgroundColor() {
    return carouselBackgroundColor;
  }

  /**
   * The bound listener runs before the validation, so if the listener itself changes the model,
   * the check in the same call reports it with the message about changes during bind.
   */
  @Override
  public void handlePostBind(ImageCarouselItemModel.ItemHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Only checks that nothing changed between the model being added and this bind; the holders are
   * not touched.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder _holder, ImageCarouselItemModel.ItemHolder _object,
      int _position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", _position);
  }

  /**
   * The id, layout, spanSizeOverride, show, H1 and o1 overrides only delegate to the superclass
   * and return this, so chained calls keep the ImageCarouselItemModel_ type.
   */
  @Override
  public ImageCarouselItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ id(@Nullable Number... _value) {
    super.id(_value);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Both objects must be ImageCarouselItemModel_ and pass super.equals before any field here is
   * compared.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ImageCarouselItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ImageCarouselItemModel_ that = (ImageCarouselItemModel_) o;
    // Listeners are compared only by presence, so two models holding different bound listeners are
    // still equal. By contrast, onClickListener, item and carouselBackgroundColor are compared
    // with equals.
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
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if set and 0 if not, and each step multiplies by 31
    // with silent int wraparound. For example, with super.hashCode() of 0 and only the bound
    // listener set, the four listener steps give 1, 31, 961 and 29791, and the three null data
    // fields multiply that to 887503681.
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

  /**
   * Lists only the three data fields and appends the superclass text; listeners are left out.
   */
  @Override
  public String toString() {
    return "ImageCarouselItemModel_{" +
        "onClickListener=" + onClickListener +
        ", item=" + item +
        ", carouselBackgroundColor=" + carouselBackgroundColor +
        "}" + super.toString();
  }

  /**
   * Nulls every field this class sets, listeners included, before delegating to super.F1, and
   * returns this.
   */
  @Override
  public ImageCarouselItemModel_ reset() {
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
  public ImageCarouselItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ImageCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImageCarouselItemModel_ hide() {
    super.hide();
    return this;
  }
}
