/*
 * Declares the chainable setters offered by NoThreadMessageModel_: six id forms, layout, span size
 * override and the bind, unbind and visibility callbacks, each returning the builder so that calls
 * can follow one another. No NoThreadMessageModel properties appear here, so only identity, layout
 * and callbacks can be set through it.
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
 * NoThreadMessageModel_ implements each method with its own return type, which still fits these
 * signatures and lets a chain go on with the concrete class.
 */
public interface NoThreadMessageModelBuilder {

  NoThreadMessageModelBuilder id(long id);

  NoThreadMessageModelBuilder id(long id1, long id2);

  NoThreadMessageModelBuilder id(@Nullable CharSequence key);

  NoThreadMessageModelBuilder id(@Nullable CharSequence key, long id);

  NoThreadMessageModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  NoThreadMessageModelBuilder id(@Nullable Number... ids);

  NoThreadMessageModelBuilder layout(@LayoutRes int layoutRes);

  NoThreadMessageModelBuilder onBind(
      OnModelBoundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener);

  NoThreadMessageModelBuilder onUnbind(
      OnModelUnboundListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener);

  NoThreadMessageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener);

  NoThreadMessageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NoThreadMessageModel_, NoThreadMessageModel.NoThreadMessageHolder> listener);

  NoThreadMessageModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback callback);
}
