/*
 * Extends the image-button carousel model with four Epoxy lifecycle listeners and fluent setters
 * for the click listener, item and carousel background colour, and serves as that model's builder.
 * Each setter calls onMutation() before writing its field and returns this so calls can be chained. Around
 * binding, handlePreBind and handlePostBind check that the model's state has not changed since it
 * was added to a controller. The bound, unbound and visibility callbacks are forwarded to
 * whichever listeners are set. equals and hashCode cover the three data fields but only whether
 * each lifecycle listener is present.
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
import com.garnelor.functionalscreen.model.ImageButtonCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * Epoxy model adding listener hooks and fluent setters to {@link ImageButtonCarouselItemModel}.
 */
public class ImageButtonCarouselItemModel_ extends ImageButtonCarouselItemModel
    implements GeneratedModel<ImageButtonCarouselItemModel.ItemHolder>, ImageButtonCarouselItemModelBuilder {
  /**
   * All four listeners are optional; each callback below checks for null before invoking its
   * listener, so leaving one unset just skips that notification.
   */
  private OnModelBoundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public ImageButtonCarouselItemModel_() {
    super();
  }

  /**
   * Returns a new ItemHolder on every call; this method never reuses a holder.
   */
  @Override
  protected ImageButtonCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    return new ImageButtonCarouselItemModel.ItemHolder();
  }

  @Override
  public ImageButtonCarouselItemModel_ onBind(
      OnModelBoundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener) {
    // onMutation() runs before the field is written, which is the same order every setter in this class
    // follows.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ onUnbind(
      OnModelUnboundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ImageButtonCarouselItemModel.ItemHolder object, final int position) {
    // The message names the pre-bind stage; the same check runs again after binding with a
    // different message, so a failure shows which stage saw the change.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ImageButtonCarouselItemModel.ItemHolder object, int position) {
    // The bound listener runs before the second state check, so a listener that changes this
    // model's fields during the callback trips that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(final ImageButtonCarouselItemModel.ItemHolder object) {
    // The superclass's L1 runs before the unbound listener is told, so the listener is called only
    // after that step has finished with the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final ImageButtonCarouselItemModel.ItemHolder object) {
    // The listener is called first and the superclass second; the visibility-change override below
    // uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final ImageButtonCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public ImageButtonCarouselItemModel_ reset() {
    // F1 clears all four lifecycle listeners and the three data fields before delegating to the
    // superclass, so a model reused after F1 keeps none of its earlier callbacks or data.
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
  public ImageButtonCarouselItemModel_ show() {
    // These overrides add nothing but the narrower return type: each delegates to the superclass
    // and returns this, so chained calls keep the subclass type.
    super.show();
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ImageButtonCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public OnClickListener onClickListener() {
    return this.onClickListener;
  }

  @Override
  public ImageButtonCarouselItemModel_ item(ImageButtonCarouselItem item) {
    onMutation();
    this.item = item;
    return this;
  }

  public ImageButtonCarouselItem item() {
    return this.item;
  }

  @Override
  public ImageButtonCarouselItemModel_ carouselBackgroundColor(String carouselBackgroundColor) {
    onMutation();
    this.carouselBackgroundColor = carouselBackgroundColor;
    return this;
  }

  public String carouselBackgroundColor() {
    return this.carouselBackgroundColor;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Uses instanceof rather than a class comparison, so a subclass instance can pass this test;
    // super.equals then decides the base fields.
    if (!(o instanceof ImageButtonCarouselItemModel_)) return false;
    if (!super.equals(o)) return false;
    ImageButtonCarouselItemModel_ that = (ImageButtonCarouselItemModel_) o;
    // Lifecycle listeners are compared only on whether they are null, so two models holding
    // different non-null bound listeners still count as equal. onClickListener, by contrast, is
    // compared with its own equals.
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
    int result = super.hashCode();
    // Mirrors equals: each lifecycle listener adds 1 if set and 0 if not, folded in with the
    // multiplier 31. For example, with super.hashCode() of 0 and only the bound listener set, the
    // four steps give 1, 31, 961, 29791 before the data fields are folded in.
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
  public String toString() {
    // The three data fields are printed inside the braces, and the superclass's string is appended
    // after the closing brace; lifecycle listeners are not printed.
    return "ImageButtonCarouselItemModel_{"
        + "onClickListener=" + onClickListener
        + ", item=" + item
        + ", carouselBackgroundColor=" + carouselBackgroundColor
        + "}"
        + super.toString();
  }
}
