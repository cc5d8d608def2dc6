/*
 * Declares a fluent builder for configuring a horizontal carousel Epoxy model. Every setter
 * returns the builder, so calls chain in one expression. It covers list behaviour (prefetch count,
 * fixed size, snapping, spacing, padding), the child models, an optional page indicator, and the
 * model's ID. It also registers bind, unbind and visibility callbacks typed to
 * HorizontalCarouselModel_ and HorizontalCarousel.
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
import com.garnelor.functionalscreen.model.CarouselPageIndicator;

import java.util.List;

public interface HorizontalCarouselModelBuilder {
    HorizontalCarouselModelBuilder setInitialPrefetchItemCount(int initialPrefetchItemCount);

    HorizontalCarouselModelBuilder setHasFixedSize(boolean hasFixedSize);

    HorizontalCarouselModelBuilder setPaddingDp(@Dimension(unit = Dimension.DP) int paddingDp);

    /**
     * The child models are required here, as marked non-null, while padding, page indicator and ID
     * inputs accept null.
     */
    HorizontalCarouselModelBuilder setModels(@NonNull List<? extends EpoxyModel<?>> models);

    HorizontalCarouselModelBuilder setSnapHelperEnabled(boolean snapHelperEnabled);

    /**
     * Padding can be given as a Carousel.Padding object here or as a dimension resource through
     * setPaddingRes.
     */
    HorizontalCarouselModelBuilder setPadding(@Nullable Carousel.Padding padding);

    HorizontalCarouselModelBuilder setPaddingRes(@DimenRes int paddingRes);

    HorizontalCarouselModelBuilder setPageIndicator(@org.jetbrains.annotations.Nullable CarouselPageIndicator pageIndicator);

    /**
     * Accepts any number of Number IDs as varargs, unlike setId, which takes a single long.
     */
    HorizontalCarouselModelBuilder setIds(@Nullable Number... ids);

    HorizontalCarouselModelBuilder onBind(OnModelBoundListener<HorizontalCarouselModel_, HorizontalCarousel> callback);

    HorizontalCarouselModelBuilder setIdString(@Nullable CharSequence value);

    HorizontalCarouselModelBuilder setIdWithFormat(@Nullable CharSequence key, @Nullable CharSequence... argValues);

    HorizontalCarouselModelBuilder setIdWithKey(@Nullable CharSequence key, long value);

    HorizontalCarouselModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HorizontalCarouselModel_, HorizontalCarousel> callback);

    HorizontalCarouselModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HorizontalCarouselModel_, HorizontalCarousel> callback);

    HorizontalCarouselModelBuilder onUnbind(OnModelUnboundListener<HorizontalCarouselModel_, HorizontalCarousel> callback);

    HorizontalCarouselModelBuilder setId(long id);

    /**
     * Takes two longs, so one model ID can come from a pair of values.
     */
    HorizontalCarouselModelBuilder setIdCombined(long firstNumber, long secondNumber);

    HorizontalCarouselModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The float type allows fractional counts such as 1.5, not only whole views.
     */
    HorizontalCarouselModelBuilder setNumViewsToShow(float numViewsToShow);
}
