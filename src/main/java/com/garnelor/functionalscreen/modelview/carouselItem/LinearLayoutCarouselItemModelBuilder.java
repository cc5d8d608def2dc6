/*
 * Declares the chainable setter surface for a LinearLayoutCarouselItem model: id and layout
 * options, span size override, the item and click listener, and the bound, unbound and visibility
 * listeners. Every method returns the builder, so calls can be strung together, and the listener
 * types are tied to LinearLayoutCarouselItemModel_ and its ItemHolder.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.LinearLayoutCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface LinearLayoutCarouselItemModelBuilder {

  /**
   * The id overloads accept a single long, two longs, a CharSequence key alone or with further
   * keys or a long, or a varargs list of numbers.
   */
  LinearLayoutCarouselItemModelBuilder id(long id);
  LinearLayoutCarouselItemModelBuilder id(@Nullable Number... ids);

  LinearLayoutCarouselItemModelBuilder id(long id1, long id2);
  LinearLayoutCarouselItemModelBuilder id(@Nullable CharSequence key);
  LinearLayoutCarouselItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  LinearLayoutCarouselItemModelBuilder id(@Nullable CharSequence key, long id);

  LinearLayoutCarouselItemModelBuilder layout(@LayoutRes int layoutRes);
  LinearLayoutCarouselItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  LinearLayoutCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);

  LinearLayoutCarouselItemModelBuilder item(LinearLayoutCarouselItem item);

  /**
   * Each listener setter takes one callback whose first two type parameters are the concrete model
   * and its holder, so the callback receives those types directly.
   */
  LinearLayoutCarouselItemModelBuilder onBind(OnModelBoundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelBoundListener);

  LinearLayoutCarouselItemModelBuilder onUnbind(OnModelUnboundListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelUnboundListener);

  LinearLayoutCarouselItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener);

  LinearLayoutCarouselItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LinearLayoutCarouselItemModel_, LinearLayoutCarouselItemModel.ItemHolder> onModelVisibilityChangedListener);

}
