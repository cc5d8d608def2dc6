/*
 * Fluent builder contract for a carousel-item chat row model, implemented by
 * BotCarouselItemModel_. Every method returns the builder, so calls chain in one expression while
 * an Epoxy controller builds its list. The methods fall into three groups. The first is Epoxy's
 * identity and layout settings: ids, keys, layout and span size. The second is four optional
 * lifecycle callbacks typed to BotCarouselItemModel_ and its BotCarouselItemHolder. The third is
 * the row's own content: the carousel item, chat type, listener and timestamp.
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
import com.garnelor.manjago.directchat.model.ChatCarouselContentViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public interface BotCarouselItemModelBuilder {
  BotCarouselItemModelBuilder carouselItem(ChatCarouselContentViewModel carouselItem);

  BotCarouselItemModelBuilder id(@Nullable Number ... ids);

  BotCarouselItemModelBuilder onBind(
      OnModelBoundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener);

  BotCarouselItemModelBuilder id(@Nullable CharSequence key);

  BotCarouselItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ... otherKeys);

  BotCarouselItemModelBuilder id(@Nullable CharSequence key, long id);

  BotCarouselItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener);

  BotCarouselItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener);

  BotCarouselItemModelBuilder onUnbind(
      OnModelUnboundListener<BotCarouselItemModel_, BotCarouselItemModel.BotCarouselItemHolder> listener);

  BotCarouselItemModelBuilder id(long id);

  BotCarouselItemModelBuilder id(long id1, long id2);

  BotCarouselItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotCarouselItemModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * chatType and carouselItem both enter the implementation's equals and hashCode, so changing
   * either makes the model unequal to its previous build.
   */
  BotCarouselItemModelBuilder chatType(DirectChatActivity.ChatType chatType);

  /**
   * The listener and timestamp may be null, and the implementation stores both on the superclass
   * rather than in fields of its own.
   */
  BotCarouselItemModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotCarouselItemModelBuilder timestamp(@org.jetbrains.annotations.Nullable Long timestamp);
}
