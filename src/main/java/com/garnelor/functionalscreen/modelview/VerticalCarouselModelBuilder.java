/*
 * Declares the chained setter contract that VerticalCarouselModel_ implements, so a carousel model
 * can be configured in one expression; every method returns the builder. In the implementing class
 * the three padding setters (resource, dp and Padding object) replace one another, and so do the
 * prefetch-count and views-on-screen setters.
 */
package com.garnelor.functionalscreen.modelview;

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

/**
 * A builder interface for creating {@link VerticalCarouselModel_}.
 */
public interface VerticalCarouselModelBuilder {

    VerticalCarouselModelBuilder setInitialPrefetchItemCount(int initialPrefetchItemCount);

    VerticalCarouselModelBuilder setHasFixedSize(boolean hasFixedSize);

    VerticalCarouselModelBuilder setPaddingDp(@Dimension(unit = Dimension.DP) int paddingDp);

    /**
     * Required: the implementing class rejects null here and refuses to be added to a controller
     * until this has been called.
     */
    VerticalCarouselModelBuilder setModels(@NonNull List<? extends EpoxyModel<?>> models);

    VerticalCarouselModelBuilder setPadding(@Nullable Carousel.Padding padding);

    VerticalCarouselModelBuilder setPaddingRes(@DimenRes int paddingRes);

    VerticalCarouselModelBuilder setSpanCount(int spanCount);

    /**
     * Each id overload forwards to an inherited id setter of the implementing model; they differ
     * only in the shape of input they accept.
     */
    VerticalCarouselModelBuilder setIds(@Nullable Number... ids);

    VerticalCarouselModelBuilder setOnModelBoundListener(
            OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> listener);

    VerticalCarouselModelBuilder setIdString(@Nullable CharSequence idString);

    VerticalCarouselModelBuilder setIdStrings(
            @Nullable CharSequence idString,
            @Nullable CharSequence... idStrings);

    VerticalCarouselModelBuilder setIdWithLong(@Nullable CharSequence idString, long id);

    VerticalCarouselModelBuilder setOnVisibilityStateChangedListener(
            OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> listener);

    VerticalCarouselModelBuilder setOnVisibilityChangedListener(
            OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> listener);

    VerticalCarouselModelBuilder setOnModelUnboundListener(
            OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> listener);

    VerticalCarouselModelBuilder setIdLong(long id);

    VerticalCarouselModelBuilder setIdTwoLongs(long firstId, long secondId);

    VerticalCarouselModelBuilder setSpanSizeOverrideCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);

    /**
     * Set either this or setInitialPrefetchItemCount: in the implementation, calling one resets
     * the other to zero.
     */
    VerticalCarouselModelBuilder setNumViewsToShowOnScreen(float numViewsToShowOnScreen);
}
