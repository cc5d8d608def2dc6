/*
 * Declares the chainable setters for the thread message row model. Each method returns the
 * builder, so all configuration can be written as one chain. It matches the bot header builder
 * above without the timestamp and the belongsTo flags. It keeps the thread message, the id and key
 * variants, the layout, the span override and the four lifecycle listeners, all typed on
 * ThreadMessageModel_ and ThreadMessageHolder.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.manjago.directchat.model.MessageThread;

import org.jetbrains.annotations.Nullable;

public interface ThreadMessageModelBuilder {
  /**
   * The only content setter here; the thread message is nullable.
   */
  ThreadMessageModelBuilder threadMessage(@Nullable MessageThread threadMessage);

  /**
   * The id can come from a single number, a pair, a key, a key with an id, a key with more keys,
   * or a list of numbers as here.
   */
  ThreadMessageModelBuilder id(@androidx.annotation.Nullable Number... _epoxyIdHashCodes);

  ThreadMessageModelBuilder onBind(
      OnModelBoundListener<ThreadMessageModel_, ThreadMessageModel.ThreadMessageHolder> onModelBoundListener);

  ThreadMessageModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  ThreadMessageModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  ThreadMessageModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  ThreadMessageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ThreadMessageModel_, ThreadMessageModel.ThreadMessageHolder> onVisibilityStateChanged);

  ThreadMessageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ThreadMessageModel_, ThreadMessageModel.ThreadMessageHolder> onVisibilityChanged);

  ThreadMessageModelBuilder onUnbind(
      OnModelUnboundListener<ThreadMessageModel_, ThreadMessageModel.ThreadMessageHolder> onModelUnboundListener);

  ThreadMessageModelBuilder id(long id);

  ThreadMessageModelBuilder id(long idPart1, long idPart2);

  ThreadMessageModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Carries the same name as the bot header builder's layout setter.
   */
  ThreadMessageModelBuilder layout(@LayoutRes int layoutRes);
}
