/*
 * Chainable configuration contract for a text carousel item model. Each method returns the builder
 * so calls can be chained. It covers the item data, a click listener, several ways to form an id
 * (from numbers, longs or text) and Epoxy bound, unbound and visibility listeners typed to
 * TextCarouselItemModel_ and its ItemHolder.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.TextCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface TextCarouselItemModelBuilder {
  TextCarouselItemModelBuilder item(TextCarouselItem item);

  /**
   * Accepts any number of Number values, or none; the annotation allows null.
   */
  TextCarouselItemModelBuilder id(@Nullable Number... ids);

  TextCarouselItemModelBuilder onBind(
      OnModelBoundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder id(@Nullable CharSequence id);

  /**
   * Builds one id from a first text plus any number of further texts.
   */
  TextCarouselItemModelBuilder id(@Nullable CharSequence id1,
      @Nullable CharSequence... others);

  /**
   * Combines a text and a long into a single id.
   */
  TextCarouselItemModelBuilder id(
      @Nullable CharSequence s, long number);

  TextCarouselItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder onUnbind(
      OnModelUnboundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder id(long id);

  /**
   * Two longs combined into one id, alongside the single-long form.
   */
  TextCarouselItemModelBuilder id(long id1, long id2);

  TextCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TextCarouselItemModelBuilder layout(@LayoutRes int layoutRes);

  TextCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);
}
