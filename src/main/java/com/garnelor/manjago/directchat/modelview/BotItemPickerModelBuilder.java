/*
 * Declares the chained configuration calls for the bot item picker model: lifecycle listeners,
 * chat type, message, chat listener, id, layout and span size. Every method returns the builder,
 * so a caller can chain them in any order before adding the model.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface BotItemPickerModelBuilder {
  /**
   * The listener types name BotItemPickerModel_ and its holder, so callbacks receive that concrete
   * model.
   */
  BotItemPickerModelBuilder onBind(
      OnModelBoundListener<BotItemPickerModel_, BotItemPickerModel.BotItemPickerHolder> listener);

  BotItemPickerModelBuilder onUnbind(
      OnModelUnboundListener<BotItemPickerModel_, BotItemPickerModel.BotItemPickerHolder> listener);

  BotItemPickerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotItemPickerModel_, BotItemPickerModel.BotItemPickerHolder> listener);

  BotItemPickerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotItemPickerModel_, BotItemPickerModel.BotItemPickerHolder> listener);

  BotItemPickerModelBuilder chatType(
      com.garnelor.manjago.directchat.DirectChatActivity.ChatType chatType);

  BotItemPickerModelBuilder message(
      com.garnelor.manjago.directchat.model.ChatMessageViewModel message);

  /**
   * Null is allowed here, per the annotation, to leave the model without a chat listener.
   */
  BotItemPickerModelBuilder listener(
      @org.jetbrains.annotations.Nullable com.garnelor.manjago.directchat.modelview.base.ChatModelListener listener);

  /**
   * The overloads take several id forms: one number, two numbers, a key, a key with a number,
   * numbers, or several keys.
   */
  BotItemPickerModelBuilder id(long id);

  BotItemPickerModelBuilder id(long id1, long id2);

  BotItemPickerModelBuilder id(@Nullable CharSequence key);

  BotItemPickerModelBuilder id(@Nullable CharSequence key, long id);

  BotItemPickerModelBuilder id(@Nullable Number... ids);

  BotItemPickerModelBuilder id(@Nullable CharSequence key1,
      @Nullable CharSequence... otherKeys);

  BotItemPickerModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Takes the callback type nested in EpoxyModel; null is allowed.
   */
  BotItemPickerModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
