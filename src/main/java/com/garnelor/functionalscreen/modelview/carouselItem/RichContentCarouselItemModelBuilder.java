/*
 * Declares the chained setters used to configure a RichContentCarouselItemModel_ before it is
 * added. Each method returns the builder so calls can follow one another. setItem and
 * setOnClickListener supply the content and the click callback. The rest set identity, layout
 * resource, span size and the bound, unbound and visibility listeners, all typed to
 * RichContentCarouselItemModel_ and its ItemHolder.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.RichContentCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

/**
 * A builder interface to set data that can be used to generate the model.
 */
public interface RichContentCarouselItemModelBuilder {
  /**
   * Returns the builder so the next setter can be chained.
   */
  RichContentCarouselItemModelBuilder carouselBackgroundColor(String key);

  /**
   * The annotation allows a null ids array.
   */
  RichContentCarouselItemModelBuilder id(@Nullable Number... ids);

  /**
   * The listener receives the concrete RichContentCarouselItemModel_ and its ItemHolder, not this
   * builder type.
   */
  RichContentCarouselItemModelBuilder onBind(OnModelBoundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener);

  RichContentCarouselItemModelBuilder id(@Nullable CharSequence id);

  /**
   * Takes one leading id and then any number of further ids, all of which may be null.
   */
  RichContentCarouselItemModelBuilder id(@Nullable CharSequence id1,
      @Nullable CharSequence... ids);

  RichContentCarouselItemModelBuilder id(@Nullable CharSequence id, long number);

  RichContentCarouselItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener);

  /** @param item Details of RichContent carousel  item is used to be included in Carousel  */
  RichContentCarouselItemModelBuilder item(RichContentCarouselItem item);

  RichContentCarouselItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener);

  RichContentCarouselItemModelBuilder onUnbind(
      OnModelUnboundListener<RichContentCarouselItemModel_, RichContentCarouselItemModel.ItemHolder> listener);

  /**
   * setNumericIds takes two long values where this method takes one.
   */
  RichContentCarouselItemModelBuilder id(long id);

  RichContentCarouselItemModelBuilder id(long id, long id2);

  /**
   * The callback may be null.
   */
  RichContentCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The value must be a layout resource id, as the annotation requires.
   */
  RichContentCarouselItemModelBuilder layout(@LayoutRes int layoutRes);

  /** @param onClickListener  user listener to invoke on click Event  */
  RichContentCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);
}
