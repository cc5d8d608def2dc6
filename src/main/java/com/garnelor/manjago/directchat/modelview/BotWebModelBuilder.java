/*
 * Chaining builder contract for the bot web message model. Every method returns the builder,
 * covering ids and keys, layout, span size, chat type, message, listener, stable id, and bound,
 * unbound and visibility callbacks.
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

public interface BotWebModelBuilder {
  BotWebModelBuilder id(@Nullable Number... id);

  /**
   * The callback types are bound to BotWebModel_ and BotWebHolder, so listeners receive the
   * concrete model and its holder.
   */
  BotWebModelBuilder onBind(
      OnModelBoundListener<BotWebModel_, BotWebModel.BotWebHolder> listener);

  BotWebModelBuilder id(@Nullable CharSequence key);

  BotWebModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... additionalKeysForVisibilityCallbacks);

  BotWebModelBuilder id(@Nullable CharSequence key, long id);

  BotWebModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener);

  BotWebModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotWebModel_, BotWebModel.BotWebHolder> listener);

  BotWebModelBuilder onUnbind(
      OnModelUnboundListener<BotWebModel_, BotWebModel.BotWebHolder> listener);

  BotWebModelBuilder id(long id);

  BotWebModelBuilder id(long firstId, long secondId);

  BotWebModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback p0);

  BotWebModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The three data setters; only the listener is marked nullable.
   */
  BotWebModelBuilder chatType(DirectChatActivity.ChatType p0);

  BotWebModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener p0);

  BotWebModelBuilder message(ChatMessageViewModel p0);

  BotWebModelBuilder minAutoActionTime(long p0);
}
