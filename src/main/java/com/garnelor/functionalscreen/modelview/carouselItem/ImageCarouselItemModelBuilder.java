/*
 * Declares the fluent builder contract for the image carousel item model. Every method returns the
 * builder so calls chain, covering ids, lifecycle and visibility listeners, span size, layout, and
 * the click listener, item and carousel background colour.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ImageCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface ImageCarouselItemModelBuilder {
  /**
   * Six id overloads form the model id from numbers, from a character key with optional extra keys
   * or a long, or from one or two longs.
   */
  ImageCarouselItemModelBuilder id(@Nullable Number... ids);

  ImageCarouselItemModelBuilder id(@Nullable CharSequence key);

  ImageCarouselItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  ImageCarouselItemModelBuilder id(@Nullable CharSequence key, long secondaryKey);

  ImageCarouselItemModelBuilder id(long id);

  ImageCarouselItemModelBuilder id(long id1, long id2);

  /**
   * The listener type parameters are tied to ImageCarouselItemModel_ and its ItemHolder, so a
   * listener written for another model type does not compile here.
   */
  ImageCarouselItemModelBuilder onBind(
      OnModelBoundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener);

  ImageCarouselItemModelBuilder onUnbind(
      OnModelUnboundListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener);

  ImageCarouselItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener);

  ImageCarouselItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ImageCarouselItemModel_, ImageCarouselItemModel.ItemHolder> listener);

  ImageCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ImageCarouselItemModelBuilder layout(@LayoutRes int layout);

  ImageCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);

  /**
   * Takes an ImageCarouselItem, not the item type the image-button model's setter uses.
   */
  ImageCarouselItemModelBuilder item(ImageCarouselItem item);

  ImageCarouselItemModelBuilder carouselBackgroundColor(String carouselBackgroundColor);
}
