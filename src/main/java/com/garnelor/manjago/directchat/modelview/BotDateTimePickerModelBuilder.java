/*
 * Declares the chainable builder surface for BotDateTimePickerModel_: every method returns the
 * builder, so calls can be strung together while a row is set up before it is added to an Epoxy
 * controller. The identity, layout, listener and span-size methods mirror EpoxyModel's own. The
 * last three set the chat type, message and ChatModelListener the model carries.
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

public interface BotDateTimePickerModelBuilder {
  /**
   * These six methods cover key-based, number-based and combined ids: one key, several keys, a key
   * with a long, a list of numbers, one long, or a pair of longs.
   */
  BotDateTimePickerModelBuilder id(@Nullable CharSequence key);

  BotDateTimePickerModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotDateTimePickerModelBuilder id(@Nullable CharSequence key, long id);

  BotDateTimePickerModelBuilder id(@Nullable Number... ids);

  BotDateTimePickerModelBuilder id(long id);

  BotDateTimePickerModelBuilder id(long id1, long id2);

  BotDateTimePickerModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Listener types are bound to BotDateTimePickerModel_ and its holder, so callbacks receive the
   * concrete model rather than a plain EpoxyModel.
   */
  BotDateTimePickerModelBuilder onBind(
      OnModelBoundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelBoundListener);

  BotDateTimePickerModelBuilder onUnbind(
      OnModelUnboundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelUnboundListener);

  BotDateTimePickerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onVisibilityStateChanged);

  BotDateTimePickerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onVisibilityChanged);

  BotDateTimePickerModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  BotDateTimePickerModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotDateTimePickerModelBuilder message(ChatMessageViewModel message);

  /**
   * The parameter is marked nullable, so null is allowed and leaves the row without a
   * ChatModelListener.
   */
  BotDateTimePickerModelBuilder listener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener);
}
