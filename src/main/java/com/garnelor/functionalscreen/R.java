package com.garnelor.functionalscreen;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int capture = 0x7f01002a;

    public static final int fade_in = 0x7f010036;

    public static final int fade_out = 0x7f010037;

    public static final int pop_in_right = 0x7f010048;

    public static final int pop_out_left = 0x7f010049;

    public static final int slide_in_left = 0x7f01004a;

    public static final int slide_in_right = 0x7f01004c;

    public static final int slide_in_up = 0x7f01004d;

    public static final int slide_out_down = 0x7f01004e;

    public static final int slide_out_left = 0x7f01004f;

    public static final int slide_out_right = 0x7f010051;

    public static final int unchanged = 0x7f010052;
  }

  public static final class array {
    private array() {}

    public static final int image_source = 0x7f030005;

    public static final int initial_range_slider_values = 0x7f030006;
  }

  public static final class bool {
    private bool() {}

    public static final int use_provider = 0x7f050011;
  }

  public static final class color {
    private color() {}

    public static final int action_bar_background_color = 0x7f06001c;

    public static final int action_bar_title_font_color = 0x7f06001d;

    public static final int black = 0x7f06003d;

    public static final int color_cusor = 0x7f0600c0;

    public static final int dark1 = 0x7f0600e3;

    public static final int dark2 = 0x7f0600e4;

    public static final int dark3 = 0x7f0600e5;

    public static final int dark4 = 0x7f0600e6;

    public static final int dark5 = 0x7f0600e7;

    public static final int dialog_header_background_color = 0x7f06012b;

    public static final int functional_checkbox_uncheck_color = 0x7f0601f6;

    public static final int functional_recyclerview_background_color = 0x7f0601f7;

    public static final int main1 = 0x7f06028b;

    public static final int main2 = 0x7f06028c;

    public static final int manja_green = 0x7f06028e;

    public static final int outline1 = 0x7f060333;

    public static final int outline2 = 0x7f060334;

    public static final int outline3 = 0x7f060335;

    public static final int outline4 = 0x7f060336;

    public static final int outline5 = 0x7f060337;

    public static final int outline6 = 0x7f060338;

    public static final int polyline_route_color = 0x7f060358;

    public static final int red = 0x7f0604c8;

    public static final int statusbar_color = 0x7f0604e8;

    public static final int sub1 = 0x7f0604e9;

    public static final int sub10 = 0x7f0604ea;

    public static final int sub11 = 0x7f0604eb;

    public static final int sub12 = 0x7f0604ec;

    public static final int sub13 = 0x7f0604ed;

    public static final int sub15 = 0x7f0604ef;

    public static final int sub17 = 0x7f0604f0;

    public static final int sub2 = 0x7f0604f3;

    public static final int sub3 = 0x7f0604f5;

    public static final int sub4 = 0x7f0604f6;

    public static final int sub5 = 0x7f0604f7;

    public static final int sub6 = 0x7f0604f8;

    public static final int sub7 = 0x7f0604f9;

    public static final int sub8 = 0x7f0604fa;

    public static final int sub9 = 0x7f0604fb;

    public static final int text_color_primary = 0x7f06050c;

    public static final int text_color_secondary = 0x7f06050d;

    public static final int white1 = 0x7f060543;

    public static final int white2 = 0x7f060544;

    public static final int white3 = 0x7f060545;

    public static final int yellow_color = 0x7f060547;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dp_marker_info_view_width = 0x7f07014e;

    public static final int mapbox_coordinatebounds_margin = 0x7f070224;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_dialog_full_rounded = 0x7f0800e7;

    public static final int background_dialog_full_rounded_fafafa = 0x7f0800e8;

    public static final int background_functional_screen_input_text_error = 0x7f0800f7;

    public static final int background_functional_screen_input_text_normal = 0x7f0800f8;

    public static final int background_functional_screen_input_text_selector = 0x7f0800fa;

    public static final int background_functional_screen_input_text_success = 0x7f0800fb;

    public static final int background_panel_status_shadow_bottom = 0x7f080109;

    public static final int background_panel_status_shadow_top = 0x7f08010a;

    public static final int background_registration_button = 0x7f080113;

    public static final int background_registration_button_active = 0x7f080114;

    public static final int background_registration_button_inactive = 0x7f080115;

    public static final int background_selfie_capture_button = 0x7f08011d;

    public static final int background_selfie_frame = 0x7f08011e;

    public static final int background_verification_code = 0x7f08012a;

    public static final int badge_background = 0x7f08012c;

    public static final int badge_dot = 0x7f08012d;

    public static final int bar_chart_xy_marker = 0x7f08012f;

    public static final int capture_frame = 0x7f08016d;

    public static final int cluster_default_background = 0x7f08019f;

    public static final int color_cusor = 0x7f0801a4;

    public static final int custom_rating = 0x7f0801da;

    public static final int ic_action_email = 0x7f0803aa;

    public static final int ic_baseline_arrow_back_24_white = 0x7f0803c7;

    public static final int ic_camera_shutter = 0x7f0803df;

    public static final int ic_camera_shutter_off = 0x7f0803e0;

    public static final int ic_camera_swap = 0x7f0803e1;

    public static final int ic_checkbox_default_checked = 0x7f0803e7;

    public static final int ic_checkbox_default_unchecked = 0x7f0803e8;

    public static final int ic_close = 0x7f0803ee;

    public static final int ic_close_14_14 = 0x7f0803ef;

    public static final int ic_close_18_18 = 0x7f0803f0;

    public static final int ic_functional_screen_date = 0x7f080445;

    public static final int ic_functional_screen_input_password_selector = 0x7f080446;

    public static final int ic_functional_screen_input_text_correct = 0x7f080447;

    public static final int ic_functional_screen_input_text_delete = 0x7f080448;

    public static final int ic_functional_screen_input_text_error = 0x7f080449;

    public static final int ic_functional_screen_input_text_hint_active = 0x7f08044a;

    public static final int ic_functional_screen_input_text_hint_inactive = 0x7f08044b;

    public static final int ic_functional_screen_time = 0x7f08044c;

    public static final int ic_green_circled_alert = 0x7f08044d;

    public static final int ic_id_frame = 0x7f080457;

    public static final int ic_images_input_add = 0x7f080458;

    public static final int ic_images_input_delete = 0x7f080459;

    public static final int ic_images_input_placeholder = 0x7f08045a;

    public static final int ic_map_etd_down = 0x7f0804ec;

    public static final int ic_map_info_window_down = 0x7f0804f7;

    public static final int ic_more_menu = 0x7f08050a;

    public static final int ic_rating_empty = 0x7f080548;

    public static final int ic_rating_fill = 0x7f080549;

    public static final int ic_selfie_frame = 0x7f080571;

    public static final int ic_selfie_frame_detected = 0x7f080572;

    public static final int ic_selfie_frame_not_detected = 0x7f080573;

    public static final int ic_snackbar_close = 0x7f08058d;

    public static final int ic_snackbar_warning = 0x7f08058e;

    public static final int ic_star_empty = 0x7f080590;

    public static final int ic_star_gold = 0x7f080591;

    public static final int img_select_score_0 = 0x7f08062c;

    public static final int img_select_score_1 = 0x7f08062d;

    public static final int img_select_score_10 = 0x7f08062e;

    public static final int img_select_score_2 = 0x7f08062f;

    public static final int img_select_score_3 = 0x7f080630;

    public static final int img_select_score_4 = 0x7f080631;

    public static final int img_select_score_5 = 0x7f080632;

    public static final int img_select_score_6 = 0x7f080633;

    public static final int img_select_score_7 = 0x7f080634;

    public static final int img_select_score_8 = 0x7f080635;

    public static final int img_select_score_9 = 0x7f080636;

    public static final int img_unselect_score_0 = 0x7f080646;

    public static final int img_unselect_score_1 = 0x7f080647;

    public static final int img_unselect_score_10 = 0x7f080648;

    public static final int img_unselect_score_2 = 0x7f080649;

    public static final int img_unselect_score_3 = 0x7f08064a;

    public static final int img_unselect_score_4 = 0x7f08064b;

    public static final int img_unselect_score_5 = 0x7f08064c;

    public static final int img_unselect_score_6 = 0x7f08064d;

    public static final int img_unselect_score_7 = 0x7f08064e;

    public static final int img_unselect_score_8 = 0x7f08064f;

    public static final int img_unselect_score_9 = 0x7f080650;

    public static final int rating_empty = 0x7f080710;

    public static final int rating_fill = 0x7f080711;

    public static final int tab_badge_background = 0x7f08079e;

    public static final int text_view_full_rounded = 0x7f0807bc;

    public static final int trip_feedback_edit_text_cursor = 0x7f0807fe;

    public static final int trip_feedback_edittext = 0x7f0807ff;

    public static final int trip_feedback_reasons_button = 0x7f080800;

    public static final int trip_feedback_submit_button = 0x7f080801;
  }

  public static final class font {
    private font() {}

    public static final int roboto = 0x7f090000;

    public static final int roboto_bold = 0x7f090001;

    public static final int roboto_italic = 0x7f090002;

    public static final int roboto_medium = 0x7f090003;

    public static final int roboto_reg = 0x7f090004;
  }

  public static final class id {
    private id() {}

    public static final int TOGGLE_IMAGE_STATE = 0x7f0a0051;

    public static final int action_close_web_view = 0x7f0a0094;

    public static final int amu_text = 0x7f0a00c6;

    public static final int background = 0x7f0a00e7;

    public static final int backgroundImage = 0x7f0a00e8;

    public static final int bottomSheet = 0x7f0a0119;

    public static final int bottomSheetShadow = 0x7f0a011a;

    public static final int btnFirst = 0x7f0a0134;

    public static final int btnMenu = 0x7f0a013a;

    public static final int btnRatingFeedbackClose = 0x7f0a013d;

    public static final int btnRatingFeedbackSubmit = 0x7f0a013e;

    public static final int btnRecommendFeedbackClose = 0x7f0a013f;

    public static final int btnRecommendFeedbackSkip = 0x7f0a0140;

    public static final int btnRecommendFeedbackSubmit = 0x7f0a0141;

    public static final int btnSecond = 0x7f0a0146;

    public static final int buttons_container = 0x7f0a016e;

    public static final int caption = 0x7f0a0175;

    public static final int captured_image_view = 0x7f0a0176;

    public static final int cardView = 0x7f0a0193;

    public static final int checkbox = 0x7f0a01ba;

    public static final int clActionbarMenu = 0x7f0a01c4;

    public static final int clParent = 0x7f0a01d4;

    public static final int clSlider = 0x7f0a01da;

    public static final int clToolbar = 0x7f0a01dc;

    public static final int clTopRow = 0x7f0a01dd;

    public static final int code1 = 0x7f0a01e5;

    public static final int code10 = 0x7f0a01e6;

    public static final int code2 = 0x7f0a01e7;

    public static final int code3 = 0x7f0a01e8;

    public static final int code4 = 0x7f0a01e9;

    public static final int code5 = 0x7f0a01ea;

    public static final int code6 = 0x7f0a01eb;

    public static final int code7 = 0x7f0a01ec;

    public static final int code8 = 0x7f0a01ed;

    public static final int code9 = 0x7f0a01ee;

    public static final int container = 0x7f0a020d;

    public static final int cornerOverlay = 0x7f0a0225;

    public static final int description = 0x7f0a023d;

    public static final int divider = 0x7f0a0252;

    public static final int drag_icon = 0x7f0a0266;

    public static final int dynamic_content = 0x7f0a026f;

    public static final int editText = 0x7f0a0276;

    public static final int error = 0x7f0a0290;

    public static final int etPhoneNumber = 0x7f0a0297;

    public static final int fabIcon = 0x7f0a02a4;

    public static final int flow = 0x7f0a02ce;

    public static final int footerPanelStatusShadow = 0x7f0a02d2;

    public static final int frame_view = 0x7f0a02df;

    public static final int guideline = 0x7f0a03be;

    public static final int header = 0x7f0a03ca;

    public static final int image = 0x7f0a03ee;

    public static final int imageClear = 0x7f0a03ef;

    public static final int imageLoading = 0x7f0a03f0;

    public static final int imageThumbnail = 0x7f0a03f1;

    public static final int img_camera_capture = 0x7f0a0425;

    public static final int img_frame_view = 0x7f0a0428;

    public static final int img_switch_camera = 0x7f0a0429;

    public static final int item_text = 0x7f0a0450;

    public static final int ivClose = 0x7f0a0461;

    public static final int ivDelete = 0x7f0a0462;

    public static final int ivEmptyBadge = 0x7f0a0465;

    public static final int ivIcon = 0x7f0a0469;

    public static final int ivImgEmptyBadge = 0x7f0a046b;

    public static final int ivLeft = 0x7f0a046e;

    public static final int ivMenu = 0x7f0a0474;

    public static final int ivRight = 0x7f0a047d;

    public static final int ivTab = 0x7f0a0488;

    public static final int ivTextEmptyBadge = 0x7f0a0489;

    public static final int ivWarning = 0x7f0a048c;

    public static final int layoutButton = 0x7f0a04bf;

    public static final int layoutCarousel = 0x7f0a04c4;

    public static final int layoutCheckbox = 0x7f0a04cb;

    public static final int layoutContent = 0x7f0a04d2;

    public static final int layoutDialog = 0x7f0a04d4;

    public static final int layoutImage = 0x7f0a04e4;

    public static final int layoutImageClear = 0x7f0a04e5;

    public static final int layoutMarkerInfo = 0x7f0a04f8;

    public static final int layoutMenu = 0x7f0a04f9;

    public static final int layoutParent = 0x7f0a0505;

    public static final int layoutProgressBar = 0x7f0a0509;

    public static final int layoutSingleTextOnlyContent = 0x7f0a0518;

    public static final int layoutStickyFooter = 0x7f0a051e;

    public static final int layoutStickyHeader = 0x7f0a051f;

    public static final int layoutTab = 0x7f0a0520;

    public static final int layoutToggle = 0x7f0a0529;

    public static final int llActionBarButtons = 0x7f0a0568;

    public static final int llBottomSheet = 0x7f0a056a;

    public static final int llButtonFooter = 0x7f0a056b;

    public static final int llCapturedFooter = 0x7f0a056c;

    public static final int llCarouselLayoutParent = 0x7f0a056d;

    public static final int llCluster = 0x7f0a056e;

    public static final int llFooter = 0x7f0a0572;

    public static final int llLayout = 0x7f0a0574;

    public static final int llParent = 0x7f0a0577;

    public static final int llParentBackground = 0x7f0a0578;

    public static final int llRating = 0x7f0a057b;

    public static final int llStickerHeaderRow = 0x7f0a057f;

    public static final int llTickLabels = 0x7f0a0582;

    public static final int ll_drag_drop_grid_layout = 0x7f0a0584;

    public static final int map = 0x7f0a0595;

    public static final int mapView = 0x7f0a0598;

    public static final int my_appbar_container = 0x7f0a05f6;

    public static final int notification_container = 0x7f0a061e;

    public static final int overlayBottom = 0x7f0a0635;

    public static final int overlayLeft = 0x7f0a0636;

    public static final int overlayRight = 0x7f0a0637;

    public static final int overlayTop = 0x7f0a0638;

    public static final int overlay_layout = 0x7f0a0639;

    public static final int pager = 0x7f0a063d;

    public static final int parentConstraintLayout = 0x7f0a0642;

    public static final int parentCoordinator = 0x7f0a0643;

    public static final int pickImage = 0x7f0a064f;

    public static final int pinCode = 0x7f0a0651;

    public static final int preview_view = 0x7f0a069d;

    public static final int progress = 0x7f0a06a0;

    public static final int progressBar = 0x7f0a06a1;

    public static final int progressDialog = 0x7f0a06a7;

    public static final int ratingFeedbackInputText = 0x7f0a06b5;

    public static final int ratingFeedbackRatingBar = 0x7f0a06b6;

    public static final int ratingFeedbackRatingReasonLayout = 0x7f0a06b7;

    public static final int ratingFeedbackRatingReasonsFlexBox = 0x7f0a06b8;

    public static final int ratingView = 0x7f0a06b9;

    public static final int recommendFeedbackInputText = 0x7f0a06c2;

    public static final int recommendFeedbackScoreCircleContainer = 0x7f0a06c3;

    public static final int recyclerView = 0x7f0a06c5;

    public static final int recyclerviewMenu = 0x7f0a06d4;

    public static final int rootLayout = 0x7f0a06e9;

    public static final int row = 0x7f0a06f3;

    public static final int rvBottomSheet = 0x7f0a06f8;

    public static final int scanner_view = 0x7f0a0716;

    public static final int secondaryProgress = 0x7f0a072f;

    public static final int selectedImage = 0x7f0a0736;

    public static final int slider = 0x7f0a074d;

    public static final int stickyFooterCard = 0x7f0a077e;

    public static final int stickyFooterShadow = 0x7f0a077f;

    public static final int stickyHeaderCard = 0x7f0a0780;

    public static final int stickyHeaderShadow = 0x7f0a0781;

    public static final int swipeRefreshLayout = 0x7f0a0798;

    public static final int switchToggle = 0x7f0a0799;

    public static final int tabLayout = 0x7f0a079b;

    public static final int tab_icon = 0x7f0a079e;

    public static final int tab_layout = 0x7f0a079f;

    public static final int tab_text = 0x7f0a07a0;

    public static final int takePhoto = 0x7f0a07b2;

    public static final int text = 0x7f0a07bb;

    public static final int textViewContent = 0x7f0a07f6;

    public static final int textViewMessage = 0x7f0a0830;

    public static final int textViewSubTitle = 0x7f0a0863;

    public static final int textViewTitle = 0x7f0a0870;

    public static final int toolbar = 0x7f0a08f9;

    public static final int top_section = 0x7f0a0907;

    public static final int tvBadge = 0x7f0a0925;

    public static final int tvCheckbox = 0x7f0a0930;

    public static final int tvContent = 0x7f0a0932;

    public static final int tvCountryCode = 0x7f0a0933;

    public static final int tvCountryCodeLabel = 0x7f0a0934;

    public static final int tvDescription = 0x7f0a0939;

    public static final int tvDescriptionBody = 0x7f0a093b;

    public static final int tvDescriptionLink = 0x7f0a093c;

    public static final int tvDescriptionTitle = 0x7f0a093d;

    public static final int tvDisplay = 0x7f0a093f;

    public static final int tvError = 0x7f0a0947;

    public static final int tvExtremelyLikely = 0x7f0a094b;

    public static final int tvExtremelyUnlikely = 0x7f0a094c;

    public static final int tvFileName = 0x7f0a094d;

    public static final int tvImgBadge = 0x7f0a0955;

    public static final int tvInputLabel = 0x7f0a0956;

    public static final int tvLabel = 0x7f0a095b;

    public static final int tvMax = 0x7f0a0964;

    public static final int tvMenu = 0x7f0a0965;

    public static final int tvMin = 0x7f0a0969;

    public static final int tvPhoneNumberLabel = 0x7f0a0974;

    public static final int tvProgressBar = 0x7f0a0978;

    public static final int tvProgressDialog = 0x7f0a0979;

    public static final int tvRatingFeedbackDialogTitle = 0x7f0a097a;

    public static final int tvRatingFeedbackRatingReasonTitle = 0x7f0a097b;

    public static final int tvRatingFeedbackRatingText = 0x7f0a097c;

    public static final int tvRatingFeedbackSubtitle = 0x7f0a097d;

    public static final int tvRatingFeedbackTitle = 0x7f0a097e;

    public static final int tvRecommendFeedbackDialogTitle = 0x7f0a097f;

    public static final int tvRecommendFeedbackSubTitle = 0x7f0a0980;

    public static final int tvRecommendFeedbackTitle = 0x7f0a0981;

    public static final int tvRetry = 0x7f0a0983;

    public static final int tvTab = 0x7f0a09a1;

    public static final int tvText = 0x7f0a09a2;

    public static final int tvTextBadge = 0x7f0a09a3;

    public static final int tvTitle = 0x7f0a09a8;

    public static final int tvToggle = 0x7f0a09ab;

    public static final int vDragShadow = 0x7f0a09e6;

    public static final int verifyButton = 0x7f0a09eb;

    public static final int view = 0x7f0a09ed;

    public static final int viewLine = 0x7f0a0a0c;

    public static final int viewLoading = 0x7f0a0a0f;

    public static final int viewStatusShadow = 0x7f0a0a19;

    public static final int web = 0x7f0a0a2c;

    public static final int webView = 0x7f0a0a2d;

    public static final int webview = 0x7f0a0a2e;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_qrcode_scanner = 0x7f0d003a;

    public static final int activity_take_id_card_image = 0x7f0d003c;

    public static final int activity_take_selfie_image = 0x7f0d003d;

    public static final int activity_webview = 0x7f0d0040;

    public static final int appbar_toolbar_default = 0x7f0d0045;

    public static final int appbar_toolbar_sdu = 0x7f0d0046;

    public static final int cluster_view = 0x7f0d005b;

    public static final int custom_marker_view = 0x7f0d0064;

    public static final int dialog_rating_feedback = 0x7f0d0086;

    public static final int dialog_recommend_feedback = 0x7f0d0087;

    public static final int fragment_functional_screeen_webview = 0x7f0d00bc;

    public static final int fragment_functional_screen = 0x7f0d00bd;

    public static final int fragment_googlemap = 0x7f0d00be;

    public static final int fragment_web_loading_view = 0x7f0d00fb;

    public static final int functional_screen_actionbar_back_logo = 0x7f0d0157;

    public static final int functional_screen_actionbar_buttons_layout = 0x7f0d0158;

    public static final int functional_screen_actionbar_logo = 0x7f0d0159;

    public static final int functional_screen_actionbar_menu_layout = 0x7f0d015a;

    public static final int functional_screen_carousel_item_button = 0x7f0d015b;

    public static final int functional_screen_carousel_item_image = 0x7f0d015c;

    public static final int functional_screen_carousel_item_image_button = 0x7f0d015d;

    public static final int functional_screen_carousel_item_linearlayout = 0x7f0d015e;

    public static final int functional_screen_carousel_item_rich_content = 0x7f0d015f;

    public static final int functional_screen_carousel_item_text = 0x7f0d0160;

    public static final int functional_screen_carousel_item_unsupported = 0x7f0d0161;

    public static final int functional_screen_component_image = 0x7f0d0162;

    public static final int functional_screen_dialog_linearlayout_content = 0x7f0d0163;

    public static final int functional_screen_image_clear = 0x7f0d0164;

    public static final int functional_screen_input_checkbox = 0x7f0d0165;

    public static final int functional_screen_input_date_time = 0x7f0d0166;

    public static final int functional_screen_input_date_time_with_error_text = 0x7f0d0167;

    public static final int functional_screen_input_label = 0x7f0d0168;

    public static final int functional_screen_input_password = 0x7f0d0169;

    public static final int functional_screen_input_password_with_error_text = 0x7f0d016a;

    public static final int functional_screen_input_phone = 0x7f0d016b;

    public static final int functional_screen_input_phone_with_error_text = 0x7f0d016c;

    public static final int functional_screen_input_rich_option = 0x7f0d016d;

    public static final int functional_screen_input_text = 0x7f0d016e;

    public static final int functional_screen_input_text_with_error_text = 0x7f0d016f;

    public static final int functional_screen_input_toggle = 0x7f0d0170;

    public static final int functional_screen_input_unsupported = 0x7f0d0171;

    public static final int functional_screen_linear_layout_input_checkbox = 0x7f0d0172;

    public static final int functional_screen_linear_layout_loading_progress_dialog = 0x7f0d0173;

    public static final int functional_screen_linearlayout_with_scale_bg = 0x7f0d0174;

    public static final int functional_screen_map = 0x7f0d0175;

    public static final int functional_screen_range_slider = 0x7f0d0176;

    public static final int functional_screen_rating = 0x7f0d0177;

    public static final int functional_screen_row_call_to_action = 0x7f0d017a;

    public static final int functional_screen_row_divider = 0x7f0d017b;

    public static final int functional_screen_row_dragdrop_grid_layout = 0x7f0d017c;

    public static final int functional_screen_row_files_input = 0x7f0d017d;

    public static final int functional_screen_row_files_input_attach_layout = 0x7f0d017e;

    public static final int functional_screen_row_flowlayout = 0x7f0d017f;

    public static final int functional_screen_row_header = 0x7f0d0180;

    public static final int functional_screen_row_image = 0x7f0d0181;

    public static final int functional_screen_row_image_input = 0x7f0d0182;

    public static final int functional_screen_row_images_input = 0x7f0d0183;

    public static final int functional_screen_row_linearlayout = 0x7f0d0184;

    public static final int functional_screen_row_pin_input = 0x7f0d0185;

    public static final int functional_screen_row_rich_content = 0x7f0d0186;

    public static final int functional_screen_row_tab = 0x7f0d0189;

    public static final int functional_screen_row_text = 0x7f0d018a;

    public static final int functional_screen_row_unsupported = 0x7f0d018e;

    public static final int functional_screen_row_web = 0x7f0d018f;

    public static final int functional_screen_value_slider = 0x7f0d0190;

    public static final int functional_screen_webview_loading_view = 0x7f0d0191;

    public static final int item_carousel_linearlayout = 0x7f0d019b;

    public static final int item_drag_drop_grid_layout = 0x7f0d01b0;

    public static final int item_images_input_row = 0x7f0d01b2;

    public static final int layout_dialog_functional_screen_loading_progress = 0x7f0d01dd;

    public static final int layout_fab_default = 0x7f0d01e3;

    public static final int layout_fab_tab_bar_center = 0x7f0d01e4;

    public static final int layout_functional_menu_action_dialog_fragment = 0x7f0d01e9;

    public static final int layout_functional_screen_bottom_sheet = 0x7f0d01ea;

    public static final int layout_functional_screen_footer_bar = 0x7f0d01eb;

    public static final int layout_functional_screen_footer_panel = 0x7f0d01ec;

    public static final int layout_functional_screen_header_bar = 0x7f0d01ed;

    public static final int layout_item_functional_menu_dialog = 0x7f0d01f1;

    public static final int layout_progress_dialog_small_message = 0x7f0d0229;

    public static final int layout_tab = 0x7f0d0236;

    public static final int layout_tab_item_view = 0x7f0d0237;

    public static final int list_item_layout = 0x7f0d0251;

    public static final int marker_info_view = 0x7f0d0265;

    public static final int network_state_snackbar_layout = 0x7f0d02cf;

    public static final int notification_layout_custom = 0x7f0d02d5;

    public static final int slider_top_row = 0x7f0d0310;

    public static final int view_marker_info_window = 0x7f0d0334;
  }

  public static final class menu {
    private menu() {}

    public static final int fragment_web_view = 0x7f0e000b;
  }

  public static final class string {
    private string() {}

    public static final int recommend_feedback_extremely_likely = 0x7f120794;

    public static final int recommend_feedback_extremely_unlikely = 0x7f120795;

    public static final int recommend_feedback_input_text_hint = 0x7f120796;

    public static final int recommend_feedback_sub_title = 0x7f120797;

    public static final int recommend_feedback_title = 0x7f120798;

    public static final int trip_feedback_bad_reasons_title = 0x7f1207f5;

    public static final int trip_feedback_dialog_title = 0x7f1207f6;

    public static final int trip_feedback_good_reasons_title = 0x7f1207f7;

    public static final int trip_feedback_input_text_hint = 0x7f1207f8;

    public static final int trip_feedback_skip_button = 0x7f1207f9;

    public static final int trip_feedback_sub_title = 0x7f1207fa;

    public static final int trip_feedback_submit_button = 0x7f1207fb;

    public static final int trip_feedback_title = 0x7f1207fc;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme_PopupOverlay = 0x7f130013;

    public static final int CustomRatingBarStyle = 0x7f130114;

    public static final int DirectChatMenuDialogAnimation = 0x7f130123;

    public static final int MarkerInfoTextStyle = 0x7f130154;

    public static final int MarkerInfoWindowDividerStyle = 0x7f130155;

    public static final int SDUCheckBoxStyle = 0x7f1301bc;

    public static final int SDUInputTextContentStyle = 0x7f1301bd;

    public static final int SDULoadingDialogAnimation = 0x7f1301be;

    public static final int SDUTextContentStyle = 0x7f1301bf;

    public static final int SDUWebviewFragmentToolbarText = 0x7f1301c0;

    public static final int TextAppearance_MontBoldFont = 0x7f130242;

    public static final int TextAppearance_SduToolbar = 0x7f130243;

    public static final int VerificationCodeEdittextStyle = 0x7f1302e0;

    public static final int VerificationCodeEdittextStyleSmall = 0x7f1302e1;

    public static final int VerificationCodeEdittextStyleVerySmall = 0x7f1302e2;

    public static final int largeContentBoldFont = 0x7f13054f;

    public static final int largeContentMediumFont = 0x7f130550;

    public static final int largeContentRegularFont = 0x7f130551;

    public static final int lugoMessageLabel6 = 0x7f1305e7;

    public static final int mediumContentBoldFont = 0x7f13071b;

    public static final int mediumContentMediumFont = 0x7f13071c;

    public static final int mediumContentRegularFont = 0x7f13071d;

    public static final int smallContentBoldFont = 0x7f130731;

    public static final int smallContentMediumFont = 0x7f130732;

    public static final int smallContentRegularFont = 0x7f130733;

    public static final int smallerContentBoldFont = 0x7f130734;

    public static final int smallerContentMediumFont = 0x7f130735;

    public static final int smallerContentRegularFont = 0x7f130736;
  }

  public static final class xml {
    private xml() {}

    public static final int provider_paths = 0x7f160004;
  }
}
