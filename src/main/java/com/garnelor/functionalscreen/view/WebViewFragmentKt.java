/*
 * Collects the string keys under which web view settings are passed by name: URL, cache and back
 * stack clearing, form and chat reply text, a launch script, page title styling, and the title,
 * action bar and zoom flags.
 */
package com.garnelor.functionalscreen.view;

import org.jetbrains.annotations.NotNull;

public final class WebViewFragmentKt {
   @NotNull
   public static final String KEY_WEB_VIEW_URL = "key_url";
   @NotNull
   public static final String KEY_WEB_VIEW_CLEAR_CACHE = "key_page_clear_cache";
   @NotNull
   public static final String KEY_WEB_VIEW_FORM_FOR_SUBMIT = "key_form_for_submit";
   @NotNull
   public static final String KEY_WEB_VIEW_REPLY_TEXT_FOR_CHAT = "key_reply_text_for_chat";
   @NotNull
   public static final String KEY_WEB_CLEAR_BACK_STACK = "key_clear_backs_tack";
   @NotNull
   public static final String KEY_WEB_VIEW_LAUNCH_SCRIPT = "key_launch_script";
   @NotNull
   public static final String KEY_WEB_VIEW_SCRIPT_NAME = "key_script_name";
   /**
    * The page title, its color and its size travel under three separate keys, so each can be
    * supplied or omitted on its own.
    */
   @NotNull
   public static final String KEY_WEB_VIEW_PAGE_TITLE = "key_page_title";
   @NotNull
   public static final String KEY_WEB_VIEW_PAGE_TITLE_COLOR = "key_page_title_color";
   @NotNull
   public static final String KEY_WEB_VIEW_PAGE_TITLE_SIZE = "key_page_title_size";
   @NotNull
   public static final String KEY_WEB_VIEW_WEB_TITLE = "key_web_title";
   @NotNull
   public static final String KEY_WEB_VIEW_WEB_ACTIONBAR = "key_web_actionbar";
   @NotNull
   public static final String KEY_WEB_VIEW_WEB_ZOOM = "key_web_zoom";
}
