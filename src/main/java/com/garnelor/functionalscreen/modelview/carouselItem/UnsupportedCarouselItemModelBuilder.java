/*
 * Defines the chainable setters used to configure an UnsupportedCarouselItemModel_. Each method
 * sets the item, an id form, the span size, the layout or one lifecycle listener, and returns the
 * builder so calls can be chained. The listener setters are typed to UnsupportedCarouselItemModel_
 * and its ItemHolder, so callbacks receive that concrete model.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CarouselItem;

public interface UnsupportedCarouselItemModelBuilder {

  /**
   * Accepts the general CarouselItem type rather than a specific subtype.
   */
  UnsupportedCarouselItemModelBuilder item(CarouselItem item);

  UnsupportedCarouselItemModelBuilder id(@Nullable Number... ids);

  UnsupportedCarouselItemModelBuilder onBind(OnModelBoundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> listener);

  UnsupportedCarouselItemModelBuilder id(@Nullable CharSequence key);

  /**
   * Builds the id from a first key plus any number of further keys. It is one of several
   * alternative id setters.
   */
  UnsupportedCarouselItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  UnsupportedCarouselItemModelBuilder id(@Nullable CharSequence key, long id);

  UnsupportedCarouselItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> listener);

  UnsupportedCarouselItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> listener);

  UnsupportedCarouselItemModelBuilder onUnbind(OnModelUnboundListener<UnsupportedCarouselItemModel_, UnsupportedCarouselItemModel.ItemHolder> listener);

  UnsupportedCarouselItemModelBuilder id(long id);

  UnsupportedCarouselItemModelBuilder id(long id1, long id2);

  /**
   * The annotation allows a null callback.
   */
  UnsupportedCarouselItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

  UnsupportedCarouselItemModelBuilder layout(@LayoutRes int layoutRes);
}
