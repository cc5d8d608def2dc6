/*
 * Declares chainable setters for a bot text-only chat model's identity, layout, span size, the
 * four bound, unbound and visibility callbacks, and its chat type, listener, message and
 * timestamp. Each method returns the builder so calls can be chained. The callbacks are typed to
 * BotTextOnlyModel_ and its holder.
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
 * Builder for the attributes of {@link BotTextOnlyModel_}.
 */
public interface BotTextOnlyModelBuilder {
  /**
   * Takes a nullable varargs of numbers as the id parts.
   */
  BotTextOnlyModelBuilder id(@androidx.annotation.Nullable Number... ids);

  BotTextOnlyModelBuilder onBind(OnModelBoundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> listener);

  BotTextOnlyModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  /**
   * Takes a first key plus any number of further keys.
   */
  BotTextOnlyModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys);

  BotTextOnlyModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  BotTextOnlyModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> listener);

  BotTextOnlyModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> listener);

  BotTextOnlyModelBuilder onUnbind(OnModelUnboundListener<BotTextOnlyModel_, BotTextOnlyModel.BotTextOnlyHolder> listener);

  /**
   * Single numeric id; setIdPair and setKeyAndId take two-part forms.
   */
  BotTextOnlyModelBuilder id(long id);

  BotTextOnlyModelBuilder id(long id1, long id2);

  BotTextOnlyModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback callback);

  BotTextOnlyModelBuilder layout(@LayoutRes int layoutRes);

  BotTextOnlyModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotTextOnlyModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotTextOnlyModelBuilder message(ChatMessageViewModel message);

  /**
   * Takes a primitive long, so null cannot be passed as a timestamp here.
   */
  BotTextOnlyModelBuilder minAutoActionTime(long timestamp);
}
