/*
 * Declares the chainable setters for the bot thread chat row, each returning the builder so calls
 * can be strung together. They cover identity (ids and keys), layout, span size, bind/unbind and
 * visibility callbacks, and the row's data: chatType, the ChatModelListener, the message and
 * minAutoActionTime.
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

public interface BotThreadModelBuilder {
  /**
   * Varargs form for giving several numeric ids at once.
   */
  BotThreadModelBuilder setIdsArray(@Nullable Number... ids);

  BotThreadModelBuilder setBoundListener(
      OnModelBoundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder setKey(@Nullable CharSequence key);

  BotThreadModelBuilder setKeys(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotThreadModelBuilder setKeyAndId(@Nullable CharSequence key, long id);

  BotThreadModelBuilder setVisibilityStateChangedListener(
      OnModelVisibilityStateChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder setVisibilityChangedListener(
      OnModelVisibilityChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder setUnboundListener(
      OnModelUnboundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder setId(long id);

  /**
   * Two-long form of the id, distinct from the single-id setId.
   */
  BotThreadModelBuilder setIds(long id1, long id2);

  BotThreadModelBuilder spanSizeOverrideBuilder(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotThreadModelBuilder setLayoutRes(@LayoutRes int layoutRes);

  BotThreadModelBuilder setChatType(DirectChatActivity.ChatType chatType);

  /**
   * The listener may be null, which leaves the row without a ChatModelListener.
   */
  BotThreadModelBuilder setListener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotThreadModelBuilder setMessage(ChatMessageViewModel message);

  BotThreadModelBuilder setMinAutoActionTime(long minAutoActionTime);
}
