/*
 * Builds on TextCarouselItemModel with chainable setters, four optional lifecycle listeners, and
 * equals/hashCode over the item and click listener, for use as a model in the Epoxy library. Every
 * setter calls onMutation before it writes a field. addTo uses addWithDebugValidation to record
 * the model's state when it is added. handlePreBind and handlePostBind then use
 * validateStateHasNotChangedSinceAdded to check that nothing changed before or during binding. The
 * bound, unbound and visibility listeners are stored here and called from the matching callbacks,
 * but equals and hashCode only note whether each one is set.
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
import com.garnelor.functionalscreen.model.TextCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * Acts as both the Epoxy GeneratedModel, which supplies the bind hooks, and the
 * TextCarouselItemModelBuilder, so every builder method returns this concrete type and calls can
 * be chained.
 */
public class TextCarouselItemModel_ extends TextCarouselItemModel
    implements GeneratedModel<TextCarouselItemModel.ItemHolder>, TextCarouselItemModelBuilder {
  /**
   * Optional lifecycle listeners, null until set. They count in equals and hashCode only as set or
   * unset, and reset clears them.
   */
  private OnModelBoundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public TextCarouselItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TextCarouselItemModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo runs first. addWithDebugValidation then records the state that the bind-time
    // validation checks against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(TextCarouselItemModel.ItemHolder holder) {
    super.unbind(holder);
    // The parent's unbind runs first. The unbound listener, if one is set, is told afterwards with
    // the same holder.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  protected TextCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
    // Returns a fresh ItemHolder each time a holder is needed. No state is shared between holders.
    return new TextCarouselItemModel.ItemHolder();
  }

  @Override
  public void handlePostBind(TextCarouselItemModel.ItemHolder holder, int position) {
    // The bound listener runs before the state check, so any change the listener makes to the
    // model is also caught by the check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TextCarouselItemModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TextCarouselItemModel_ that = (TextCarouselItemModel_) o;
    // Listeners are compared only by whether they are null. For example, two models with different
    // non-null bound listeners but equal item and onClickListener are equal, so swapping only a
    // listener does not count as a change.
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
    // Unlike the lifecycle listeners, onClickListener is compared with its own equals. A new
    // listener instance that does not override equals therefore makes two models unequal.
    if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    return true;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, TextCarouselItemModel.ItemHolder object,
      int position) {
    // Compares the model with the state recorded in addTo, so a setter called after adding and
    // before binding is reported here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TextCarouselItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TextCarouselItemModel_ id(long id) {
    // Sets the id through EpoxyModel.id but returns this subtype, so a chain of calls keeps its
    // access to the item and listener setters.
    super.id(id);
    return this;
  }

  @Override
  public int hashCode() {
    // Follows the same rules as equals. Each listener adds 1 or 0, so with only the bound listener
    // set, h becomes ((((h*31+1)*31+0)*31+0)*31+0) before the click listener and item are folded
    // in. Int overflow wraps around, as usual in Java.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  @Override
  public TextCarouselItemModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TextCarouselItemModel_ id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }


  @Override
  public TextCarouselItemModel_ id(@Nullable CharSequence hash, long id2) {
    super.id(hash, id2);
    return this;
  }

  @Override
  public TextCarouselItemModel_ id(@Nullable CharSequence str1,
      @Nullable CharSequence... strs) {
    super.id(str1, strs);
    return this;
  }

  @Override
  public TextCarouselItemModel_ id(@Nullable Number... nums) {
    super.id(nums);
    return this;
  }

  public TextCarouselItem item() {
    return item;
  }

  @Override
  public TextCarouselItemModel_ item(TextCarouselItem item) {
    // onMutation runs before the field is written, so a change to a model that was already added
    // is flagged before its state changes.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public TextCarouselItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }


  @Override
  public TextCarouselItemModel_ onBind(
      OnModelBoundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }


  @Override
  public TextCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }


  public OnClickListener onClickListener() {
    return onClickListener;
  }


  @Override
  public TextCarouselItemModel_ onUnbind(
      OnModelUnboundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public String toString() {
    // Prints only item and onClickListener and leaves out the lifecycle listeners. The parent's
    // string is appended after the closing brace.
    return "TextCarouselItemModel_{" +
        "onClickListener=" + onClickListener +
        ", item=" + item +
        "}" + super.toString();
  }


  @Override
  public TextCarouselItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }


  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TextCarouselItemModel.ItemHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The model's own visibility listener is told before the parent's onVisibilityChanged runs.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TextCarouselItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TextCarouselItemModel.ItemHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // As with the other visibility callback, the listener runs first and the parent's handling
      // follows.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }


  @Override
  public TextCarouselItemModel_ reset() {
    // Clears every field this class adds and then lets super.reset clear the parent's state.
    // Unlike the setters, it does not call onMutation.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    onClickListener = null;
    item = null;
    super.reset();
    return this;
  }

  @Override
  public TextCarouselItemModel_ show() {
    super.show();
    return this;
  }
}
