/*
 * String keys under the ARG_ prefix for a unique id, an action list and an item picker list.
 */
package com.garnelor.manjago.directchat;

import org.jetbrains.annotations.NotNull;

public final class ChatMenuDialogFragmentKt {
   @NotNull
   public static final String ARG_CHAT_MENU_UNIQUE_ID = "chat_menu_unique_id";
   @NotNull
   public static final String ARG_CHAT_MENU_ACTION_LIST = "chat_menu_action_list";
   @NotNull
   public static final String ARG_CHAT_ITEM_PICKER_LIST = "chat_item_picker_list";
}
