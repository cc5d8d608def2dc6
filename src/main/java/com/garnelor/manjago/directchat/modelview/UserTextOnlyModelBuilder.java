/*
 * Declares the chained setters used to configure a UserTextOnlyModel: ids or keys, layout, span
 * size, chat type, listener, message, a time value and the four bind and visibility callbacks.
 * Each method returns the builder, so calls can be chained in any order.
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

/**
 * A Builder to create instances of {@link UserTextOnlyModel}.
 */
public interface UserTextOnlyModelBuilder {
    /**
     * The six id overloads take one or two longs, a key, a key plus a long, several keys, or
     * several numbers; the key and number forms accept null.
     */
    UserTextOnlyModelBuilder id(long id);

    UserTextOnlyModelBuilder id(long id1, long id2);

    UserTextOnlyModelBuilder id(@Nullable CharSequence key);

    UserTextOnlyModelBuilder id(@Nullable CharSequence key, long id);

    UserTextOnlyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    UserTextOnlyModelBuilder id(@Nullable Number... ids);

    UserTextOnlyModelBuilder layout(@LayoutRes int layoutRes);

    UserTextOnlyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    UserTextOnlyModelBuilder chatType(
            @SuppressWarnings("NullableProblems") DirectChatActivity.ChatType chatType);

    UserTextOnlyModelBuilder listener(@org.jetbrains.annotations.Nullable ChatModelListener listener);

    UserTextOnlyModelBuilder message(
            @SuppressWarnings("NullableProblems") ChatMessageViewModel message);

    /**
     * The method is named timestamp, but its parameter is minAutoActionTime.
     */
    UserTextOnlyModelBuilder minAutoActionTime(long minAutoActionTime);

    /**
     * The callback types are tied to UserTextOnlyModel_ and its UserTextOnlyHolder, so a listener
     * typed for another model does not fit here.
     */
    UserTextOnlyModelBuilder onBind(
            OnModelBoundListener<UserTextOnlyModel_, UserTextOnlyModel.UserTextOnlyHolder> listener
    );

    UserTextOnlyModelBuilder onUnbind(
            OnModelUnboundListener<UserTextOnlyModel_, UserTextOnlyModel.UserTextOnlyHolder> listener
    );

    UserTextOnlyModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<UserTextOnlyModel_, UserTextOnlyModel.UserTextOnlyHolder> listener
    );

    UserTextOnlyModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<UserTextOnlyModel_, UserTextOnlyModel.UserTextOnlyHolder> listener
    );

}
