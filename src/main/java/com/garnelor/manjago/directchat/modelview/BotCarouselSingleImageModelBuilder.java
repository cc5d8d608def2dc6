/*
 * Fluent builder contract for a single-image carousel chat row, mirroring
 * BotCarouselItemModelBuilder with the model and holder types swapped. Each method returns the
 * builder, so settings chain. The row's content comes from a ChatMessageViewModel passed to
 * message rather than from a carousel item. There is no timestamp setter, so beyond Epoxy's id,
 * key, layout, span size and callback settings, only chatType, listener and message configure the
 * row.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public interface BotCarouselSingleImageModelBuilder {
  BotCarouselSingleImageModelBuilder id(@Nullable Number ... ids);

  /**
   * Callbacks are typed to BotCarouselSingleImageModel_ and its holder, so they cannot be shared
   * with the carousel item model.
   */
  BotCarouselSingleImageModelBuilder onBind(
      OnModelBoundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageModel.BotCarouselSingleImageHolder> listener);

  BotCarouselSingleImageModelBuilder id(@Nullable CharSequence key);

  BotCarouselSingleImageModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ... otherKeys);

  BotCarouselSingleImageModelBuilder id(@Nullable CharSequence key, long id);

  BotCarouselSingleImageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageModel.BotCarouselSingleImageHolder> listener);

  BotCarouselSingleImageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselSingleImageModel_, BotCarouselSingleImageModel.BotCarouselSingleImageHolder> listener);

  BotCarouselSingleImageModelBuilder onUnbind(
      OnModelUnboundListener<BotCarouselSingleImageModel_, BotCarouselSingleImageModel.BotCarouselSingleImageHolder> listener);

  BotCarouselSingleImageModelBuilder id(long id);

  BotCarouselSingleImageModelBuilder id(long id1, long id2);

  BotCarouselSingleImageModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotCarouselSingleImageModelBuilder layout(@LayoutRes int layoutRes);

  BotCarouselSingleImageModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotCarouselSingleImageModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  /**
   * message is the only setter that takes row data; this builder has no carouselItem setter.
   */
  BotCarouselSingleImageModelBuilder message(ChatMessageViewModel message);
}
