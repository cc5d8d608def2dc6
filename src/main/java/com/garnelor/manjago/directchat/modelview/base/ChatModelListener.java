/*
 * One callback type that extends the Listener of every chat model (bot, user, thread, loading and
 * load-older rows). A single implementer can then be handed to each model, and every model's
 * events reach the same object. Four chat-level callbacks are added on top of those: received
 * messages, enabled state, and chat actions with or without a payload.
 */
package com.garnelor.manjago.directchat.modelview.base;

import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel;
import com.garnelor.manjago.directchat.model.ChatMessageViewModel;
import com.garnelor.manjago.directchat.modelview.BotCarouselItemModel;
import com.garnelor.manjago.directchat.modelview.BotCarouselSingleImageModel;
import com.garnelor.manjago.directchat.modelview.BotCarouselSingleMixModel;
import com.garnelor.manjago.directchat.modelview.BotDatePickerModel;
import com.garnelor.manjago.directchat.modelview.BotDateTimePickerModel;
import com.garnelor.manjago.directchat.modelview.BotItemPickerModel;
import com.garnelor.manjago.directchat.modelview.BotLinearlayoutModel;
import com.garnelor.manjago.directchat.modelview.BotTextOnlyModel;
import com.garnelor.manjago.directchat.modelview.BotTextWithActionModel;
import com.garnelor.manjago.directchat.modelview.BotThreadModel;
import com.garnelor.manjago.directchat.modelview.BotTimePickerModel;
import com.garnelor.manjago.directchat.modelview.BotWebModel;
import com.garnelor.manjago.directchat.modelview.LoadOlderMessageModel;
import com.garnelor.manjago.directchat.modelview.LoadingModel;
import com.garnelor.manjago.directchat.modelview.ThreadUserTextOnlyModel;
import com.garnelor.manjago.directchat.modelview.UserTextOnlyModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChatModelListener extends BotCarouselItemModel.Listener, BotCarouselSingleImageModel.Listener, BotCarouselSingleMixModel.Listener, BotDatePickerModel.Listener, BotDateTimePickerModel.Listener, BotItemPickerModel.Listener, BotTextOnlyModel.Listener, BotTextWithActionModel.Listener, BotThreadModel.Listener, BotTimePickerModel.Listener, BotWebModel.Listener, LoadingModel.Listener, ThreadUserTextOnlyModel.Listener, UserTextOnlyModel.Listener, LoadOlderMessageModel.Listener, BotLinearlayoutModel.Listener {

    /**
     * The message is declared non-null, so implementations need no null check.
     */
    void onMessageReceived(@NotNull ChatMessageViewModel message);

    /**
     * Carries only the new boolean state. It says nothing about which control changed.
     */
    void onEnabledChanged(boolean enabled);

    /**
     * All three strings are non-null here; type can carry one of the CHAT_ACTION_TYPE_* values
     * from BaseChatHolderKt.
     */
    void onChatAction(@NotNull String type, @NotNull String title, @NotNull String value);

    /**
     * Unlike onChatAction, title, value and payload may each be null and must be checked before
     * use. pickerType is a plain int, not the PickerType enum.
     */
    void onChatActionWithPayload(@NotNull String type, @Nullable String title, @Nullable String value, @Nullable ChatActionPayloadViewModel payload, int pickerType);
}
