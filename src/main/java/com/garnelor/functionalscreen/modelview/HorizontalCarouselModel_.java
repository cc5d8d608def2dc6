/*
 * Describes a HorizontalCarousel row for an Epoxy list: it builds the view in code, holds its
 * settings and pushes them onto the view on bind. Setters store a value, return the same model so
 * calls chain, and flag explicit assignment in a BitSet. Padding (res, dp or a Padding object) and
 * sizing (view count or prefetch count) are exclusive groups where the last setter wins and resets
 * its rivals. e1 applies every setting, while f1 compares against the model previously bound to
 * the view and pushes only what changed. setModels must run before c1, which throws otherwise, and
 * F1 restores all defaults; optional listeners fire on bind, unbind and visibility changes.
 */
package com.garnelor.functionalscreen.modelview;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CarouselPageIndicator;

import java.util.BitSet;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Every setter calls onMutation() before storing its value. The assigned-attribute bits are what e1 and f1
 * read to pick among the exclusive padding and sizing options: bit 3 view count, 4 prefetch count,
 * 5 padding res, 6 padding dp, 7 Padding object, 8 models.
 */
public class HorizontalCarouselModel_ extends EpoxyModel<HorizontalCarousel> implements GeneratedModel<HorizontalCarousel>, HorizontalCarouselModelBuilder {
  /**
   * The four listeners count in equals and hashCode only by whether they are null, so swapping one
   * non-null listener for another leaves two models equal.
   */
  private OnModelBoundListener<HorizontalCarouselModel_, HorizontalCarousel> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HorizontalCarouselModel_, HorizontalCarousel> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HorizontalCarouselModel_, HorizontalCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HorizontalCarouselModel_, HorizontalCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
  // Marks which attributes were explicitly assigned, indexed by attribute slot.
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(9);

  /**
   * Set through setSnapHelperEnabled and applied on every full bind. It takes no part in equals or
   * hashCode, though f1 still re-applies it when it differs from the previous model.
   */
  private boolean localSnap = false;

  /**
   * Only whether this is null counts in equals, hashCode and f1, so replacing one non-null
   * indicator with another is not pushed by f1.
   */
  @Nullable
  private CarouselPageIndicator indicator = null;

  private boolean hasFixedSize = false;

  /**
   * Exclusive with initialPrefetchItemCount: setting either one resets the other to its default,
   * 0f or 0, and clears its bit.
   */
  private float numViewsToShowOnScreen = 0f;

  private int initialPrefetchItemCount = 0;

  /**
   * paddingRes, paddingDp and padding are exclusive. The last setter called owns the padding, and
   * the other two fall back to 0, -1 and null.
   */
  @DimenRes
  private int paddingRes = 0;

  /**
   * -1 is also what e1 pushes through setPaddingDp when none of the three padding options was
   * assigned.
   */
  @Dimension(unit = Dimension.DP)
  private int paddingDp = -1;

  @androidx.annotation.Nullable
  private Carousel.Padding padding = null;

  /**
   * Null until setModels runs, and null again after F1; bit 8 records whether a list has been
   * given.
   */
  @NonNull
  private List<? extends EpoxyModel<?>> models;

  @Override
  public HorizontalCarousel buildView(ViewGroup parent) {
    // Built in code rather than inflated, with full parent width and content height.
    // MarginLayoutParams lets the view carry margins.
    HorizontalCarousel v = new HorizontalCarousel(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  @LayoutRes
  protected int getViewType() {
    // No layout resource backs this model; the view comes from h1.
    return 0;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Any request for a layout id fails, because there is no layout resource to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * Overriding the layout is rejected for the same reason: the view is always built in h1.
   */
  @Override
  public HorizontalCarouselModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HorizontalCarouselModel_ setHasFixedSize(boolean hasFixedSize) {
    // onMutation() runs before the store, as in every setter here.
    onMutation();
    this.hasFixedSize = hasFixedSize;
    return this;
  }

  public boolean getHasFixedSize() {
    return hasFixedSize;
  }

  @Override
  public HorizontalCarouselModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setId(long id) {
    // The named id setters call the superclass id methods through super, while the q1–v1 overrides
    // below forward to these named setters. Using super here is what keeps each pair from calling
    // each other without end.
    super.id(id);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setIdCombined(long id, long key) {
    super.id(id, key);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setIdString(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setIdWithKey(@androidx.annotation.Nullable CharSequence key, long repeats) {
    super.id(key, repeats);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setIdWithFormat(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... formatArgs) {
    super.id(key, formatArgs);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setIds(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    return setId(id);
  }

  @Override
  public EpoxyModel id(long id, long key) {
    return setIdCombined(id, key);
  }

  @Override
  public EpoxyModel id(@androidx.annotation.Nullable CharSequence key) {
    return setIdString(key);
  }

  @Override
  public EpoxyModel id(@androidx.annotation.Nullable CharSequence key, long repeats) {
    return setIdWithKey(key, repeats);
  }

  @Override
  public EpoxyModel id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... formatArgs) {
    return setIdWithFormat(key, formatArgs);
  }

  @Override
  public EpoxyModel id(@androidx.annotation.Nullable Number... ids) {
    return setIds(ids);
  }

  @Nullable
  public CarouselPageIndicator getIndicator() {
    return indicator;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(8)) {
      throw new IllegalStateException("A value is required for setModels");
    }
  }

  @Override
  public HorizontalCarouselModel_ setPageIndicator(@Nullable CarouselPageIndicator indicator) {
    onMutation();
    this.indicator = indicator;
    return this;
  }

  @Override
  public HorizontalCarouselModel_ setInitialPrefetchItemCount(int initialPrefetchItemCount) {
    // Choosing a prefetch count drops any view count: bit 3 is cleared and numViewsToShowOnScreen
    // returns to 0f, so e1 calls setInitialPrefetchItemCount instead. Example:
    // setNumViewsToShow(2.5f) then setInitialPrefetchItemCount(4) leaves 0f and 4, with only bit 4
    // set.
    assignedAttributes_epoxyGeneratedModel.set(4);
    assignedAttributes_epoxyGeneratedModel.clear(3);
    numViewsToShowOnScreen = 0f;
    onMutation();
    this.initialPrefetchItemCount = initialPrefetchItemCount;
    return this;
  }

  public int getInitialPrefetchItemCount() {
    return initialPrefetchItemCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HorizontalCarouselModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HorizontalCarouselModel_ that = (HorizontalCarouselModel_) o;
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
    if ((indicator == null) != (that.indicator == null)) {
      return false;
    }
    if (hasFixedSize != that.hasFixedSize) {
      return false;
    }
    // Float.compare treats -0f and 0f as different and NaN as equal to itself, unlike ==.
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

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier chain over the same fields equals checks, so equal models hash
    // alike.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (indicator != null ? 1 : 0);
    result = 31 * result + (hasFixedSize ? 1 : 0);
    // -0f != +0.0f is false, so both zeros hash to 0. That stays consistent with equals even
    // though Float.compare tells them apart.
    result = 31 * result + (numViewsToShowOnScreen != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
    result = 31 * result + initialPrefetchItemCount;
    result = 31 * result + paddingRes;
    result = 31 * result + paddingDp;
    result = 31 * result + (padding != null ? padding.hashCode() : 0);
    result = 31 * result + (models != null ? models.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Unlike equals, this includes localSnap; listeners and the assigned bits are left out.
    return "HorizontalCarouselModel_{" +
        "localSnap_Boolean=" + localSnap +
        ", indicator_CarouselPageIndicator=" + indicator +
        ", hasFixedSize_Boolean=" + hasFixedSize +
        ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen +
        ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount +
        ", paddingRes_Int=" + paddingRes +
        ", paddingDp_Int=" + paddingDp +
        ", padding_Padding=" + padding +
        ", models_List=" + models +
        "}" + super.toString();
  }

  @Override
  public void bind(HorizontalCarousel object) {
    super.bind(object);
    if (assignedAttributes_epoxyGeneratedModel.get(5)) {
      object.setPaddingRes(paddingRes);
    } else if (assignedAttributes_epoxyGeneratedModel.get(6)) {
      object.setPaddingDp(paddingDp);
    } else if (assignedAttributes_epoxyGeneratedModel.get(7)) {
      object.setPadding(padding);
    } else {
      object.setPaddingDp(paddingDp);
    }
    object.setHasFixedSize(hasFixedSize);
    if (assignedAttributes_epoxyGeneratedModel.get(3)) {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
    } else if (assignedAttributes_epoxyGeneratedModel.get(4)) {
      object.setInitialPrefetchItemCount(initialPrefetchItemCount);
    } else {
      object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
    }
    object.setLocalSnap(localSnap);
    object.setModels(models);
    object.setIndicator(indicator);
  }

  @Override
  public void bind(HorizontalCarousel object, EpoxyModel previousModel) {
    if (!(previousModel instanceof HorizontalCarouselModel_)) {
      bind(object);
      return;
    }
    HorizontalCarouselModel_ that = (HorizontalCarouselModel_) previousModel;
    super.bind(object);
    if (assignedAttributes_epoxyGeneratedModel.get(5)) {
      if (paddingRes != that.paddingRes) {
        object.setPaddingRes(paddingRes);
      }
    } else if (assignedAttributes_epoxyGeneratedModel.get(6)) {
      if (paddingDp != that.paddingDp) {
        object.setPaddingDp(paddingDp);
      }
    } else if (assignedAttributes_epoxyGeneratedModel.get(7)) {
      // If the previous model also used a Padding object, the two are compared. If it used res, dp
      // or the default, the new Padding is always pushed, because the view holds padding that came
      // from another option.
      if (that.assignedAttributes_epoxyGeneratedModel.get(7)) {
        if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
          object.setPadding(padding);
        }
      } else {
        object.setPadding(padding);
      }
    } else {
      // This model uses the default, so -1 is pushed only when the previous model had set explicit
      // padding. Example: previous setPaddingRes(r) and this model unset gives setPaddingDp(-1);
      // if both are unset, nothing is pushed.
      if (that.assignedAttributes_epoxyGeneratedModel.get(5)
          || that.assignedAttributes_epoxyGeneratedModel.get(6)
          || that.assignedAttributes_epoxyGeneratedModel.get(7)) {
        object.setPaddingDp(paddingDp);
      }
    }
    if (hasFixedSize != that.hasFixedSize) {
      object.setHasFixedSize(hasFixedSize);
    }
    if (assignedAttributes_epoxyGeneratedModel.get(3)) {
      if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
      }
    } else if (assignedAttributes_epoxyGeneratedModel.get(4)) {
      if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
        object.setInitialPrefetchItemCount(initialPrefetchItemCount);
      }
    } else {
      // Neither count is assigned, so 0f is pushed only if the previous model had set one of them.
      // Otherwise the previous model already pushed the same 0f default.
      if (that.assignedAttributes_epoxyGeneratedModel.get(3)
          || that.assignedAttributes_epoxyGeneratedModel.get(4)) {
        object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
      }
    }
    if (localSnap != that.localSnap) {
      object.setLocalSnap(localSnap);
    }
    if (models != null ? !models.equals(that.models) : that.models != null) {
      object.setModels(models);
    }
    // Only a change between null and non-null is pushed, matching how equals treats the indicator.
    if ((indicator == null) != (that.indicator == null)) {
      object.setIndicator(indicator);
    }
  }

  @Override
  public boolean shouldSaveViewState() {
    return true;
  }

  @Override
  public HorizontalCarouselModel_ setSnapHelperEnabled(boolean localSnap) {
    onMutation();
    this.localSnap = localSnap;
    return this;
  }

  public boolean getLocalSnap() {
    return localSnap;
  }

  @Override
  public HorizontalCarouselModel_ setModels(@NonNull List<? extends EpoxyModel<?>> models) {
    // Null is rejected before bit 8 is set, so the bit always means a list is present; c1 relies
    // on that bit.
    if (models == null) {
      throw new IllegalArgumentException("models cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(8);
    onMutation();
    this.models = models;
    return this;
  }

  @NonNull
  public List<? extends EpoxyModel<?>> getModels() {
    return models;
  }

  @Override
  public HorizontalCarouselModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HorizontalCarouselModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HorizontalCarouselModelBuilder setSpanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    return spanSizeOverride(spanSizeOverride);
  }

  @Override
  public HorizontalCarouselModel_ setNumViewsToShow(float numViewsToShowOnScreen) {
    // Mirror of setInitialPrefetchItemCount: sets bit 3, clears bit 4 and resets the prefetch
    // count to 0.
    assignedAttributes_epoxyGeneratedModel.set(3);
    assignedAttributes_epoxyGeneratedModel.clear(4);
    initialPrefetchItemCount = 0;
    onMutation();
    this.numViewsToShowOnScreen = numViewsToShowOnScreen;
    return this;
  }

  public float getNumViewsToShowOnScreen() {
    return numViewsToShowOnScreen;
  }

  @Override
  public HorizontalCarouselModel_ setPadding(@androidx.annotation.Nullable Carousel.Padding padding) {
    // Sets bit 7 and returns res and dp to 0 and -1. A null Padding still counts as assigned, so
    // e1 calls setPadding(null) rather than taking the default dp path.
    assignedAttributes_epoxyGeneratedModel.set(7);
    assignedAttributes_epoxyGeneratedModel.clear(5);
    paddingRes = 0;
    assignedAttributes_epoxyGeneratedModel.clear(6);
    paddingDp = -1;
    onMutation();
    this.padding = padding;
    return this;
  }

  @androidx.annotation.Nullable
  public Carousel.Padding getPadding() {
    return padding;
  }

  @Override
  public HorizontalCarouselModel_ setPaddingRes(@DimenRes int paddingRes) {
    // Claims the padding group for the resource: clears bits 6 and 7 and resets paddingDp to -1
    // and padding to null.
    assignedAttributes_epoxyGeneratedModel.set(5);
    assignedAttributes_epoxyGeneratedModel.clear(6);
    paddingDp = -1;
    assignedAttributes_epoxyGeneratedModel.clear(7);
    padding = null;
    onMutation();
    this.paddingRes = paddingRes;
    return this;
  }

  @DimenRes
  public int getPaddingRes() {
    return paddingRes;
  }

  @Override
  public HorizontalCarouselModel_ setPaddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
    // Claims the padding group for dp. Even setPaddingDp(-1) sets bit 6, so f1 then compares dp
    // values instead of treating this model as unset.
    assignedAttributes_epoxyGeneratedModel.set(6);
    assignedAttributes_epoxyGeneratedModel.clear(5);
    paddingRes = 0;
    assignedAttributes_epoxyGeneratedModel.clear(7);
    padding = null;
    onMutation();
    this.paddingDp = paddingDp;
    return this;
  }

  @Dimension(unit = Dimension.DP)
  public int getPaddingDp() {
    return paddingDp;
  }

  @Override
  public int getSpanSize(int spanCount, int position, int totalSpanCount) {
    return spanCount;
  }

  @Override
  public HorizontalCarouselModel_ onBind(OnModelBoundListener<HorizontalCarouselModel_, HorizontalCarousel> listener) {
    // Storing a listener changes equals and hashCode only when it flips between null and non-null.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HorizontalCarouselModel_ onUnbind(OnModelUnboundListener<HorizontalCarouselModel_, HorizontalCarousel> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HorizontalCarouselModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HorizontalCarouselModel_, HorizontalCarousel> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HorizontalCarouselModel_ onVisibilityChanged(OnModelVisibilityChangedListener<HorizontalCarouselModel_, HorizontalCarousel> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void handlePostBind(HorizontalCarousel object, int position) {
    OnModelBoundListener<HorizontalCarouselModel_, HorizontalCarousel> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, HorizontalCarousel object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(HorizontalCarousel object) {
    super.unbind(object);
    OnModelUnboundListener<HorizontalCarouselModel_, HorizontalCarousel> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onModelUnbound(this, object);
    }
    object.clear();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, HorizontalCarousel object) {
    // The listener sees the visibility values before the superclass call receives them.
    OnModelVisibilityChangedListener<HorizontalCarouselModel_, HorizontalCarousel> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HorizontalCarousel object) {
    // As with D1, the listener runs before the superclass call.
    OnModelVisibilityStateChangedListener<HorizontalCarouselModel_, HorizontalCarousel> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null)  {
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HorizontalCarouselModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    localSnap = false;
    indicator = null;
    hasFixedSize = false;
    numViewsToShowOnScreen = 0f;
    initialPrefetchItemCount = 0;
    paddingRes = 0;
    paddingDp = -1;
    padding = null;
    models = null;
    super.reset();
    return this;
  }

  @Override
  public HorizontalCarouselModel_ show() {
    super.show();
    return this;
  }
}
