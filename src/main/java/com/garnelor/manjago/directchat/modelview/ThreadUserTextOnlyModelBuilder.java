/*
 * Chainable setter contract for ThreadUserTextOnlyModel_: every method returns the builder, so
 * calls chain. It covers ids and keys, layout and span-size settings, four lifecycle listeners
 * typed to ThreadUserTextOnlyModel_ and its holder, and the content fields chatType, listener,
 * message and timestamp.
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

public interface ThreadUserTextOnlyModelBuilder {
    public ThreadUserTextOnlyModelBuilder id(@Nullable Number... ids);

    /**
     * The listener generics name the concrete model and its holder, so a callback receives them
     * without casting.
     */
    public ThreadUserTextOnlyModelBuilder onBind(
            OnModelBoundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener);

    public ThreadUserTextOnlyModelBuilder id(@Nullable CharSequence key);

    public ThreadUserTextOnlyModelBuilder id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    public ThreadUserTextOnlyModelBuilder id(@Nullable CharSequence key, long id);

    public ThreadUserTextOnlyModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener);

    public ThreadUserTextOnlyModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener);

    public ThreadUserTextOnlyModelBuilder onUnbind(
            OnModelUnboundListener<ThreadUserTextOnlyModel_, ThreadUserTextOnlyModel.ThreadUserTextOnlyHolder> listener);

    public ThreadUserTextOnlyModelBuilder id(long id);

    public ThreadUserTextOnlyModelBuilder id(long id1, long id2);

    public ThreadUserTextOnlyModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    public ThreadUserTextOnlyModelBuilder layout(@LayoutRes int layoutRes);

    public ThreadUserTextOnlyModelBuilder chatType(DirectChatActivity.ChatType chatType);

    /**
     * Among the content setters, only listener is annotated nullable; chatType and message carry
     * no nullability mark.
     */
    public ThreadUserTextOnlyModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

    public ThreadUserTextOnlyModelBuilder message(ChatMessageViewModel message);

    /**
     * Takes a primitive long, so no null timestamp can pass through this builder.
     */
    public ThreadUserTextOnlyModelBuilder minAutoActionTime(long timestamp);
}
