/*
 * Declares the chainable calls for setting up a LoadingModel_ row. They cover identity (single id,
 * id range, nullable id and keys), layout, span size, chat type, an optional chat listener, and
 * the bind, unbind and visibility hooks. Every method returns the builder itself, so calls can be
 * chained in any order.
 */
package com.garnelor.manjago.directchat.modelview;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

@SuppressWarnings("unchecked")
public interface LoadingModelBuilder {
  LoadingModelBuilder id(@Nullable Number... ids);

  LoadingModelBuilder onBind(
      OnModelBoundListener<LoadingModel_, LoadingModel.LoadingHolder> listener);

  LoadingModelBuilder id(@Nullable CharSequence key);

  LoadingModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  LoadingModelBuilder id(@Nullable CharSequence key, long id);

  LoadingModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LoadingModel_, LoadingModel.LoadingHolder> listener);

  LoadingModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LoadingModel_, LoadingModel.LoadingHolder> listener);

  LoadingModelBuilder onUnbind(
      OnModelUnboundListener<LoadingModel_, LoadingModel.LoadingHolder> listener);

  LoadingModelBuilder id(long id);

  LoadingModelBuilder id(long id1, long id2);

  LoadingModelBuilder spanSizeOverride(
      @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  LoadingModelBuilder layout(@LayoutRes int layoutRes);

  LoadingModelBuilder chatType(DirectChatActivity.ChatType chatType);

  /**
   * Both setListener and withNullableId accept null, marked with the JetBrains annotation rather
   * than the AndroidX Nullable used by the other parameters here.
   */
  LoadingModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

  LoadingModelBuilder timestamp(@org.jetbrains.annotations.Nullable Long id);
}
