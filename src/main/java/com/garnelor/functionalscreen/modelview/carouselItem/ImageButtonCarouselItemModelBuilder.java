/*
 * Declares the chainable setters for an image button carousel item model, matching the button
 * variant but taking an ImageButtonCarouselItem as its data. Each method returns the builder so
 * configuration calls can be chained. The setters cover the item, a background color string, a
 * click callback, the id forms, layout, span size, and the bind, unbind and visibility listeners.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.ImageButtonCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public interface ImageButtonCarouselItemModelBuilder {
    ImageButtonCarouselItemModelBuilder carouselBackgroundColor(String p0);

    ImageButtonCarouselItemModelBuilder item(ImageButtonCarouselItem item);

    ImageButtonCarouselItemModelBuilder id(@Nullable Number... ids);

    /**
     * Listener parameters are typed with ImageButtonCarouselItemModel_ and its ItemHolder, so
     * callbacks receive that concrete model and holder.
     */
    ImageButtonCarouselItemModelBuilder onBind(OnModelBoundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener);

    ImageButtonCarouselItemModelBuilder id(@Nullable CharSequence id);

    /**
     * The first id is a separate parameter from the varargs, so at least one argument is always
     * passed, though each may be null.
     */
    ImageButtonCarouselItemModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... ids);

    ImageButtonCarouselItemModelBuilder id(@Nullable CharSequence key, long id);

    ImageButtonCarouselItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener);

    ImageButtonCarouselItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener);

    ImageButtonCarouselItemModelBuilder onUnbind(OnModelUnboundListener<ImageButtonCarouselItemModel_, ImageButtonCarouselItemModel.ItemHolder> listener);

    ImageButtonCarouselItemModelBuilder id(long id);

    ImageButtonCarouselItemModelBuilder id(long id1, long id2);

    ImageButtonCarouselItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    ImageButtonCarouselItemModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Uses the same OnClickListener type from the app's listener package as the button variant.
     */
    ImageButtonCarouselItemModelBuilder onClickListener(OnClickListener onClickListener);
}
