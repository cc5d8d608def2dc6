/*
 * Extends UnsupportedCarouselItemModel with chainable setters for a CarouselItem, id helpers and
 * four optional lifecycle listeners; each setter returns this. The listeners live in private
 * fields and are invoked from the matching overrides: T for bound, L1 for unbound, D1 and E1 for
 * visibility. Each one runs before or after the parent's own handling. Every setter calls A1
 * before writing a field, and F1 clears the listeners and the item before deferring to the parent.
 * equals and hashCode cover the item but only whether each listener is set, so models that differ
 * just in listener instances still compare equal.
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
import com.garnelor.functionalscreen.model.CarouselItem;

public class UnsupportedCarouselItemModel_ extends UnsupportedCarouselItemModel implements GeneratedModel<UnsupportedCarouselItemModel.ItemHolder>, UnsupportedCarouselItemModelBuilder {
  /**
   * Each listener field stays null until its setter is called, and every call site checks for null
   * first, so leaving a listener unset is allowed.
   */
  private OnModelBoundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void unbind(UnsupportedCarouselItemModel.ItemHolder object) {
    // The parent's L1 runs first, so the unbound listener is called only after that handling has
    // finished with the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  protected UnsupportedCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Returns a new holder on every call; nothing is cached in this class.
    return new UnsupportedCarouselItemModel.ItemHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // d1 is always called after the parent's c1, with the same controller.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePostBind(UnsupportedCarouselItemModel.ItemHolder object, int position) {
    // The bound listener runs before M1, and M1 is called with the message and position whether or
    // not a listener is set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, UnsupportedCarouselItemModel.ItemHolder object, int position) {
    // Only M1 is called here; no listener is notified at this point.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public UnsupportedCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof UnsupportedCarouselItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    UnsupportedCarouselItemModel_ that = (UnsupportedCarouselItemModel_) o;
    // Only presence is compared: two models holding different non-null bound listeners pass this
    // check, while one with a listener and one without fail it.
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
    // Null-safe item check: two null items are equal, and a null item never equals a non-null one.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return true;
  }

  @Override
  public UnsupportedCarouselItemModel_ id(long id) {
    // Calls the parent's q1 explicitly, because the q1 override below routes back to idFromLong,
    // so an unqualified q1 call here would recurse without end.
    super.id(id);
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ id(long itemADragStartS, long itemADragEnd) {
    super.id(itemADragStartS, itemADragEnd);
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, which keeps hashCode consistent with equals. For example, with
    // parent hash h, only a bound listener set and a null item, the steps give 31h+1, then
    // 961h+31, and so on, ending at 28629151h+923521.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  @Override
  public UnsupportedCarouselItemModel_ id(@Nullable CharSequence stringId, long itemADragStartS) {
    super.id(stringId, itemADragStartS);
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ id(@Nullable CharSequence stringId,
      @Nullable CharSequence... otherStringIds) {
    super.id(stringId, otherStringIds);
    return this;
  }


  @Override
  public UnsupportedCarouselItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * Returns the inherited item field directly; it is null before setItem and after F1.
   */
  public CarouselItem item() {
    return item;
  }

  @Override
  public UnsupportedCarouselItemModel_ item(CarouselItem item) {
    // A1 runs before the field changes, as in every setter in this class.
    this.onMutation();
    this.item = item;
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ onBind(OnModelBoundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelBoundListener) {
    this.onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ onUnbind(OnModelUnboundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelUnboundListener) {
    this.onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }


  @Override
  public UnsupportedCarouselItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelVisibilityChangedListener) {
    this.onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }


  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, UnsupportedCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The visibility listener is called before the parent's D1 and receives the same four
      // measurements, reordered as the listener's a expects.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }


  @Override
  public UnsupportedCarouselItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener) {
    this.onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }


  @Override
  public void onVisibilityStateChanged(int visibilityState, UnsupportedCarouselItemModel.ItemHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // Listener first, then the parent's E1, in the same order as D1.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public String toString() {
    // Prints only the item and then appends the parent's toString; listeners are left out.
    return "UnsupportedCarouselItemModel_{" +
        "item=" + item +
        "}" + super.toString();
  }


  @Override
  public UnsupportedCarouselItemModel_ reset() {
    // Every field this class sets is reset before the parent's F1 runs, so afterwards T, L1, D1
    // and E1 call no listener and equals sees a null item.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.item = null;
    super.reset();
    return this;
  }


  @Override
  public UnsupportedCarouselItemModel_ show() {
    // Only narrows the return type to this class, so chained calls keep the concrete model type;
    // I1 and K1 below do the same.
    super.show();
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ show(boolean hasFixedSize) {
    super.show(hasFixedSize);
    return this;
  }

  @Override
  public UnsupportedCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

}
