/*
 * Holds the request codes and argument key strings used by the functional screen. Senders and
 * readers refer to one constant here instead of repeating literals.
 */
package com.garnelor.functionalscreen;

import org.jetbrains.annotations.NotNull;

public final class FunctionalScreenActivityKt {
    /**
     * Request codes fill 20001 to 20018 with no repeats, with 20005 declared further down. A new
     * code that reuses any of these would make two results indistinguishable to code that compares
     * request codes.
     */
    public static final int REQUEST_CODE_FUNCTIONAL_SCREEN_LAUNCH_FOR_RESULT = 20001;
    public static final int REQUEST_CODE_FOR_PICK_IMAGE_FROM_GALLERY = 20002;
    public static final int REQUEST_CODE_FOR_TAKE_PHOTO_FROM_CAMERA = 20003;
    public static final int REQUEST_CODE_FOR_QRCODE_SCAN = 20004;
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_SCREEN = "screen";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_SCRIPT_NAME_ANDROID = "scriptnameandroid";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_URL = "url";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_REPLY_TEXT = "replytext";
    /**
     * Four keys carry a return_ prefix in their values: this one, ARG_FUNCTIONAL_SCREEN_TO_SUBMIT,
     * ARG_FUNCTIONAL_SCREEN_FORM and ARG_FUNCTIONAL_SCREEN_INPUTS_MAP. The other keys do not.
     */
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_ACTION_DATA = "return_action_data";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_TO_SUBMIT = "return_to_submit";
    @NotNull
    public static final String ARG_FUNCTIONAL_APP_NAME = "arg_app_name";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_WEB_TITLE = "webtitle";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_WEB_ACTIONBAR = "webactionbar";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_WEB_SHARE = "webshare";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_WEB_ZOOM = "webzoom";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_INPUT_VALUE_TEXT_BOX = "inputValueTextBox";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_INPUT_VALUE_BOT = "inputValueBot";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_FORM = "return_form";
    @NotNull
    public static final String ARG_FUNCTIONAL_SCREEN_INPUTS_MAP = "return_inputs_map";
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 20006;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 20007;
    public static final int REQUEST_CODE_FOR_SCAN_QR_CODE_CAMERA_PERMISSION = 20008;
    public static final int REQUEST_CODE_FOR_TAKE_ID_CARD = 20009;
    public static final int REQUEST_CODE_FOR_TAKE_FRONT_ID_CARD_CAMERA_PERMISSION = 20010;
    public static final int REQUEST_CODE_FOR_TAKE_BACK_ID_CARD_CAMERA_PERMISSION = 20011;
    public static final int REQUEST_CODE_FOR_TAKE_SELFIE = 20012;
    public static final int REQUEST_CODE_FOR_TAKE_SELFIE_CAMERA_PERMISSION = 20013;
    public static final int REQUEST_CODE_FOR_TAKE_SELFIE_FRONT_CAMERA_PERMISSION = 20014;
    public static final int REQUEST_CODE_FOR_TAKE_SELFIE_BACK_CAMERA_PERMISSION = 20015;
    public static final int REQUEST_CODE_FOR_TAKE_VIDEO = 20016;
    public static final int REQUEST_CODE_FOR_TAKE_PHOTO_AND_VIDEO = 20017;
    public static final int REQUEST_CODE_OPEN_GALLERY_WRITE_EXTERNAL_STORAGE_PERMISSION = 20018;
    /**
     * Declared after 20018 but numbered 20005, which fills the gap between 20004 and 20006.
     */
    public static final int REQUEST_CODE_FOR_CAMERA_PERMISSION = 20005;
    /**
     * These five keys and the earlier ones all have distinct values, so none overwrites another
     * when they are used in the same argument map.
     */
    @NotNull
    public static final String ARG_FUNCTIONAL_FRAGMENT_TYPE = "fragmentType";
    @NotNull
    public static final String ARG_FUNCTIONAL_PAGE_NUM = "pageNum";
    @NotNull
    public static final String ARG_FUNCTIONAL_PAGE_SIZE = "pageSize";
    @NotNull
    public static final String ARG_FUNCTIONAL_ALWAYS_LOAD_FOOTER_ON_PAGINATION = "paginateLoadFooter";
    @NotNull
    public static final String ARG_FUNCTIONAL_CUSTOM_PARAMS = "customParams";
}
