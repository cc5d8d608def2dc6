/*
 * Constants shared by the chat screen: request codes, return-type values, a log tag and string
 * keys under the ARG_ prefix.
 */
package com.garnelor.manjago.directchat;

import org.jetbrains.annotations.NotNull;

public final class DirectChatActivityKt {
    /**
     * Android returns request codes in its result callbacks, so each code here must stay different
     * from every other code the same screen uses; these are 100 to 102, and the permission codes
     * are 20 and 21.
     */
    public static final int REQUEST_CODE_CHAT_SEARCH_PLACE = 100;
    public static final int REQUEST_CODE_CHAT_PREFERENCE_TOPIC = 101;
    public static final int REQUEST_CODE_CHAT_KUMPOOL_BOOKING = 102;
    public static final int REQUEST_CODE_CHAT_BLUETOOTH_PERMISSION = 20;
    public static final int REQUEST_CODE_CHAT_LOCATION_PERMISSION = 21;
    /**
     * Two int return-type values, 6 and 7, alongside the string keys ARG_PLACE_SEARCH_RETURN_TYPE
     * and ARG_PREFERENCE_TOPIC_RETURN_TYPE.
     */
    public static final int RETURN_TYPE_CHAT_SEARCH_PLACE = 6;
    public static final int RETURN_TYPE_CHAT_PREFERENCE_TOPIC = 7;
    @NotNull
    public static final String ARG_PLACE_SEARCH_RETURN_TYPE = "arg_place_search_return_type";
    @NotNull
    public static final String ARG_PREFERENCE_TOPIC_RETURN_TYPE = "arg_preference_topic_return_type";
    @NotNull
    public static final String ARG_PREFERENCE_TOPIC = "arg_preference_topic";
    @NotNull
    public static final String TAG = "DirectChatActivity";
    @NotNull
    public static final String ARG_CHAT_IS_ALL_BOT_NAME_SINGLE_LINE = "allBotNameSingleLine";
    @NotNull
    public static final String ARG_CHAT_BOT_NAME = "botName";
    @NotNull
    public static final String ARG_CHAT_BOT_ID = "botId";
    @NotNull
    public static final String ARG_CHAT_BOT_BITMAP = "botBitmap";
    @NotNull
    public static final String ARG_CHAT_USER_ID = "userId";
    @NotNull
    public static final String ARG_CHAT_TYPE = "chatType";
    /**
     * "code" and "state" match the query parameter names that the OAuth 2.0 standard uses in
     * authorization redirects.
     */
    @NotNull
    public static final String ARG_CHAT_OAUTH2_CODE = "code";
    @NotNull
    public static final String ARG_CHAT_OAUTH2_STATE = "state";
    @NotNull
    public static final String ARG_IS_FROM_DEEP_LINK = "isFromDeeplink";
    @NotNull
    public static final String ARG_CHAT_START_CHAT_TEXT = "startChatText";
    @NotNull
    public static final String ARG_CHAT_THREAD_REPLY_TEXT = "replyText";
    @NotNull
    public static final String ARG_CHAT_THREAD_ID = "threadId";
    @NotNull
    public static final String ARG_CHAT_IS_TOOLBAR_COLLAPSED = "isToolbarCollapsed";
    @NotNull
    public static final String ARG_CHAT_BOT_ALLOW_CHAT_INPUT = "allowChatInput";
}
