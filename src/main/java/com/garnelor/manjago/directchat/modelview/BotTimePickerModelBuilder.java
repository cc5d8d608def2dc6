/*
 * Declares the chainable setup calls for a BotTimePickerModel_: bound, unbound and visibility
 * callbacks typed to that model and its BotTimePickerHolder, several id overloads, a layout
 * resource, and the chat type, listener, message and span-size callback. Every method returns the
 * builder itself, so a caller can set several properties in one expression.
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

public interface BotTimePickerModelBuilder {
  BotTimePickerModelBuilder onBind(
      OnModelBoundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener);

  BotTimePickerModelBuilder onUnbind(
      OnModelUnboundListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener);

  BotTimePickerModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener);

  BotTimePickerModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<BotTimePickerModel_, BotTimePickerModel.BotTimePickerHolder> listener);

  BotTimePickerModelBuilder id(long id);

  BotTimePickerModelBuilder id(long id1, long id2);

  BotTimePickerModelBuilder id(@Nullable CharSequence key);

  BotTimePickerModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Varargs, so it accepts any number of Number ids, including none.
   */
  BotTimePickerModelBuilder id(@Nullable Number... ids);

  /**
   * Takes one leading key followed by zero or more further keys.
   */
  BotTimePickerModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  BotTimePickerModelBuilder layout(@LayoutRes int layoutRes);

  BotTimePickerModelBuilder chatType(DirectChatActivity.ChatType chatType);

  /**
   * The parameter is marked nullable, so null may be passed to clear the listener.
   */
  BotTimePickerModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  BotTimePickerModelBuilder message(ChatMessageViewModel message);

  BotTimePickerModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback);
}
