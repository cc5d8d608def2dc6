/*
 * Declares the fluent builder for the bot rich-content item model. Every method returns the
 * builder so calls can be chained to set layout, span size, chat type, listener, content,
 * position, actions, minimum auto-action time, Epoxy lifecycle listeners and the item's identity.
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
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel;
import com.garnelor.manjago.directchat.model.ChatRichContentViewModel;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

import java.util.List;

public interface BotRichContentItemModelBuilder {
  BotRichContentItemModelBuilder layout(@LayoutRes int layoutRes);

  BotRichContentItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotRichContentItemModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotRichContentItemModelBuilder listener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotRichContentItemModelBuilder richContentItem(ChatRichContentViewModel content);

  BotRichContentItemModelBuilder position(
      BotRichContentItemModel.RichContentItemPosition position);

  BotRichContentItemModelBuilder actions(
      @org.jetbrains.annotations.Nullable List<ChatContentActionViewModel> actions);

  /**
   * Here the time is a nullable Long, so callers may pass null, unlike the primitive long that the
   * linear-layout model's setter takes.
   */
  BotRichContentItemModelBuilder timestamp(
      @org.jetbrains.annotations.Nullable Long minAutoActionTime);

  /**
   * The four lifecycle listeners are typed on BotRichContentItemModel_ and its
   * BotRichContentItemHolder, so each callback receives that exact model and holder type.
   */
  BotRichContentItemModelBuilder onBind(
      OnModelBoundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> listener);

  BotRichContentItemModelBuilder onUnbind(
      OnModelUnboundListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> listener);

  BotRichContentItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> listener);

  BotRichContentItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotRichContentItemModel_, BotRichContentItemModel.BotRichContentItemHolder> listener);

  /**
   * The uuid overloads set identity in different forms. Java picks a fixed-arity overload before a
   * varargs one, so uuid("a") reaches the single-key form and uuid(7L) the long form. Only calls
   * such as uuid("a", "b") or uuid(1, 2.5) reach the varargs forms.
   */
  BotRichContentItemModelBuilder id(long id);

  BotRichContentItemModelBuilder id(@Nullable CharSequence key);

  BotRichContentItemModelBuilder id(@Nullable CharSequence key, long id);

  BotRichContentItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ...otherKeys);

  BotRichContentItemModelBuilder id(@Nullable Number ... ids);

  BotRichContentItemModelBuilder id(long id1, long id2);
}
