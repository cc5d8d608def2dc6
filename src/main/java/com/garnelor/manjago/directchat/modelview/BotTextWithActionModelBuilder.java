/*
 * Declares the chainable setters for configuring a BotTextWithActionModel row: lifecycle
 * listeners, chat data attributes, Epoxy identity, span size and layout. Each method returns the
 * builder so calls can be chained. The listener type parameters tie every callback to
 * BotTextWithActionModel_ and its BotTextWithActionHolder, so callbacks receive the concrete model
 * and holder without casting.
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
 * A builder interface to help with constructing the BotTextWithActionModel model.
 */
public interface BotTextWithActionModelBuilder {
    /**
     * The listener receives the model, its holder and the bound position each time the row is
     * bound.
     */
    BotTextWithActionModelBuilder onBind(
            OnModelBoundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener
    );

    /**
     * The listener receives the model and its holder when the row's view is unbound.
     */
    BotTextWithActionModelBuilder onUnbind(
            OnModelUnboundListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener
    );

    /**
     * The listener is told when the row's visibility state changes.
     */
    BotTextWithActionModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener
    );

    /**
     * The listener receives the visible fractions and pixel sizes of the row's height and width.
     */
    BotTextWithActionModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<BotTextWithActionModel_, BotTextWithActionModel.BotTextWithActionHolder> listener
    );

    /**
     * Set the attribute of chatType for this model.
     *
     * @param chatType Attribute to set on the model
     */
    BotTextWithActionModelBuilder chatType(
            DirectChatActivity.ChatType chatType
    );

    /**
     * Set the attribute of listener for this model.
     *
     * @param listener Attribute to set on the model
     */
    BotTextWithActionModelBuilder listener(
            @org.jetbrains.annotations.Nullable ChatModelListener listener
    );

    /**
     * Set the attribute of message for this model.
     *
     * @param message Attribute to set on the model
     */
    BotTextWithActionModelBuilder message(
            ChatMessageViewModel message
    );

    /**
     * Set the attribute of minAutoActionTime for this model.
     *
     * @param minAutoActionTime Attribute to set on the model
     */
    BotTextWithActionModelBuilder minAutoActionTime(
            long minAutoActionTime
    );

    /**
     * Together with the next five methods, this gives alternative ways to set the row's identity,
     * which Epoxy uses to match rows when it diffs.
     */
    BotTextWithActionModelBuilder id(
            long id
    );

    BotTextWithActionModelBuilder id(
            long id1, long id2
    );

    BotTextWithActionModelBuilder id(
            @Nullable CharSequence key
    );

    /**
     * Combines a main key with any number of extra keys into one identity.
     */
    BotTextWithActionModelBuilder id(
            @Nullable CharSequence key, @Nullable CharSequence... otherKeys
    );

    BotTextWithActionModelBuilder id(
            @Nullable Number... ids
    );

    /**
     * Builds one identity from both a text key and a number.
     */
    BotTextWithActionModelBuilder id(
            @Nullable CharSequence key, long id
    );

    /**
     * Set the span size override callback for this model.
     */
    BotTextWithActionModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback
    );

    /**
     * Chooses the layout resource the row inflates.
     */
    BotTextWithActionModelBuilder layout(
            @LayoutRes int layoutRes
    );

}
