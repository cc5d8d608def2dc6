/*
 * Declares fluent configuration methods for ThreadUserMessageHeaderModel_, covering numeric and
 * key-based ids, layout, span size override and four lifecycle listeners. Every method returns the
 * builder, so calls can be chained in any order.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for the thread user message header Epoxy model.
 */
public interface ThreadUserMessageHeaderModelBuilder {
  /**
   * The varargs and its elements are annotated nullable, so callers may pass mixed or absent
   * numbers.
   */
  ThreadUserMessageHeaderModelBuilder id(@Nullable Number... ids);

  /**
   * Listener types are parameterised with the concrete model and its holder, so callbacks receive
   * those exact types.
   */
  ThreadUserMessageHeaderModelBuilder onBind(
      OnModelBoundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener);

  ThreadUserMessageHeaderModelBuilder id(@Nullable CharSequence key);

  /**
   * The first key is passed separately from the varargs, so at least one key argument is always
   * given.
   */
  ThreadUserMessageHeaderModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  ThreadUserMessageHeaderModelBuilder id(@Nullable CharSequence key, long id);

  ThreadUserMessageHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener);

  ThreadUserMessageHeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener);

  ThreadUserMessageHeaderModelBuilder onUnbind(
      OnModelUnboundListener<ThreadUserMessageHeaderModel_, ThreadUserMessageHeaderModel.ThreadUserMessageHeaderHolder> listener);

  ThreadUserMessageHeaderModelBuilder id(long id);

  ThreadUserMessageHeaderModelBuilder id(long id1, long id2);

  ThreadUserMessageHeaderModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ThreadUserMessageHeaderModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Takes a boxed Long, so the signature accepts null as well as a number.
   */
  ThreadUserMessageHeaderModelBuilder timestamp(@org.jetbrains.annotations.Nullable Long idOrNull);
}
