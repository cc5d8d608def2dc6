/*
 * Holds named int constants for the module's resources, grouped into nested classes by kind:
 * animations, arrays, booleans, colors, dimensions, drawables, view ids, layouts, menus, strings
 * and styles. Every constant is a static final int set to the literal 0, so each is a compile-time
 * constant that Java copies into any code that reads it, and every name in every group holds the
 * same value. The androidx resource annotations tell lint which kind of resource each int names,
 * so passing a layout constant where a drawable is expected is flagged by lint but still compiles.
 * Nothing here holds state or needs a call order; code reads the constants by qualified name, such
 * as R2.id.toolbar.
 */
package com.garnelor.functionalscreen;

import androidx.annotation.AnimRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * Final, with only static nested classes and no instance members, so it serves purely as a
 * namespace and nothing in it needs an instance. The nested classes use lowercase names such as
 * string, array and bool. Because Java identifiers are case-sensitive, a bare string written
 * inside R2 means the nested class, not java.lang.String. Because each field is a constant
 * variable, reading it does not trigger initialization of its nested class. Changing any value
 * here therefore means every class that reads it must be recompiled; otherwise those classes keep
 * the old number.
 */
public final class R2 {
    /**
     * Twelve animation constants, all 0. Since the values are equal, a test such as value ==
     * R2.anim.slide_in_left is also true for slide_out_right and every other entry here. Which
     * animation is meant is carried only by which field the source names, never by the number that
     * reaches runtime. The in and out names form pairs by direction, but nothing in this class
     * ties a pair together; a caller picks each one separately.
     */
    public static final class anim {
        @AnimRes public static final int capture = 0;
        @AnimRes public static final int fade_in = 0;
        @AnimRes public static final int fade_out = 0;
        @AnimRes public static final int pop_in_right = 0;
        @AnimRes public static final int pop_out_left = 0;
        @AnimRes public static final int slide_in_left = 0;
        @AnimRes public static final int slide_in_right = 0;
        @AnimRes public static final int slide_in_up = 0;
        @AnimRes public static final int slide_out_down = 0;
        @AnimRes public static final int slide_out_left = 0;
        @AnimRes public static final int slide_out_right = 0;
        @AnimRes public static final int unchanged = 0;
    }

    public static final class array {
        @ArrayRes public static final int image_source = 0;
        @ArrayRes public static final int initial_range_slider_values = 0;
    }

    /**
     * One boolean resource constant. The int names the resource and is not the boolean itself.
     * Reading use_provider directly in a condition needs a comparison, and that comparison sees 0,
     * never true or false. Turning it into a flag needs a lookup of the resource it names.
     */
    public static final class bool {
        @BoolRes public static final int use_provider = 0;
    }

    public static final class color {
        @ColorRes public static final int action_bar_background_color = 0;
        @ColorRes public static final int action_bar_title_font_color = 0;
        @ColorRes public static final int black = 0;
        /**
         * The name is spelled color_cusor, as it stands. The same name also appears in the
         * drawable group. The two do not clash because each lives in its own nested class, reached
         * as R2.color.color_cusor or R2.drawable.color_cusor, and choosing the wrong group still
         * compiles.
         */
        @ColorRes public static final int color_cusor = 0;
        /**
         * dark1 to dark5, outline1 to outline6 and white1 to white3 are unbroken numbered runs.
         * The sub series further down has gaps, so a loop that builds names by number cannot
         * assume every number in a range exists.
         */
        @ColorRes public static final int dark1 = 0;
        @ColorRes public static final int dark2 = 0;
        @ColorRes public static final int dark3 = 0;
        @ColorRes public static final int dark4 = 0;
        @ColorRes public static final int dark5 = 0;
        @ColorRes public static final int dialog_header_background_color = 0;
        @ColorRes public static final int functional_checkbox_uncheck_color = 0;
        @ColorRes public static final int functional_recyclerview_background_color = 0;
        /**
         * main1 and main2, like the other numbered colors, are separate fields. Nothing in this
         * class links a number to an order of use, so code that picks among them has to name each
         * one.
         */
        @ColorRes public static final int main1 = 0;
        @ColorRes public static final int main2 = 0;
        @ColorRes public static final int manja_green = 0;
        @ColorRes public static final int outline1 = 0;
        @ColorRes public static final int outline2 = 0;
        @ColorRes public static final int outline3 = 0;
        @ColorRes public static final int outline4 = 0;
        @ColorRes public static final int outline5 = 0;
        @ColorRes public static final int outline6 = 0;
        @ColorRes public static final int polyline_route_color = 0;
        @ColorRes public static final int red = 0;
        @ColorRes public static final int statusbar_color = 0;
        @ColorRes public static final int sub1 = 0;
        /**
         * Entries are ordered as text, not by number, so sub10 through sub13 sit between sub1 and
         * sub2. There is no sub14 and no sub16. A reference to either fails to compile rather than
         * falling back to a neighbouring entry.
         */
        @ColorRes public static final int sub10 = 0;
        @ColorRes public static final int sub11 = 0;
        @ColorRes public static final int sub12 = 0;
        @ColorRes public static final int sub13 = 0;
        @ColorRes public static final int sub15 = 0;
        @ColorRes public static final int sub17 = 0;
        @ColorRes public static final int sub2 = 0;
        @ColorRes public static final int sub3 = 0;
        @ColorRes public static final int sub4 = 0;
        @ColorRes public static final int sub5 = 0;
        @ColorRes public static final int sub6 = 0;
        @ColorRes public static final int sub7 = 0;
        @ColorRes public static final int sub8 = 0;
        @ColorRes public static final int sub9 = 0;
        @ColorRes public static final int text_color_primary = 0;
        @ColorRes public static final int text_color_secondary = 0;
        /**
         * white1 to white3 close the color group. Like every color entry here, each holds 0, so
         * two different color names compare equal.
         */
        @ColorRes public static final int white1 = 0;
        @ColorRes public static final int white2 = 0;
        @ColorRes public static final int white3 = 0;
        @ColorRes public static final int yellow_color = 0;
    }

    /**
     * Two dimension constants. Each int names a dimension resource and carries no size of its own.
     * Using the 0 directly as a pixel or dp amount would give a zero-sized margin or width,
     * without any compile error.
     */
    public static final class dimen {
        @DimenRes public static final int dp_marker_info_view_width = 0;
        @DimenRes public static final int mapbox_coordinatebounds_margin = 0;
    }

    public static final class drawable {
        @DrawableRes public static final int background_dialog_full_rounded = 0;
        @DrawableRes public static final int background_dialog_full_rounded_fafafa = 0;
        /**
         * The functional_screen_input_text backgrounds come as error, normal, selector and
         * success. Each is an independent field, and any state switching between them happens in
         * code that reads these fields, not here.
         */
        @DrawableRes public static final int background_functional_screen_input_text_error = 0;
        @DrawableRes public static final int background_functional_screen_input_text_normal = 0;
        @DrawableRes public static final int background_functional_screen_input_text_selector = 0;
        @DrawableRes public static final int background_functional_screen_input_text_success = 0;
        @DrawableRes public static final int background_panel_status_shadow_bottom = 0;
        @DrawableRes public static final int background_panel_status_shadow_top = 0;
        @DrawableRes public static final int background_registration_button = 0;
        @DrawableRes public static final int background_registration_button_active = 0;
        @DrawableRes public static final int background_registration_button_inactive = 0;
        @DrawableRes public static final int background_selfie_capture_button = 0;
        @DrawableRes public static final int background_selfie_frame = 0;
        @DrawableRes public static final int background_verification_code = 0;
        @DrawableRes public static final int badge_background = 0;
        @DrawableRes public static final int badge_dot = 0;
        @DrawableRes public static final int bar_chart_xy_marker = 0;
        @DrawableRes public static final int capture_frame = 0;
        @DrawableRes public static final int cluster_default_background = 0;
        @DrawableRes public static final int color_cusor = 0;
        @DrawableRes public static final int custom_rating = 0;
        @DrawableRes public static final int ic_action_email = 0;
        @DrawableRes public static final int ic_baseline_arrow_back_24_white = 0;
        @DrawableRes public static final int ic_camera_shutter = 0;
        @DrawableRes public static final int ic_camera_shutter_off = 0;
        @DrawableRes public static final int ic_camera_swap = 0;
        /**
         * The checked and unchecked checkbox icons are two separate fields. Swapping one for the
         * other is a matter of which name the caller references.
         */
        @DrawableRes public static final int ic_checkbox_default_checked = 0;
        @DrawableRes public static final int ic_checkbox_default_unchecked = 0;
        @DrawableRes public static final int ic_close = 0;
        @DrawableRes public static final int ic_close_14_14 = 0;
        @DrawableRes public static final int ic_close_18_18 = 0;
        @DrawableRes public static final int ic_functional_screen_date = 0;
        @DrawableRes public static final int ic_functional_screen_input_password_selector = 0;
        @DrawableRes public static final int ic_functional_screen_input_text_correct = 0;
        @DrawableRes public static final int ic_functional_screen_input_text_delete = 0;
        @DrawableRes public static final int ic_functional_screen_input_text_error = 0;
        @DrawableRes public static final int ic_functional_screen_input_text_hint_active = 0;
        @DrawableRes public static final int ic_functional_screen_input_text_hint_inactive = 0;
        @DrawableRes public static final int ic_functional_screen_time = 0;
        @DrawableRes public static final int ic_green_circled_alert = 0;
        @DrawableRes public static final int ic_id_frame = 0;
        @DrawableRes public static final int ic_images_input_add = 0;
        @DrawableRes public static final int ic_images_input_delete = 0;
        @DrawableRes public static final int ic_images_input_placeholder = 0;
        @DrawableRes public static final int ic_map_etd_down = 0;
        @DrawableRes public static final int ic_map_info_window_down = 0;
        @DrawableRes public static final int ic_more_menu = 0;
        @DrawableRes public static final int ic_rating_empty = 0;
        @DrawableRes public static final int ic_rating_fill = 0;
        @DrawableRes public static final int ic_selfie_frame = 0;
        @DrawableRes public static final int ic_selfie_frame_detected = 0;
        @DrawableRes public static final int ic_selfie_frame_not_detected = 0;
        @DrawableRes public static final int ic_snackbar_close = 0;
        @DrawableRes public static final int ic_snackbar_warning = 0;
        @DrawableRes public static final int ic_star_empty = 0;
        @DrawableRes public static final int ic_star_gold = 0;
        /**
         * img_select_score_0 through img_select_score_10 give eleven entries, for indices 0 to 10
         * inclusive. img_unselect_score has the same eleven. Both runs are listed in text order,
         * so score_10 follows score_1. A table built by walking these declarations in order would
         * put score_10 at index 2 and shift score_2 to index 3. Any index-to-image mapping has to
         * place each entry by the number in its name.
         */
        @DrawableRes public static final int img_select_score_0 = 0;
        @DrawableRes public static final int img_select_score_1 = 0;
        @DrawableRes public static final int img_select_score_10 = 0;
        @DrawableRes public static final int img_select_score_2 = 0;
        @DrawableRes public static final int img_select_score_3 = 0;
        @DrawableRes public static final int img_select_score_4 = 0;
        @DrawableRes public static final int img_select_score_5 = 0;
        @DrawableRes public static final int img_select_score_6 = 0;
        @DrawableRes public static final int img_select_score_7 = 0;
        @DrawableRes public static final int img_select_score_8 = 0;
        @DrawableRes public static final int img_select_score_9 = 0;
        @DrawableRes public static final int img_unselect_score_0 = 0;
        @DrawableRes public static final int img_unselect_score_1 = 0;
        @DrawableRes public static final int img_unselect_score_10 = 0;
        @DrawableRes public static final int img_unselect_score_2 = 0;
        @DrawableRes public static final int img_unselect_score_3 = 0;
        @DrawableRes public static final int img_unselect_score_4 = 0;
        @DrawableRes public static final int img_unselect_score_5 = 0;
        @DrawableRes public static final int img_unselect_score_6 = 0;
        @DrawableRes public static final int img_unselect_score_7 = 0;
        @DrawableRes public static final int img_unselect_score_8 = 0;
        @DrawableRes public static final int img_unselect_score_9 = 0;
        /**
         * rating_empty and rating_fill are separate from ic_rating_empty, ic_rating_fill,
         * ic_star_empty and ic_star_gold above. Each name is its own field, and no field here
         * refers to another.
         */
        @DrawableRes public static final int rating_empty = 0;
        @DrawableRes public static final int rating_fill = 0;
        @DrawableRes public static final int tab_badge_background = 0;
        @DrawableRes public static final int text_view_full_rounded = 0;
        @DrawableRes public static final int trip_feedback_edit_text_cursor = 0;
        @DrawableRes public static final int trip_feedback_edittext = 0;
        @DrawableRes public static final int trip_feedback_reasons_button = 0;
        @DrawableRes public static final int trip_feedback_submit_button = 0;
    }

    /**
     * View id constants. Because they are constant variables of equal value, no two of them can
     * both be case labels in one switch statement: the compiler rejects the duplicate label. An
     * equality test against any single one of them is true for every other id here too, since all
     * hold 0.
     */
    public static final class id {
        /**
         * Named in upper case, unlike its neighbours. It sorts first because upper-case letters
         * come before lower-case ones in the text order used for these lists.
         */
        @IdRes public static final int TOGGLE_IMAGE_STATE = 0;
        @IdRes public static final int action_close_web_view = 0;
        @IdRes public static final int amu_text = 0;
        @IdRes public static final int background = 0;
        @IdRes public static final int backgroundImage = 0;
        @IdRes public static final int bottomSheet = 0;
        @IdRes public static final int bottomSheetShadow = 0;
        @IdRes public static final int btnFirst = 0;
        @IdRes public static final int btnMenu = 0;
        @IdRes public static final int btnRatingFeedbackClose = 0;
        @IdRes public static final int btnRatingFeedbackSubmit = 0;
        @IdRes public static final int btnRecommendFeedbackClose = 0;
        @IdRes public static final int btnRecommendFeedbackSkip = 0;
        @IdRes public static final int btnRecommendFeedbackSubmit = 0;
        @IdRes public static final int btnSecond = 0;
        @IdRes public static final int buttons_container = 0;
        @IdRes public static final int caption = 0;
        @IdRes public static final int captured_image_view = 0;
        @IdRes public static final int cardView = 0;
        @IdRes public static final int checkbox = 0;
        @IdRes public static final int clActionbarMenu = 0;
        @IdRes public static final int clParent = 0;
        @IdRes public static final int clSlider = 0;
        @IdRes public static final int clToolbar = 0;
        @IdRes public static final int clTopRow = 0;
        /**
         * code1 through code10 are ten ids, listed in text order, so code10 sits between code1 and
         * code2. Code that walks them by position, for example to fill a row of ten cells, has to
         * order them by the number in the name.
         */
        @IdRes public static final int code1 = 0;
        @IdRes public static final int code10 = 0;
        @IdRes public static final int code2 = 0;
        @IdRes public static final int code3 = 0;
        @IdRes public static final int code4 = 0;
        @IdRes public static final int code5 = 0;
        @IdRes public static final int code6 = 0;
        @IdRes public static final int code7 = 0;
        @IdRes public static final int code8 = 0;
        @IdRes public static final int code9 = 0;
        @IdRes public static final int container = 0;
        @IdRes public static final int cornerOverlay = 0;
        @IdRes public static final int description = 0;
        @IdRes public static final int divider = 0;
        @IdRes public static final int drag_icon = 0;
        @IdRes public static final int dynamic_content = 0;
        @IdRes public static final int editText = 0;
        @IdRes public static final int error = 0;
        @IdRes public static final int etPhoneNumber = 0;
        @IdRes public static final int fabIcon = 0;
        @IdRes public static final int flow = 0;
        @IdRes public static final int footerPanelStatusShadow = 0;
        @IdRes public static final int frame_view = 0;
        @IdRes public static final int guideline = 0;
        @IdRes public static final int header = 0;
        @IdRes public static final int image = 0;
        @IdRes public static final int imageClear = 0;
        @IdRes public static final int imageLoading = 0;
        @IdRes public static final int imageThumbnail = 0;
        @IdRes public static final int img_camera_capture = 0;
        @IdRes public static final int img_frame_view = 0;
        @IdRes public static final int img_switch_camera = 0;
        @IdRes public static final int item_text = 0;
        /**
         * The iv-prefixed and tv-prefixed ids are plain fields like the rest. The prefix is part
         * of the name only, and nothing in this class checks the kind of view an id is attached
         * to.
         */
        @IdRes public static final int ivClose = 0;
        @IdRes public static final int ivDelete = 0;
        @IdRes public static final int ivEmptyBadge = 0;
        @IdRes public static final int ivIcon = 0;
        @IdRes public static final int ivImgEmptyBadge = 0;
        @IdRes public static final int ivLeft = 0;
        @IdRes public static final int ivMenu = 0;
        @IdRes public static final int ivRight = 0;
        @IdRes public static final int ivTab = 0;
        @IdRes public static final int ivTextEmptyBadge = 0;
        @IdRes public static final int ivWarning = 0;
        @IdRes public static final int layoutButton = 0;
        @IdRes public static final int layoutCarousel = 0;
        @IdRes public static final int layoutCheckbox = 0;
        @IdRes public static final int layoutContent = 0;
        @IdRes public static final int layoutDialog = 0;
        @IdRes public static final int layoutImage = 0;
        @IdRes public static final int layoutImageClear = 0;
        @IdRes public static final int layoutMarkerInfo = 0;
        @IdRes public static final int layoutMenu = 0;
        @IdRes public static final int layoutParent = 0;
        @IdRes public static final int layoutProgressBar = 0;
        @IdRes public static final int layoutSingleTextOnlyContent = 0;
        @IdRes public static final int layoutStickyFooter = 0;
        @IdRes public static final int layoutStickyHeader = 0;
        @IdRes public static final int layoutTab = 0;
        @IdRes public static final int layoutToggle = 0;
        @IdRes public static final int llActionBarButtons = 0;
        @IdRes public static final int llBottomSheet = 0;
        @IdRes public static final int llButtonFooter = 0;
        @IdRes public static final int llCapturedFooter = 0;
        @IdRes public static final int llCarouselLayoutParent = 0;
        @IdRes public static final int llCluster = 0;
        @IdRes public static final int llFooter = 0;
        @IdRes public static final int llLayout = 0;
        @IdRes public static final int llParent = 0;
        @IdRes public static final int llParentBackground = 0;
        @IdRes public static final int llRating = 0;
        @IdRes public static final int llStickerHeaderRow = 0;
        @IdRes public static final int llTickLabels = 0;
        @IdRes public static final int ll_drag_drop_grid_layout = 0;
        @IdRes public static final int map = 0;
        @IdRes public static final int mapView = 0;
        @IdRes public static final int my_appbar_container = 0;
        @IdRes public static final int notification_container = 0;
        /**
         * overlayBottom, overlayLeft, overlayRight and overlayTop are four separate ids with the
         * same value as overlay_layout, so code cannot tell them apart by number.
         */
        @IdRes public static final int overlayBottom = 0;
        @IdRes public static final int overlayLeft = 0;
        @IdRes public static final int overlayRight = 0;
        @IdRes public static final int overlayTop = 0;
        @IdRes public static final int overlay_layout = 0;
        @IdRes public static final int pager = 0;
        @IdRes public static final int parentConstraintLayout = 0;
        @IdRes public static final int parentCoordinator = 0;
        @IdRes public static final int pickImage = 0;
        @IdRes public static final int pinCode = 0;
        @IdRes public static final int preview_view = 0;
        @IdRes public static final int progress = 0;
        @IdRes public static final int progressBar = 0;
        @IdRes public static final int progressDialog = 0;
        @IdRes public static final int ratingFeedbackInputText = 0;
        @IdRes public static final int ratingFeedbackRatingBar = 0;
        @IdRes public static final int ratingFeedbackRatingReasonLayout = 0;
        @IdRes public static final int ratingFeedbackRatingReasonsFlexBox = 0;
        @IdRes public static final int ratingView = 0;
        @IdRes public static final int recommendFeedbackInputText = 0;
        @IdRes public static final int recommendFeedbackScoreCircleContainer = 0;
        @IdRes public static final int recyclerView = 0;
        @IdRes public static final int recyclerviewMenu = 0;
        @IdRes public static final int rootLayout = 0;
        @IdRes public static final int row = 0;
        @IdRes public static final int rvBottomSheet = 0;
        @IdRes public static final int scanner_view = 0;
        @IdRes public static final int secondaryProgress = 0;
        @IdRes public static final int selectedImage = 0;
        @IdRes public static final int slider = 0;
        @IdRes public static final int stickyFooterCard = 0;
        @IdRes public static final int stickyFooterShadow = 0;
        @IdRes public static final int stickyHeaderCard = 0;
        @IdRes public static final int stickyHeaderShadow = 0;
        @IdRes public static final int swipeRefreshLayout = 0;
        @IdRes public static final int switchToggle = 0;
        @IdRes public static final int tabLayout = 0;
        @IdRes public static final int tab_icon = 0;
        /**
         * tab_layout and tabLayout are separate fields despite the near-identical names.
         * Referencing one instead of the other compiles without complaint.
         */
        @IdRes public static final int tab_layout = 0;
        @IdRes public static final int tab_text = 0;
        @IdRes public static final int takePhoto = 0;
        @IdRes public static final int text = 0;
        @IdRes public static final int textViewContent = 0;
        @IdRes public static final int textViewMessage = 0;
        @IdRes public static final int textViewSubTitle = 0;
        @IdRes public static final int textViewTitle = 0;
        @IdRes public static final int toolbar = 0;
        @IdRes public static final int top_section = 0;
        @IdRes public static final int tvBadge = 0;
        @IdRes public static final int tvCheckbox = 0;
        @IdRes public static final int tvContent = 0;
        @IdRes public static final int tvCountryCode = 0;
        @IdRes public static final int tvCountryCodeLabel = 0;
        @IdRes public static final int tvDescription = 0;
        @IdRes public static final int tvDescriptionBody = 0;
        @IdRes public static final int tvDescriptionLink = 0;
        @IdRes public static final int tvDescriptionTitle = 0;
        @IdRes public static final int tvDisplay = 0;
        @IdRes public static final int tvError = 0;
        @IdRes public static final int tvExtremelyLikely = 0;
        @IdRes public static final int tvExtremelyUnlikely = 0;
        @IdRes public static final int tvFileName = 0;
        @IdRes public static final int tvImgBadge = 0;
        @IdRes public static final int tvInputLabel = 0;
        @IdRes public static final int tvLabel = 0;
        @IdRes public static final int tvMax = 0;
        @IdRes public static final int tvMenu = 0;
        @IdRes public static final int tvMin = 0;
        @IdRes public static final int tvPhoneNumberLabel = 0;
        @IdRes public static final int tvProgressBar = 0;
        @IdRes public static final int tvProgressDialog = 0;
        @IdRes public static final int tvRatingFeedbackDialogTitle = 0;
        @IdRes public static final int tvRatingFeedbackRatingReasonTitle = 0;
        @IdRes public static final int tvRatingFeedbackRatingText = 0;
        @IdRes public static final int tvRatingFeedbackSubtitle = 0;
        @IdRes public static final int tvRatingFeedbackTitle = 0;
        @IdRes public static final int tvRecommendFeedbackDialogTitle = 0;
        @IdRes public static final int tvRecommendFeedbackSubTitle = 0;
        @IdRes public static final int tvRecommendFeedbackTitle = 0;
        @IdRes public static final int tvRetry = 0;
        @IdRes public static final int tvTab = 0;
        @IdRes public static final int tvText = 0;
        @IdRes public static final int tvTextBadge = 0;
        @IdRes public static final int tvTitle = 0;
        @IdRes public static final int tvToggle = 0;
        @IdRes public static final int vDragShadow = 0;
        @IdRes public static final int verifyButton = 0;
        @IdRes public static final int view = 0;
        @IdRes public static final int viewLine = 0;
        @IdRes public static final int viewLoading = 0;
        @IdRes public static final int viewStatusShadow = 0;
        @IdRes public static final int web = 0;
        @IdRes public static final int webView = 0;
        /**
         * webview, webView and web are three distinct fields. Java is case-sensitive, so webView
         * and webview coexist, and referring to the wrong one still compiles.
         */
        @IdRes public static final int webview = 0;
    }

    public static final class layout {
        @LayoutRes public static final int activity_qrcode_scanner = 0;
        @LayoutRes public static final int activity_take_id_card_image = 0;
        @LayoutRes public static final int activity_take_selfie_image = 0;
        @LayoutRes public static final int activity_webview = 0;
        @LayoutRes public static final int appbar_toolbar_default = 0;
        @LayoutRes public static final int appbar_toolbar_sdu = 0;
        @LayoutRes public static final int cluster_view = 0;
        @LayoutRes public static final int custom_marker_view = 0;
        @LayoutRes public static final int dialog_rating_feedback = 0;
        @LayoutRes public static final int dialog_recommend_feedback = 0;
        /**
         * The triple e in screeen is part of the name as it stands. fragment_functional_screen and
         * functional_screen_webview_loading_view are different fields, so correcting the spelling
         * in a caller would point it at another constant or fail to compile.
         */
        @LayoutRes public static final int fragment_functional_screeen_webview = 0;
        @LayoutRes public static final int fragment_functional_screen = 0;
        @LayoutRes public static final int fragment_googlemap = 0;
        @LayoutRes public static final int fragment_web_loading_view = 0;
        @LayoutRes public static final int functional_screen_actionbar_back_logo = 0;
        @LayoutRes public static final int functional_screen_actionbar_buttons_layout = 0;
        @LayoutRes public static final int functional_screen_actionbar_logo = 0;
        @LayoutRes public static final int functional_screen_actionbar_menu_layout = 0;
        @LayoutRes public static final int functional_screen_carousel_item_button = 0;
        @LayoutRes public static final int functional_screen_carousel_item_image = 0;
        @LayoutRes public static final int functional_screen_carousel_item_image_button = 0;
        @LayoutRes public static final int functional_screen_carousel_item_linearlayout = 0;
        @LayoutRes public static final int functional_screen_carousel_item_rich_content = 0;
        @LayoutRes public static final int functional_screen_carousel_item_text = 0;
        @LayoutRes public static final int functional_screen_carousel_item_unsupported = 0;
        @LayoutRes public static final int functional_screen_component_image = 0;
        @LayoutRes public static final int functional_screen_dialog_linearlayout_content = 0;
        @LayoutRes public static final int functional_screen_image_clear = 0;
        @LayoutRes public static final int functional_screen_input_checkbox = 0;
        /**
         * Several inputs come in a plain form and a with_error_text form: date_time, password,
         * phone and text. Each form is a separate constant, and the caller chooses between them.
         */
        @LayoutRes public static final int functional_screen_input_date_time = 0;
        @LayoutRes public static final int functional_screen_input_date_time_with_error_text = 0;
        @LayoutRes public static final int functional_screen_input_label = 0;
        @LayoutRes public static final int functional_screen_input_password = 0;
        @LayoutRes public static final int functional_screen_input_password_with_error_text = 0;
        @LayoutRes public static final int functional_screen_input_phone = 0;
        @LayoutRes public static final int functional_screen_input_phone_with_error_text = 0;
        @LayoutRes public static final int functional_screen_input_rich_option = 0;
        @LayoutRes public static final int functional_screen_input_text = 0;
        @LayoutRes public static final int functional_screen_input_text_with_error_text = 0;
        @LayoutRes public static final int functional_screen_input_toggle = 0;
        @LayoutRes public static final int functional_screen_input_unsupported = 0;
        @LayoutRes public static final int functional_screen_linear_layout_input_checkbox = 0;
        @LayoutRes public static final int functional_screen_linear_layout_loading_progress_dialog = 0;
        @LayoutRes public static final int functional_screen_linearlayout_with_scale_bg = 0;
        @LayoutRes public static final int functional_screen_map = 0;
        @LayoutRes public static final int functional_screen_range_slider = 0;
        @LayoutRes public static final int functional_screen_rating = 0;
        @LayoutRes public static final int functional_screen_row_call_to_action = 0;
        @LayoutRes public static final int functional_screen_row_divider = 0;
        @LayoutRes public static final int functional_screen_row_dragdrop_grid_layout = 0;
        @LayoutRes public static final int functional_screen_row_files_input = 0;
        @LayoutRes public static final int functional_screen_row_files_input_attach_layout = 0;
        @LayoutRes public static final int functional_screen_row_flowlayout = 0;
        @LayoutRes public static final int functional_screen_row_header = 0;
        @LayoutRes public static final int functional_screen_row_image = 0;
        @LayoutRes public static final int functional_screen_row_image_input = 0;
        @LayoutRes public static final int functional_screen_row_images_input = 0;
        @LayoutRes public static final int functional_screen_row_linearlayout = 0;
        @LayoutRes public static final int functional_screen_row_pin_input = 0;
        @LayoutRes public static final int functional_screen_row_rich_content = 0;
        @LayoutRes public static final int functional_screen_row_tab = 0;
        @LayoutRes public static final int functional_screen_row_text = 0;
        @LayoutRes public static final int functional_screen_row_unsupported = 0;
        @LayoutRes public static final int functional_screen_row_web = 0;
        @LayoutRes public static final int functional_screen_value_slider = 0;
        @LayoutRes public static final int functional_screen_webview_loading_view = 0;
        /**
         * The item_ and list_item_ layouts are ordinary layout constants like the
         * functional_screen ones. Their prefix carries no meaning to the compiler or to lint.
         */
        @LayoutRes public static final int item_carousel_linearlayout = 0;
        @LayoutRes public static final int item_drag_drop_grid_layout = 0;
        @LayoutRes public static final int item_images_input_row = 0;
        @LayoutRes public static final int layout_dialog_functional_screen_loading_progress = 0;
        @LayoutRes public static final int layout_fab_default = 0;
        @LayoutRes public static final int layout_fab_tab_bar_center = 0;
        @LayoutRes public static final int layout_functional_menu_action_dialog_fragment = 0;
        @LayoutRes public static final int layout_functional_screen_bottom_sheet = 0;
        @LayoutRes public static final int layout_functional_screen_footer_bar = 0;
        @LayoutRes public static final int layout_functional_screen_footer_panel = 0;
        @LayoutRes public static final int layout_functional_screen_header_bar = 0;
        @LayoutRes public static final int layout_item_functional_menu_dialog = 0;
        @LayoutRes public static final int layout_progress_dialog_small_message = 0;
        @LayoutRes public static final int layout_tab = 0;
        @LayoutRes public static final int layout_tab_item_view = 0;
        @LayoutRes public static final int list_item_layout = 0;
        @LayoutRes public static final int marker_info_view = 0;
        @LayoutRes public static final int network_state_snackbar_layout = 0;
        @LayoutRes public static final int notification_layout_custom = 0;
        @LayoutRes public static final int slider_top_row = 0;
        @LayoutRes public static final int view_marker_info_window = 0;
    }

    public static final class menu {
        @MenuRes public static final int fragment_web_view = 0;
    }

    /**
     * String constants. Each int names a string resource, not its text. Concatenating one into a
     * message, as in "Title: " + R2.string.trip_feedback_title, produces "Title: 0" rather than
     * the words, and the compiler accepts it.
     */
    public static final class string {
        @StringRes public static final int recommend_feedback_extremely_likely = 0;
        @StringRes public static final int recommend_feedback_extremely_unlikely = 0;
        @StringRes public static final int recommend_feedback_input_text_hint = 0;
        @StringRes public static final int recommend_feedback_sub_title = 0;
        @StringRes public static final int recommend_feedback_title = 0;
        /**
         * The trip_feedback strings include separate bad and good reasons titles. Which one is
         * shown is decided by code that references them; this class only names both.
         */
        @StringRes public static final int trip_feedback_bad_reasons_title = 0;
        @StringRes public static final int trip_feedback_dialog_title = 0;
        @StringRes public static final int trip_feedback_good_reasons_title = 0;
        @StringRes public static final int trip_feedback_input_text_hint = 0;
        @StringRes public static final int trip_feedback_skip_button = 0;
        @StringRes public static final int trip_feedback_sub_title = 0;
        @StringRes public static final int trip_feedback_submit_button = 0;
        @StringRes public static final int trip_feedback_title = 0;
    }

    public static final class style {
        @StyleRes public static final int AppTheme_PopupOverlay = 0;
        @StyleRes public static final int CustomRatingBarStyle = 0;
        @StyleRes public static final int DirectChatMenuDialogAnimation = 0;
        @StyleRes public static final int MarkerInfoTextStyle = 0;
        @StyleRes public static final int MarkerInfoWindowDividerStyle = 0;
        @StyleRes public static final int SDUCheckBoxStyle = 0;
        @StyleRes public static final int SDUInputTextContentStyle = 0;
        @StyleRes public static final int SDULoadingDialogAnimation = 0;
        @StyleRes public static final int SDUTextContentStyle = 0;
        @StyleRes public static final int SDUWebviewFragmentToolbarText = 0;
        @StyleRes public static final int TextAppearance_MontBoldFont = 0;
        @StyleRes public static final int TextAppearance_SduToolbar = 0;
        /**
         * VerificationCodeEdittextStyle comes in three sizes: the base style, Small and VerySmall.
         * Each is its own field, and a caller picks one by name.
         */
        @StyleRes public static final int VerificationCodeEdittextStyle = 0;
        @StyleRes public static final int VerificationCodeEdittextStyleSmall = 0;
        @StyleRes public static final int VerificationCodeEdittextStyleVerySmall = 0;
        /**
         * The font styles form a grid of four sizes, large, medium, small and smaller, each in
         * bold, medium and regular weights. That gives twelve entries, with largeContentBoldFont
         * through smallerContentRegularFont differing only by name.
         */
        @StyleRes public static final int largeContentBoldFont = 0;
        @StyleRes public static final int largeContentMediumFont = 0;
        @StyleRes public static final int largeContentRegularFont = 0;
        @StyleRes public static final int lugoMessageLabel6 = 0;
        @StyleRes public static final int mediumContentBoldFont = 0;
        @StyleRes public static final int mediumContentMediumFont = 0;
        @StyleRes public static final int mediumContentRegularFont = 0;
        @StyleRes public static final int smallContentBoldFont = 0;
        @StyleRes public static final int smallContentMediumFont = 0;
        @StyleRes public static final int smallContentRegularFont = 0;
        @StyleRes public static final int smallerContentBoldFont = 0;
        @StyleRes public static final int smallerContentMediumFont = 0;
        @StyleRes public static final int smallerContentRegularFont = 0;
    }
}
