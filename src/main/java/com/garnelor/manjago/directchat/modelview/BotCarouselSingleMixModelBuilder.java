/*
 * Declares the chainable setters used to configure a BotCarouselSingleMixModel_: ids or keys,
 * layout, span size, lifecycle and visibility callbacks, and the chat type, message and listener
 * attributes. Every method returns the builder, so calls can be chained in one expression.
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

/**
 * A builder interface to set attributes on a {@link BotCarouselSingleMixModel_} instance.
 */
public interface BotCarouselSingleMixModelBuilder {
  /**
   * The id overloads take a varargs list of numbers, a single long, a pair of longs, or one key
   * with extra keys. A key paired with a long is set through key(key, value) instead.
   */
  BotCarouselSingleMixModelBuilder id(@Nullable Number... ids);

  BotCarouselSingleMixModelBuilder id(long id);

  BotCarouselSingleMixModelBuilder id(long id1, long id2);

  BotCarouselSingleMixModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  BotCarouselSingleMixModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The callback setters are typed to BotCarouselSingleMixModel_ and its holder, so each callback
   * receives the concrete model.
   */
  BotCarouselSingleMixModelBuilder onBind(
      OnModelBoundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> listener);

  /**
   * Takes a visibility-state callback, not the geometry-based one that onVisibilityChanged takes.
   */
  BotCarouselSingleMixModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> listener);

  BotCarouselSingleMixModelBuilder onUnbind(
      OnModelUnboundListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> listener);

  BotCarouselSingleMixModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotCarouselSingleMixModel_, BotCarouselSingleMixModel.BotCarouselSingleMixHolder> listener);

  BotCarouselSingleMixModelBuilder id(@Nullable CharSequence key, long value);

  BotCarouselSingleMixModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotCarouselSingleMixModelBuilder id(@Nullable CharSequence key);

  BotCarouselSingleMixModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotCarouselSingleMixModelBuilder message(ChatMessageViewModel message);

  /**
   * The listener parameter may be null.
   */
  BotCarouselSingleMixModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);
}
