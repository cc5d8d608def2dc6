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
  TextCarouselItemModelBuilder idsFromNumbers(@Nullable Number... ids);

  TextCarouselItemModelBuilder setOnModelBoundListener(
      OnModelBoundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder idFromText(@Nullable CharSequence id);

  /**
   * Builds one id from a first text plus any number of further texts.
   */
  TextCarouselItemModelBuilder idFromTexts(@Nullable CharSequence id1,
      @Nullable CharSequence... others);

  /**
   * Combines a text and a long into a single id.
   */
  TextCarouselItemModelBuilder idFromTextAndLong(
      @Nullable CharSequence s, long number);

  TextCarouselItemModelBuilder setOnModelVisibilityStateChangedListener(
      OnModelVisibilityStateChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder setOnModelVisibilityChangedListener(
      OnModelVisibilityChangedListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder setOnModelUnboundListener(
      OnModelUnboundListener<TextCarouselItemModel_, TextCarouselItemModel.ItemHolder> listener);

  TextCarouselItemModelBuilder idFromLong(long id);

  /**
   * Two longs combined into one id, alongside the single-long form.
   */
  TextCarouselItemModelBuilder idFromLongs(long id1, long id2);

  TextCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TextCarouselItemModelBuilder setLayoutRes(@LayoutRes int layoutRes);

  TextCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);
}
