/*
 * Epoxy model builder for a VerticalCarousel view. Every setter returns the builder, so calls
 * chain. The id overloads set the model's identity, and the listener setters are typed to
 * VerticalCarouselModel_ and VerticalCarousel. The remaining setters carry carousel settings such
 * as child models, padding, spacing, prefetch, fixed size and fling scale.
 */
package com.garnelor.manjago.directchat;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

public interface VerticalCarouselModelBuilder {
    /**
     * Epoxy reduces each id overload's arguments to a single long id; models shown together need
     * distinct ids so Epoxy can diff them.
     */
    VerticalCarouselModelBuilder id(long id);

    VerticalCarouselModelBuilder id(long id1, long id2);

    VerticalCarouselModelBuilder id(@Nullable CharSequence key);

    VerticalCarouselModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    VerticalCarouselModelBuilder id(@Nullable CharSequence key, long id);

    VerticalCarouselModelBuilder id(@Nullable Number... id);

    VerticalCarouselModelBuilder onBind(OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> onModelBoundListener);

    VerticalCarouselModelBuilder onUnbind(OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> onModelUnboundListener);

    VerticalCarouselModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityChangedListener);

    VerticalCarouselModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityStateChangedListener);

    /**
     * Lets the model report its own span size in a grid layout; null leaves the default.
     */
    VerticalCarouselModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The child models the carousel lays out.
     */
    VerticalCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    /**
     * Padding can come from a Carousel.Padding object or, through paddingRes, from a dimension
     * resource.
     */
    VerticalCarouselModelBuilder padding(@Nullable Carousel.Padding padding);

    /**
     * Unit 0 in the androidx Dimension annotation is Dimension.DP, so the spacing is given in dp.
     */
    VerticalCarouselModelBuilder paddingDp(@Dimension(unit = 0) int itemSpacingDp);

    VerticalCarouselModelBuilder spanCount(int spanCount);

    VerticalCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

    VerticalCarouselModelBuilder initialPrefetchItemCount(int initialPrefetch);

    VerticalCarouselModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

    VerticalCarouselModelBuilder paddingRes(@DimenRes int paddingRes);
}
