/*
 * Declares the chainable setup calls for a chat carousel row. Every method returns the builder so
 * calls can be strung together, and the lifecycle callbacks are typed to ChatCarouselModel_ and
 * the ChatCarousel view they receive. It covers carousel layout settings (prefetch count, fixed
 * size, spacing, padding, views per screen), the child models it shows, identity through ids or
 * keys, and bind, unbind and visibility callbacks.
 */
package com.garnelor.manjago.directchat.modelview;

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

public interface ChatCarouselModelBuilder {
    /**
     * Sets how many child views the carousel's layout manager prepares ahead when it first
     * appears.
     */
    ChatCarouselModelBuilder setInitialPrefetchItemCount(int initialPrefetchItemCount);

    ChatCarouselModelBuilder setHasFixedSize(boolean hasFixedSize);

    /**
     * The spacing is given in dp, which is what the Dimension unit value 0 stands for.
     */
    ChatCarouselModelBuilder setPaddingDp(@Dimension(unit = 0) int itemSpacingDp);

    /**
     * The list must not be null; any EpoxyModel type may appear, so one carousel can mix row
     * kinds.
     */
    ChatCarouselModelBuilder setModels(@NonNull
            List<? extends EpoxyModel<?>> models);

    /**
     * Padding can be given either as a Padding object here or as a dimension resource through
     * setPaddingRes.
     */
    ChatCarouselModelBuilder setPadding(@Nullable Carousel.Padding padding);

    ChatCarouselModelBuilder setPaddingRes(@DimenRes int paddingRes);

    ChatCarouselModelBuilder setIds(@Nullable Number... ids);

    ChatCarouselModelBuilder onBind(
            OnModelBoundListener<ChatCarouselModel_, ChatCarousel> listener);

    ChatCarouselModelBuilder keyed(@Nullable CharSequence key);

    /**
     * Combines a main key with extra keys into one identity, for rows that need several values to
     * be unique.
     */
    ChatCarouselModelBuilder keyedWithOtherKeys(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    ChatCarouselModelBuilder keyedWithId(@Nullable CharSequence key, long id);

    ChatCarouselModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ChatCarouselModel_, ChatCarousel> listener);

    ChatCarouselModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ChatCarouselModel_, ChatCarousel> listener);

    ChatCarouselModelBuilder onUnbind(
            OnModelUnboundListener<ChatCarouselModel_, ChatCarousel> listener);

    ChatCarouselModelBuilder setId(long id);

    ChatCarouselModelBuilder idPair(long id1, long id2);

    ChatCarouselModelBuilder setSpanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * A float so a fraction can be given, for example 1.5 to show one full child and half of the
     * next.
     */
    ChatCarouselModelBuilder setNumViewsToShowOnScreen(float numViewsToShowOnScreen);
}
