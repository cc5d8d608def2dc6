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
  BotDateTimePickerModelBuilder withKey(@Nullable CharSequence key);

  BotDateTimePickerModelBuilder withKeys(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotDateTimePickerModelBuilder withKeyAndId(@Nullable CharSequence key, long id);

  BotDateTimePickerModelBuilder withIds(@Nullable Number... ids);

  BotDateTimePickerModelBuilder withId(long id);

  BotDateTimePickerModelBuilder withIdPair(long id1, long id2);

  BotDateTimePickerModelBuilder withLayout(@LayoutRes int layoutRes);

  /**
   * Listener types are bound to BotDateTimePickerModel_ and its holder, so callbacks receive the
   * concrete model rather than a plain EpoxyModel.
   */
  BotDateTimePickerModelBuilder withOnBindListener(
      OnModelBoundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelBoundListener);

  BotDateTimePickerModelBuilder withOnUnbindListener(
      OnModelUnboundListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onModelUnboundListener);

  BotDateTimePickerModelBuilder setOnVisibilityStateChangedListener(
      OnModelVisibilityStateChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onVisibilityStateChanged);

  BotDateTimePickerModelBuilder setOnVisibilityChangedListener(
      OnModelVisibilityChangedListener<BotDateTimePickerModel_, BotDateTimePickerModel.BotDateTimePickerHolder> onVisibilityChanged);

  BotDateTimePickerModelBuilder withSpanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  BotDateTimePickerModelBuilder chatType(DirectChatActivity.ChatType chatType);

  BotDateTimePickerModelBuilder setMessage(ChatMessageViewModel message);

  /**
   * The parameter is marked nullable, so null is allowed and leaves the row without a
   * ChatModelListener.
   */
  BotDateTimePickerModelBuilder setListener(
      @org.jetbrains.annotations.Nullable ChatModelListener listener);
}
