/*
 * Bundle keys used to pass the URL, title, zoom, script name, chat reply text, form, action bar,
 * back-stack and related options to a web-view fragment. Callers and the fragment must use the
 * same keys for the values to be found.
 */
package com.garnelor.manjago.functionalscreen;

import org.jetbrains.annotations.NotNull;

public final class WebViewFragmentKt {


    @NotNull public static final String KEY_WEB_VIEW_URL = "key_url";
    @NotNull public static final String KEY_WEB_VIEW_WEB_TITLE = "key_web_title";
    @NotNull public static final String KEY_WEB_VIEW_WEB_ZOOM = "key_web_zoom";
    @NotNull public static final String KEY_WEB_VIEW_SCRIPT_NAME = "key_script_name";

    @NotNull public static final String KEY_WEB_VIEW_REPLY_TEXT_FOR_CHAT = "key_reply_text_for_chat";
    @NotNull public static final String KEY_WEB_VIEW_FORM_FOR_SUBMIT = "key_form_for_submit";

    @NotNull public static final String KEY_WEB_VIEW_WEB_ACTIONBAR = "key_web_actionbar";

    @NotNull public static final String KEY_WEB_CLEAR_BACK_STACK = "key_clear_backs_tack";

}
