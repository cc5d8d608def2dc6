/*
 * Declares the chained setters for a load-older-messages row model. They cover ids and keys, four
 * lifecycle listeners typed to LoadOlderMessageModel_ and its LoadingHolder, span size, layout
 * resource, and the chat type and listener the row needs. Each method returns the builder so calls
 * can be chained.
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
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener;

public interface LoadOlderMessageModelBuilder {

    /**
     * The id setters are alternative ways to identify the row: numbers, keys, a key with an id, or
     * a single id or pair.
     */
    LoadOlderMessageModelBuilder id(@Nullable Number... ids);

    LoadOlderMessageModelBuilder onBind(OnModelBoundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onBoundListener);

    LoadOlderMessageModelBuilder id(@Nullable CharSequence key);

    LoadOlderMessageModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    LoadOlderMessageModelBuilder id(@Nullable CharSequence key, long id);

    LoadOlderMessageModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onVisibilityStateChangedListener);

    LoadOlderMessageModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onVisibilityChangedListener);

    LoadOlderMessageModelBuilder onUnbind(OnModelUnboundListener<LoadOlderMessageModel_, LoadOlderMessageModel.LoadingHolder> onUnboundListener);

    LoadOlderMessageModelBuilder id(long id);

    LoadOlderMessageModelBuilder id(long id1, long id2);

    /**
     * A null callback is allowed by the annotation.
     */
    LoadOlderMessageModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Takes a layout resource for the row, unlike the carousel model, whose layout method always
     * throws.
     */
    LoadOlderMessageModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Supplies the DirectChatActivity chat type and the ChatModelListener that the row model
     * receives.
     */
    LoadOlderMessageModelBuilder chatType(DirectChatActivity.ChatType chatType);

    LoadOlderMessageModelBuilder listener(ChatModelListener listener);
}
