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
  BotThreadModelBuilder id(@Nullable Number... ids);

  BotThreadModelBuilder onBind(
      OnModelBoundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder id(@Nullable CharSequence key);

  BotThreadModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotThreadModelBuilder id(@Nullable CharSequence key, long id);

  BotThreadModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder onUnbind(
      OnModelUnboundListener<BotThreadModel_, BotThreadModel.BotThreadHolder> listener);

  BotThreadModelBuilder id(long id);

  /**
   * Two-long form of the id, distinct from the single-id setId.
   */
  BotThreadModelBuilder id(long id1, long id2);

  BotThreadModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotThreadModelBuilder layout(@LayoutRes int layoutRes);

  BotThreadModelBuilder chatType(DirectChatActivity.ChatType chatType);

  /**
   * The listener may be null, which leaves the row without a ChatModelListener.
   */
  BotThreadModelBuilder listener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotThreadModelBuilder message(ChatMessageViewModel message);

  BotThreadModelBuilder minAutoActionTime(long minAutoActionTime);
}
