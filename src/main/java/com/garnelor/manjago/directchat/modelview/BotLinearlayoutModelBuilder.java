/*
 * A chainable builder contract for BotLinearlayoutModel_, whose rows use
 * BotLinearlayoutModel.BotTextOnlyHolder. Every method returns the builder so calls can chain, and
 * it covers ids, keys, layout, span size, lifecycle and visibility callbacks, plus chat type,
 * message, listener, click handler and time.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public interface BotLinearlayoutModelBuilder {
  /**
   * The varargs may be null, as the annotation allows.
   */
  BotLinearlayoutModelBuilder id(@Nullable Number... params);

  /**
   * The bound callback is typed to BotLinearlayoutModel_ and its holder, so a callback written for
   * another model type cannot be passed.
   */
  BotLinearlayoutModelBuilder onBind(
      OnModelBoundListener<BotLinearlayoutModel_, BotLinearlayoutModel.BotTextOnlyHolder> listener);

  BotLinearlayoutModelBuilder id(@Nullable CharSequence key);

  /**
   * The primary key is followed by any number of extra keys, and each of them may be null.
   */
  BotLinearlayoutModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotLinearlayoutModelBuilder id(@Nullable CharSequence key, long id);

  BotLinearlayoutModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotLinearlayoutModel_, BotLinearlayoutModel.BotTextOnlyHolder> listener);

  BotLinearlayoutModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotLinearlayoutModel_, BotLinearlayoutModel.BotTextOnlyHolder> listener);

  BotLinearlayoutModelBuilder onUnbind(
      OnModelUnboundListener<BotLinearlayoutModel_, BotLinearlayoutModel.BotTextOnlyHolder> listener);

  BotLinearlayoutModelBuilder id(long id);

  BotLinearlayoutModelBuilder id(long id, long id2);

  /**
   * Passing null is allowed by the annotation here.
   */
  BotLinearlayoutModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  BotLinearlayoutModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * This takes the click listener type from the functionalscreen package, not an Android View
   * listener.
   */
  BotLinearlayoutModelBuilder onClickListener(OnClickListener listener);

  BotLinearlayoutModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotLinearlayoutModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotLinearlayoutModelBuilder message(ChatMessageViewModel message);

  /**
   * The time is passed as a raw long named true_time.
   */
  BotLinearlayoutModelBuilder minAutoActionTime(long true_time);
}
