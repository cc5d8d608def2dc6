/*
 * Shared constants for the chat views: integer view-holder type codes, one-letter message
 * direction markers and lowercase chat action type strings. The integer codes are all distinct, so
 * a switch on one code picks exactly one holder kind. The direction strings tell apart user, bot
 * and loading entries. The action strings are plain values suited to the type argument of the chat
 * action callbacks.
 */
package com.garnelor.manjago.directchat.modelview.base;

import org.jetbrains.annotations.NotNull;

public final class BaseChatHolderKt {
    /**
     * 0 is also the default value of an unassigned int field, so a type code that was never set
     * reads as VIEW_HOLDER_TYPE_NULL.
     */
    public static final int VIEW_HOLDER_TYPE_NULL = 0;
    public static final int VIEW_HOLDER_TYPE_LOADING = 1;

    /**
     * 16 sits outside the run 0 to 15 used by the other codes, so a new type needs 17 or higher to
     * avoid a clash.
     */
    public static final int VIEW_HOLDER_TYPE_BOT_LINEARLAYOUT = 16;
    public static final int VIEW_HOLDER_TYPE_USER_TEXT_ONLY = 2;

    public static final int VIEW_HOLDER_TYPE_BOT_TEXT_ONLY = 3;
    public static final int VIEW_HOLDER_TYPE_BOT_TEXT_WITH_ACTION = 4;
    public static final int VIEW_HOLDER_TYPE_BOT_CAROUSEL_SINGLE_IMAGE = 5;
    public static final int VIEW_HOLDER_TYPE_BOT_CAROUSEL_SINGLE_MIX = 6;
    public static final int VIEW_HOLDER_TYPE_BOT_CAROUSEL_MULTIPLE_IMAGE = 7;
    public static final int VIEW_HOLDER_TYPE_BOT_CAROUSEL_MULTIPLE_MIX = 8;
    public static final int VIEW_HOLDER_TYPE_BOT_ITEM_PICKER = 9;
    public static final int VIEW_HOLDER_TYPE_BOT_DATE_PICKER = 10;
    public static final int VIEW_HOLDER_TYPE_BOT_TIME_PICKER = 11;
    public static final int VIEW_HOLDER_TYPE_BOT_DATE_TIME_PICKER = 12;
    public static final int VIEW_HOLDER_TYPE_BOT_THREAD = 13;
    public static final int VIEW_HOLDER_TYPE_BOT_WEB = 14;
    public static final int VIEW_HOLDER_TYPE_BOT_RICH_CONTENT = 15;
    @NotNull
    public static final String DIRECTION_USER_STRING = "I";
    @NotNull
    public static final String DIRECTION_BOT_STRING = "O";
    @NotNull
    public static final String DIRECTION_LOADING_STRING = "L";
    @NotNull
    public static final String CHAT_ACTION_TYPE_PLACE_PICKER = "placesearch";
    @NotNull
    public static final String CHAT_ACTION_TYPE_MENU_ACTION = "menuaction";
    @NotNull
    public static final String CHAT_ACTION_TYPE_REPLY = "reply";
    @NotNull
    public static final String CHAT_ACTION_TYPE_OPEN_LINK = "openlink";
    @NotNull
    public static final String CHAT_ACTION_TYPE_CHANGE_TAB = "changetab";
    @NotNull
    public static final String CHAT_ACTION_TYPE_OAUTH2 = "oauth2";
    /**
     * The value is "permission", not a string built from the constant's name, so any comparison
     * has to use this exact value.
     */
    @NotNull
    public static final String CHAT_ACTION_TYPE_ENABLE_PERMISSION = "permission";
    @NotNull
    public static final String CHAT_ACTION_TYPE_VIEW_THREAD = "viewthread";
    @NotNull
    public static final String CHAT_ACTION_TYPE_NEWS_TOPIC_PICKER = "newstopicpicker";
}
