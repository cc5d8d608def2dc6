/*
 * Declares the chainable setters for a button carousel item model. Every method returns the
 * builder so calls can be strung together, and ButtonCarouselItemModel_ implements each one by
 * returning itself. The setters cover the displayed ButtonCarouselItem, its background color
 * string, a click callback, the several id forms, the layout, span size, and the bind, unbind and
 * visibility listeners.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ButtonCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface ButtonCarouselItemModelBuilder {
    ButtonCarouselItemModelBuilder carouselBackgroundColor(String p0);

    /**
     * Ids can be given as numbers, strings, a string with a long, or one or two longs; every form
     * sets the model's single id.
     */
    ButtonCarouselItemModelBuilder id(@Nullable Number... ids);

    /**
     * Listener parameters are typed with the concrete ButtonCarouselItemModel_ and its ItemHolder,
     * so a callback receives the model and holder without casting.
     */
    ButtonCarouselItemModelBuilder onBind(OnModelBoundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener);

    ButtonCarouselItemModelBuilder id(@Nullable CharSequence id);

    ButtonCarouselItemModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... ids);

    ButtonCarouselItemModelBuilder id(@Nullable CharSequence key, long id);

    ButtonCarouselItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener);

    ButtonCarouselItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener);

    ButtonCarouselItemModelBuilder onUnbind(OnModelUnboundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener);

    ButtonCarouselItemModelBuilder id(long id);

    ButtonCarouselItemModelBuilder id(long id1, long id2);

    ButtonCarouselItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    ButtonCarouselItemModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * OnClickListener here is the type from the app's listener package, not the Android view
     * listener.
     */
    ButtonCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);

    ButtonCarouselItemModelBuilder item(ButtonCarouselItem item);
}
