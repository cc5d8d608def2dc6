/*
 * Declares the chainable setters for the header row of a bot message in a thread. Every method
 * returns the builder, so a caller can set content, ids and listeners in one expression before the
 * model goes to an Epoxy controller. ThreadBotMessageHeaderModel_ below implements it. Its content
 * setters (thread message, timestamp and the three belongsTo flags) call onMutation() and then
 * store the value in the superclass. Its id, key, layout and span setters go straight to the
 * matching EpoxyModel methods. The listener setters keep callbacks that fire on bind, unbind and
 * visibility changes.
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

public interface ThreadBotMessageHeaderModelBuilder {
  /**
   * Null is accepted and is also the value reset() restores in the implementation.
   */
  ThreadBotMessageHeaderModelBuilder threadMessage(@Nullable MessageThread threadMessage);

  /**
   * The implementation passes the array as it stands to EpoxyModel.id(Number...), which derives
   * the model id from the numbers.
   */
  ThreadBotMessageHeaderModelBuilder id(@androidx.annotation.Nullable Number... _epoxyIdHashCodes);

  ThreadBotMessageHeaderModelBuilder onBind(
      OnModelBoundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelBoundListener);

  ThreadBotMessageHeaderModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  ThreadBotMessageHeaderModelBuilder id(@androidx.annotation.Nullable CharSequence key,
      @androidx.annotation.Nullable CharSequence... otherKeys);

  ThreadBotMessageHeaderModelBuilder belongsToNewlyAdded(boolean belongsToNewlyAdded);

  ThreadBotMessageHeaderModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  ThreadBotMessageHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onVisibilityStateChanged);

  ThreadBotMessageHeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onVisibilityChanged);

  ThreadBotMessageHeaderModelBuilder onUnbind(
      OnModelUnboundListener<ThreadBotMessageHeaderModel_, ThreadBotMessageHeaderModel.ThreadBotMessageHeaderHolder> onModelUnboundListener);

  ThreadBotMessageHeaderModelBuilder id(long id);

  ThreadBotMessageHeaderModelBuilder id(long idPart1, long idPart2);

  ThreadBotMessageHeaderModelBuilder spanSizeOverride(
      @androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Sets the same layout as EpoxyModel.layout(int); in the implementation both paths end in
   * super.layout.
   */
  ThreadBotMessageHeaderModelBuilder layout(@LayoutRes int layoutRes);

  ThreadBotMessageHeaderModelBuilder belongsToLoading(boolean belongsToLoading);

  /**
   * A null timestamp is allowed; equals treats two null timestamps as matching.
   */
  ThreadBotMessageHeaderModelBuilder timestamp(@Nullable Long timestamp);

  ThreadBotMessageHeaderModelBuilder belongsToFirstMessage(boolean belongsToFirstMessage);
}
