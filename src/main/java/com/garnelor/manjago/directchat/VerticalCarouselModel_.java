/*
 * Describes and binds a VerticalCarousel for an Epoxy list, building the view in code instead of
 * inflating a layout. Fluent setters record values and mark set attributes in a bit set. Padding
 * is chosen from three mutually exclusive options, and so is the pair of item count and prefetch
 * count. The full bind pushes every value to the view, while the diff bind pushes only what
 * changed against the previous model. The listeners are invoked from bind, unbind and visibility
 * callbacks, and equals and hashCode let Epoxy detect changes.
 */
package com.garnelor.manjago.directchat;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

/**
 * Epoxy model for a {@link VerticalCarousel} whose view is created programmatically.
 */
public class VerticalCarouselModel_ extends EpoxyModel<VerticalCarousel> implements GeneratedModel<VerticalCarousel>, VerticalCarouselModelBuilder {
  /**
   * Optional callbacks, each run from the matching view event. equals and hashCode compare only
   * whether each one is set, never the listener itself.
   */
  private OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
  // Bits of set attributes: 2 numViewsToShowOnScreen, 3 initialPrefetchItemCount,
  // 4 paddingRes, 5 paddingDp, 6 padding, 7 models.
  private final BitSet assignedAttributes = new BitSet(8);
  /**
   * spanCount and hasFixedSize have no bit in assignedAttributes, so both bind overloads apply
   * them unconditionally or whenever they differ.
   */
  private int spanCount = 0;
  private boolean hasFixedSize = false;
  private float numViewsToShowOnScreen = 0;
  private int initialPrefetchItemCount = 0;
  @DimenRes
  private int paddingRes = 0;
  /**
   * -1 is the default dp padding, and bind applies it when no padding option was chosen.
   */
  @Dimension(unit = Dimension.DP)
  private int paddingDp = -1;
  @Nullable
  private Carousel.Padding padding = null;
  /**
   * Required: addTo throws if models was never assigned. It stays null until then, and reset sets
   * it back to null.
   */
  @NonNull
  private List<? extends EpoxyModel<?>> models;

  @Override
  public void unbind(VerticalCarousel object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // clear() runs after the unbind listener, so the listener still sees the carousel in its bound
    // state.
    object.clear();
  }

  /**
   * Always returns true for this model.
   */
  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public void bind(VerticalCarousel object) {
    // Padding precedence is resource, then dp, then a Padding object, then the default paddingDp
    // of -1. The setters keep only one of bits 4 to 6 set, so at most one branch has a value of
    // its own.
    super.bind(object);
    if (assignedAttributes.get(4)) {
      object.setPaddingRes(paddingRes);
    } else if (assignedAttributes.get(5)) {
      object.setPaddingDp(paddingDp);
    } else if (assignedAttributes.get(6)) {
      object.setPadding(padding);
    } else {
      object.setPaddingDp(paddingDp);
    }
    object.setHasFixedSize(hasFixedSize);
    // With neither count assigned, numViewsToShowOnScreen is applied with its default of 0.
    if (assignedAttributes.get(2)) {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
    } else if (assignedAttributes.get(3)) {
      object.setInitialPrefetchItemCount(initialPrefetchItemCount);
    } else {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
    }
    object.setSpanCount(spanCount);
    // models is never null here for a model that passed addTo, because that call throws when bit 7
    // is unset.
    object.setModels(models);
  }

  @Override
  public void bind(VerticalCarousel object, EpoxyModel previousModel) {
    // Diffing needs the previous values, so any other model type falls back to a full bind.
    if (!(previousModel instanceof VerticalCarouselModel_)) {
      bind(object);
      return;
    }
    VerticalCarouselModel_ that = (VerticalCarouselModel_) previousModel;
    super.bind(object);
    if (assignedAttributes.get(4)) {
      if (this.paddingRes != that.paddingRes) {
        object.setPaddingRes(paddingRes);
      }
    } else if (assignedAttributes.get(5)) {
      if (this.paddingDp != that.paddingDp) {
        object.setPaddingDp(paddingDp);
      }
    } else if (assignedAttributes.get(6)) {
      // If the previous model had no Padding object set, the padding is applied unconditionally.
      // Its view could still carry resource or dp padding, so comparing values alone would not be
      // enough.
      if (that.assignedAttributes.get(6)) {
        if (this.padding != null ? !this.padding.equals(that.padding) : that.padding != null) {
          object.setPadding(padding);
        }
      } else {
        object.setPadding(padding);
      }
    } else {
      // Resets the view to the default dp padding only when the previous model had set one of the
      // padding options. Example: previous used paddingRes and this model sets none, so
      // setPaddingDp(-1) runs and clears the old resource padding.
      if (that.assignedAttributes.get(4) || that.assignedAttributes.get(5) || that.assignedAttributes.get(6)) {
        object.setPaddingDp(paddingDp);
      }
    }
    if (this.hasFixedSize != that.hasFixedSize) {
      object.setHasFixedSize(hasFixedSize);
    }
    if (assignedAttributes.get(2)) {
      // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, matching the
      // comparison in equals.
      if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
      }
    } else if (assignedAttributes.get(3)) {
      if (this.initialPrefetchItemCount != that.initialPrefetchItemCount) {
        object.setInitialPrefetchItemCount(initialPrefetchItemCount);
      }
    } else {
      // Same reset rule as padding: the default count is pushed only when the previous model had
      // set one of the two counts.
      if (that.assignedAttributes.get(2) || that.assignedAttributes.get(3)) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
      }
    }
    if (this.spanCount != that.spanCount) {
      object.setSpanCount(spanCount);
    }
    // Lists are compared with equals, so a new list with equal elements does not trigger
    // setModels.
    if (this.models != null ? !this.models.equals(that.models) : that.models != null) {
      object.setModels(models);
    }
  }

  @Override
  public VerticalCarousel buildView(ViewGroup parent) {
    VerticalCarousel view = new VerticalCarousel(parent.getContext());
    // Full width and content-fitting height. MarginLayoutParams allows margins to be set on this
    // view later.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePostBind(VerticalCarousel object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // After the bound listener runs, this check detects whether the listener, or anything else
    // during bind, changed the model's state.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final VerticalCarousel object, final int position) {
    // Detects changes to the model made after it was added to the controller but before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public VerticalCarouselModel_ hasFixedSize(boolean hasFixedSize) {
    // onMutation comes before the assignment in every setter, so a change to an already-added
    // model is caught before its state moves.
    onMutation();
    this.hasFixedSize = hasFixedSize;
    return this;
  }

  public boolean getHasFixedSize() {
    return this.hasFixedSize;
  }

  @Override
  public VerticalCarouselModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public VerticalCarouselModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VerticalCarouselModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
    // Choosing a prefetch count clears the item count bit and zeroes its value, so equals and
    // hashCode never see a stale numViewsToShowOnScreen.
    assignedAttributes.set(3);
    assignedAttributes.clear(2);
    numViewsToShowOnScreen = 0;
    onMutation();
    this.initialPrefetchItemCount = initialPrefetchItemCount;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Setting models is mandatory. This check runs only after super.addTo and
    // addWithDebugValidation have already executed.
    if (!assignedAttributes.get(7)) {
      throw new IllegalStateException("A value is required for setModels");
    }
  }

  public int getInitialPrefetchItemCount() {
    return this.initialPrefetchItemCount;
  }

  @Override
  public VerticalCarouselModel_ layout(@LayoutRes int layoutRes) {
    // The view is always built in buildView, so layout resources are rejected with an exception.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public VerticalCarouselModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
    // The null check runs before any state is touched, so a rejected call leaves the bit set and
    // onMutation unchanged.
    if (models == null) {
      throw new IllegalArgumentException("models cannot be null");
    }
    assignedAttributes.set(7);
    onMutation();
    this.models = models;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof VerticalCarouselModel_)) return false;
    if (!super.equals(o)) return false;
    VerticalCarouselModel_ that = (VerticalCarouselModel_) o;
    // Listeners count only by presence. Two models that each have a different non-null bound
    // listener still compare equal here.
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
    if (spanCount != that.spanCount) {
      return false;
    }
    if (hasFixedSize != that.hasFixedSize) {
      return false;
    }
    if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
      return false;
    }
    if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
      return false;
    }
    if (paddingRes != that.paddingRes) {
      return false;
    }
    if (paddingDp != that.paddingDp) {
      return false;
    }
    if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
      return false;
    }
    if (models != null ? !models.equals(that.models) : that.models != null) {
      return false;
    }
    return true;
  }

  @NonNull
  public List<? extends EpoxyModel<?>> getModels() {
    return this.models;
  }

  @Override
  public VerticalCarouselModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
    // Mirror of initialPrefetchItemCount: this clears bit 3 and zeroes the prefetch count, so bind
    // sees only one of the two.
    assignedAttributes.set(2);
    assignedAttributes.clear(3);
    initialPrefetchItemCount = 0;
    onMutation();
    this.numViewsToShowOnScreen = numViewsToShowOnScreen;
    return this;
  }

  public float getNumViewsToShowOnScreen() {
    return this.numViewsToShowOnScreen;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + spanCount;
    result = 31 * result + (hasFixedSize ? 1 : 0);
    // -0.0f == +0.0f is true in Java, so both zeros hash to 0. This stays consistent with equals,
    // which tells them apart but only needs equal objects to hash alike.
    result = 31 * result + (numViewsToShowOnScreen != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
    result = 31 * result + initialPrefetchItemCount;
    result = 31 * result + paddingRes;
    result = 31 * result + paddingDp;
    result = 31 * result + (padding != null ? padding.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    return result;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Same restriction as layout(). Asking for a default layout fails because no layout resource
    // exists.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public VerticalCarouselModel_ onBind(OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public VerticalCarouselModel_ onUnbind(OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public VerticalCarouselModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always claims every span in the grid. For example, with totalSpanCount 3 it returns 3, so
    // the carousel fills a whole row.
    return totalSpanCount;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, VerticalCarousel object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The registered listener runs before the superclass handler.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  protected int getViewType() {
    // Every instance reports view type 0.
    return 0;
  }

  @Override
  public VerticalCarouselModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, VerticalCarousel object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public VerticalCarouselModel_ padding(@Nullable Carousel.Padding padding) {
    // Each padding setter sets its own bit, clears the other two bits and restores their defaults
    // (paddingRes 0, paddingDp -1, padding null). This keeps exactly one option live for bind,
    // equals and hashCode.
    assignedAttributes.set(6);
    assignedAttributes.clear(4);
    this.paddingRes = 0;
    assignedAttributes.clear(5);
    this.paddingDp = -1;
    onMutation();
    this.padding = padding;
    return this;
  }

  @Override
  public VerticalCarouselModel_ paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
    // A dp value replaces any resource or Padding object that was set earlier. The earlier value
    // is lost, not merely shadowed.
    assignedAttributes.set(5);
    assignedAttributes.clear(4);
    this.paddingRes = 0;
    assignedAttributes.clear(6);
    this.padding = null;
    onMutation();
    this.paddingDp = paddingDp;
    return this;
  }

  @Dimension(unit = Dimension.DP)
  public int getPaddingDp() {
    return this.paddingDp;
  }

  @Nullable
  public Carousel.Padding getPadding() {
    return this.padding;
  }

  @Override
  public VerticalCarouselModel_ paddingRes(@DimenRes int paddingRes) {
    // A resource padding wins over both other options. Their bits and fields are reset here so a
    // later padding call cannot restore them.
    assignedAttributes.set(4);
    assignedAttributes.clear(5);
    this.paddingDp = -1;
    assignedAttributes.clear(6);
    this.padding = null;
    onMutation();
    this.paddingRes = paddingRes;
    return this;
  }

  @DimenRes
  public int getPaddingRes() {
    return this.paddingRes;
  }

  @Override
  public String toString() {
    return "VerticalCarouselModel_{"
        + "spanCount_Int=" + spanCount
        + ", hasFixedSize_Boolean=" + hasFixedSize
        + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen
        + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount
        + ", paddingRes_Int=" + paddingRes
        + ", paddingDp_Int=" + paddingDp
        + ", padding_Padding=" + padding
        + ", models_List=" + models
        + "}"
        + super.toString();
  }

  @Override
  public VerticalCarouselModel_ reset() {
    // Returns listeners, bits and fields to their declaration defaults, including paddingDp -1 and
    // a null models list. That null models list means addTo throws until models is set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    spanCount = 0;
    hasFixedSize = false;
    numViewsToShowOnScreen = 0;
    initialPrefetchItemCount = 0;
    paddingRes = 0;
    paddingDp = -1;
    padding = null;
    models = null;
    super.reset();
    return this;
  }

  @Override
  public VerticalCarouselModel_ show() {
    super.show();
    return this;
  }

  @Override
  public VerticalCarouselModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public int getSpanCount() {
    return this.spanCount;
  }

  @Override
  public VerticalCarouselModel_ spanCount(int spanCount) {
    // No attribute bit is kept for spanCount. It is applied on every full bind and whenever it
    // differs in the diff bind.
    onMutation();
    this.spanCount = spanCount;
    return this;
  }

  @Override
  public VerticalCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

}
