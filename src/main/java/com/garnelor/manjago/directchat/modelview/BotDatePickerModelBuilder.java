/*
 * Declares the chained setters for configuring a BotDatePickerModel_: identity, bind, unbind and
 * visibility callbacks, span size, layout, chat type, listener and message. Each returns the
 * builder so calls can be strung together before the model is added.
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

public interface BotDatePickerModelBuilder {

  /**
   * setIds, setKey, setKeys, setKeyAndId, setId and setIdPair are alternative ways to give the
   * model its identity; setKeys takes one key plus any number of further keys.
   */
  BotDatePickerModelBuilder id(@Nullable Number... ids);

  BotDatePickerModelBuilder onBind(
      OnModelBoundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelBoundListener);

  BotDatePickerModelBuilder id(@Nullable CharSequence key);

  BotDatePickerModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  BotDatePickerModelBuilder id(@Nullable CharSequence key, long id);

  BotDatePickerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onVisibilityStateChanged);

  BotDatePickerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onVisibilityChanged);

  BotDatePickerModelBuilder onUnbind(
      OnModelUnboundListener<BotDatePickerModel_, BotDatePickerModel.BotDatePickerHolder> onModelUnboundListener);

  BotDatePickerModelBuilder id(long id);

  BotDatePickerModelBuilder id(long id1, long id2);

  /**
   * Named setSpanSizeCallback and setLayout here, unlike setSpanSizeOverride and setLayoutRes on
   * the carousel builder, so names cannot be assumed alike across models.
   */
  BotDatePickerModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  BotDatePickerModelBuilder layout(@LayoutRes int layoutRes);

  BotDatePickerModelBuilder chatType(DirectChatActivity.ChatType chatType);

  /**
   * Only the listener is annotated nullable; chatType and message carry no nullability annotation.
   */
  BotDatePickerModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotDatePickerModelBuilder message(ChatMessageViewModel message);
}
