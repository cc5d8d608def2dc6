package com.garnelor.manjago;

public final class R {

    private R() {}

    public static final class anim {
        private anim() {}

        public static final int none = 2130772039;

        public static final int bounce = 2130771997;

        public static final int display_no_anim = 2130772015;

        public static final int slide_out_no_anim = 2130772048;

        public static final int slide_in_right = 2130772044;

        public static final int slide_out_right = 2130772049;

        public static final int slide_in_up = 2130772045;

        public static final int slide_out_down = 2130772046;

        public static final int slide_in_left_delay = 2130772043;

        public static final int slide_in_left = 2130772042;

        public static final int pop_out_left = 2130772041;

        public static final int slide_out_left = 2130772047;

        public static final int fade_in = 2130772022;

        public static final int fade_out = 2130772023;

        public static final int pop_in_right = 2130772040;

        public static final int layout_animation = 2130772035;

        public static final int item_animation_fall_down = 2130772034;

    }
    public static final class array {
        private array() {}

        public static final int com_google_android_gms_fonts_certs = 2130903040;

        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;

        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;

        public static final int fragment_stop_list_sort_method = 2130903043;

        public static final int fragment_user_profile_document_types_array = 2130903044;

        public static final int preloaded_fonts = 2130903049;

        public static final int report_damage_type_array = 2130903051;

        public static final int report_damage_select_image_array = 2130903050;

        public static final int photo_theme_arrays = 2130903047;

        public static final int plan_trip_type_arrays = 2130903048;

    }
    public static final class attr {
        private attr() {}

        public static final int rhTextColor = 2130969810;

        public static final int anchorPoint = 2130968638;

        public static final int etaResId = 2130969066;

        public static final int layoutResId = 2130969481;

        public static final int rpbProgress2Color = 2130969845;

        public static final int rpbProgress2 = 2130969844;

        public static final int rpbProgressColor = 2130969846;

        public static final int rpbProgress = 2130969843;

        public static final int rpbStrokeWidth = 2130969847;

        public static final int rpbBgColor = 2130969842;

        public static final int progress = 2130969780;

        public static final int tripItineraryResId = 2130970090;

        public static final int roundedCorners = 2130969838;

        public static final int cornerRadius = 2130968973;

        public static final int custom_component_title = 2130968999;

        public static final int Amount = 2130968576;

        public static final int pieInnerCircleRatio = 2130969758;

        public static final int pieSlicePadding = 2130969759;

        public static final int Currency = 2130968577;

        public static final int Txt = 2130968580;

        public static final int center_flow_layout_childSpacing = 2130968833;

        public static final int center_flow_layout_rowSpacing = 2130968834;

    }
    public static final class bool {
        private bool() {}

        public static final int superapp = 2131034128;

        public static final int show_homeapps_more = 2131034126;

        public static final int show_homapps_customize_text = 2131034125;

        public static final int show_livecards_customize_text = 2131034127;

    }
    public static final class color {

        public static final int dashboard_header_eta_bg_color = 2131099890;

        public static final int dashboard_header_bg_color = 2131099889;

        public static final int color_cusor = 2131099840;

        public static final int limited_standing_text_color = 2131100245;

        public static final int kumpool_emergency_call_title = 2131100192;

        public static final int kumpool_emergency_call_fonts = 2131100191;

        public static final int kumpool_emergency_placeholder_background = 2131100195;

        public static final int kumpool_emergency_call_title_background = 2131100193;

        public static final int kumpool_emergency_divider_line_placeholder_background = 2131100194;

        public static final int crowded_status = 2131099874;

        public static final int grey_text_color = 2131100169;

        public static final int kumpool_action_bar_background_color = 2131100180;

        public static final int kumpool_onboarding_bullet_color4 = 2131100211;

        public static final int kumpool_onboarding_bullet_color3 = 2131100210;

        public static final int kumpool_onboarding_bullet_color2 = 2131100209;

        public static final int kumpool_onboarding_bullet_color1 = 2131100208;

        public static final int itinerary_detail_button_bg_color = 2131100177;

        public static final int journey_line = 2131100179;

        public static final int loyalty_divider_color = 2131100255;

        public static final int main_text_color = 2131100301;

        public static final int manja_point = 2131100303;

        public static final int manja_point_white = 2131100304;

        public static final int add_card_correct_color = 2131099680;

        public static final int line_color = 2131100246;

        public static final int eta_na_color = 2131099972;

        public static final int dialog_button_color = 2131099944;

        public static final int divider_feedback_tab = 2131099957;

        public static final int functional_recyclerview_background_color = 2131100151;

        public static final int lgt_button = 2131100244;

        public static final int action_button_active = 2131099678;

        public static final int advance_searchbar_color = 2131099690;

        public static final int bot_btn_text_selector = 2131099716;

        public static final int fragment_background_color = 2131099980;

        public static final int countodwon_stops_inactive = 2131099873;

        public static final int arriving_kumpool_polyline = 2131099696;

        public static final int action_button_inactive = 2131099679;

        public static final int bus_stop_background_grey_color = 2131099729;

        public static final int car_vehicle_header_text_color = 2131099739;

        public static final int card_horizontal_driver = 2131099740;

        public static final int card_list_background = 2131099741;

        public static final int card_shadow = 2131099742;

        public static final int card_strip_alert = 2131099743;

        public static final int card_strip_busstop = 2131099745;

        public static final int card_strip_feedback_driver = 2131099748;

        public static final int card_strip_feedback_bus = 2131099747;

        public static final int card_strip_hotnews = 2131099752;

        public static final int card_strip_headline = 2131099751;

        public static final int bus_route_stop_color = 2131099728;

        public static final int first_bus_arrival_time_color = 2131099977;

        public static final int countdown_stops_current_stop_background_color = 2131099871;

        public static final int dialog_content_background_color_grey = 2131099946;

        public static final int card_strip_shopping = 2131099759;

        public static final int causewaylink_lrt_1 = 2131099775;

        public static final int causewaylink_mrt_ne = 2131099782;

        public static final int drawer_header_background_color = 2131099960;

        public static final int kumpool_mrt_te = 2131100206;

        public static final int kumpool_mrt_ns = 2131100205;

        public static final int kumpool_mrt_ew = 2131100204;

        public static final int kumpool_mrt_dt = 2131100202;

        public static final int kumpool_lrt_2 = 2131100198;

        public static final int kumpool_lrt_1 = 2131100197;

        public static final int kumpool_link_color = 2131100196;

        public static final int itinerary_item_bus_icon_guide_default_color = 2131100178;

        public static final int itinerary_connecting_line = 2131100176;

        public static final int horizontal_line = 2131100173;

        public static final int home_electricity_value_color = 2131100172;

        public static final int gift_tab_bg_color = 2131100156;

        public static final int card_strip_nearby_bus_stops = 2131099757;

        public static final int error_view_background_color = 2131099969;

        public static final int card_strip_traffic = 2131099760;

        public static final int bus_stop_primary_text_color = 2131099733;

        public static final int bus_stop_disabled_text_color = 2131099732;

        public static final int countdown_stops_in_active_station_name_color = 2131099872;

        public static final int bus_stop_bus_info_background_color = 2131099730;

        public static final int dark1 = 2131099875;

        public static final int dark2 = 2131099876;

        public static final int card_strip_info = 2131099753;

        public static final int chat_background_color_keyboard_shown = 2131099813;

        public static final int card_strip_food = 2131099749;

        public static final int card_text_secondary = 2131099763;

        public static final int card_strip_plan_trip = 2131099758;

        public static final int card_strip_travel = 2131099761;

        public static final int card_strip_happenings = 2131099750;

        public static final int countdown_stops_active = 2131099870;

        public static final int card_strip_event = 2131099746;

        public static final int black_85 = 2131099713;

        public static final int causewaylink_outline5 = 2131099790;

        public static final int dashboard_current_location_outline_color3 = 2131099887;

        public static final int dark_grey_text_color_1 = 2131099882;

        public static final int gasoline_consumed_value_color = 2131100152;

        public static final int gift_info_panel_text_color_green = 2131100153;

        public static final int gift_quantity_left_text_color_grey = 2131100154;

        public static final int gift_quantity_left_text_color_red = 2131100155;

        public static final int gift_tab_indicator_color = 2131100157;

        public static final int eta_live_color = 2131099971;

        public static final int kumpool_normal_status = 2131100207;

        public static final int kumpool_crowded_status = 2131100185;

        public static final int kumpool_prebooking_footer_instruction_background_color = 2131100218;

        public static final int later_bus_arrival_time_color = 2131100243;

        public static final int how_to_redeem_header_text_color = 2131100174;

        public static final int in_transit_kumpool_polyline = 2131100175;

        public static final int lamps_to_cfls_value_color = 2131100242;

        public static final int livefeed_chat_older_messages_text_color = 2131100252;

        public static final int livefeed_customise_text_color = 2131100253;

        public static final int livefeed_header_bg_color = 2131100254;

        public static final int lrt_1 = 2131100256;

        public static final int manja_green = 2131100302;

        public static final int kumpool_shadow_start_color = 2131100222;

        public static final int drawer_header_city_text_color = 2131099961;

        public static final int kumpool_button_color = 2131100184;

        public static final int black_65 = 2131099712;

        public static final int lrt_2 = 2131100257;

        public static final int kumpool_very_crowded_status = 2131100237;

        public static final int kumpool_sub9 = 2131100235;

        public static final int kumpool_sub8 = 2131100234;

        public static final int kumpool_sub7 = 2131100233;

        public static final int kumpool_sub5 = 2131100231;

        public static final int kumpool_sub4 = 2131100230;

        public static final int kumpool_sub3 = 2131100229;

        public static final int kumpool_sub2 = 2131100228;

        public static final int kumpool_sub1 = 2131100223;

        public static final int divider_navigation_drawer_color = 2131099958;

        public static final int kumpool_dark4 = 2131100189;

        public static final int kumpool_dark3 = 2131100188;

        public static final int kumpool_dark2 = 2131100187;

        public static final int kumpool_dark1 = 2131100186;

        public static final int drk_button = 2131099966;

        public static final int divider_color = 2131099956;

        public static final int lugo_white1 = 2131100296;

        public static final int lugo_white2 = 2131100297;

        public static final int amount_saved_value_color = 2131099692;

        public static final int amount_saved_breakdown_value_color = 2131099691;

        public static final int dark_grey_text_color = 2131099881;

        public static final int black_57 = 2131099711;

        public static final int black_54 = 2131099710;

        public static final int add_card_text_hint_color = 2131099689;

        public static final int add_card_hyperlink_color = 2131099682;

        public static final int black = 2131099709;

        public static final int causewaylink_action_bar_background_color = 2131099768;

        public static final int bus_stop_card_text_color = 2131099731;

        public static final int bg_color = 2131099704;

        public static final int bg_color_grey_section_header = 2131099707;

        public static final int dialog_header_background_color = 2131099947;

        public static final int add_card_text_color = 2131099688;

        public static final int background_white_color = 2131099703;

        public static final int background_color_grey = 2131099698;

        public static final int causewaylink_dark3 = 2131099772;

        public static final int causewaylink_dark4 = 2131099773;

        public static final int add_card_incorrect_color = 2131099683;

        public static final int causewaylink_dark5 = 2131099774;

        public static final int causewaylink_dark1 = 2131099770;

        public static final int black_87 = 2131099714;

        public static final int action_bar_background_color = 2131099676;

        public static final int action_bar_title_font_color = 2131099677;

        public static final int add_card_dark_grey_text_color = 2131099681;

        public static final int add_card_info_text_color = 2131099684;

        public static final int add_card_section_footer = 2131099685;

        public static final int add_card_section_header = 2131099686;

        public static final int add_card_success_hyperlink_color = 2131099687;

        public static final int apptheme_color = 2131099695;

        public static final int bg_color_feedback_submit_layout_focus = 2131099705;

        public static final int bg_color_feedback_submit_layout_nonfocus = 2131099706;

        public static final int bg_where_would_you_like_to_go = 2131099708;

        public static final int black_alpha = 2131099715;

        public static final int bus_number_box_text_selector = 2131099727;

        public static final int bus_stop_secondary_text_color = 2131099734;

        public static final int card_strip_announcement = 2131099744;

        public static final int card_strip_manjalink_rebate = 2131099754;

        public static final int card_strip_manjalink_summary = 2131099755;

        public static final int card_strip_monthly_summary = 2131099756;

        public static final int card_text_primary = 2131099762;

        public static final int causewaylink_crowded_status = 2131099769;

        public static final int causewaylink_dark2 = 2131099771;

        public static final int causewaylink_lrt_2 = 2131099776;

        public static final int causewaylink_main1 = 2131099777;

        public static final int causewaylink_main2 = 2131099778;

        public static final int causewaylink_mrt_cc = 2131099779;

        public static final int causewaylink_mrt_dt = 2131099780;

        public static final int causewaylink_mrt_ew = 2131099781;

        public static final int causewaylink_mrt_ns = 2131099783;

        public static final int causewaylink_mrt_te = 2131099784;

        public static final int causewaylink_normal_status = 2131099785;

        public static final int causewaylink_outline1 = 2131099786;

        public static final int causewaylink_outline2 = 2131099787;

        public static final int causewaylink_outline3 = 2131099788;

        public static final int causewaylink_outline4 = 2131099789;

        public static final int causewaylink_outline6 = 2131099791;

        public static final int causewaylink_sub1 = 2131099792;

        public static final int causewaylink_sub10 = 2131099793;

        public static final int causewaylink_sub11 = 2131099794;

        public static final int causewaylink_sub12 = 2131099795;

        public static final int causewaylink_sub13 = 2131099796;

        public static final int causewaylink_sub2 = 2131099797;

        public static final int causewaylink_sub3 = 2131099798;

        public static final int causewaylink_sub4 = 2131099799;

        public static final int causewaylink_sub5 = 2131099800;

        public static final int causewaylink_sub6 = 2131099801;

        public static final int causewaylink_sub7 = 2131099802;

        public static final int causewaylink_sub8 = 2131099803;

        public static final int causewaylink_sub9 = 2131099804;

        public static final int causewaylink_very_crowded_status = 2131099805;

        public static final int causewaylink_white1 = 2131099806;

        public static final int causewaylink_white2 = 2131099807;

        public static final int causewaylink_white3 = 2131099808;

        public static final int channel_setting_description_text_color = 2131099809;

        public static final int channel_setting_even_item_bg_color = 2131099810;

        public static final int channel_setting_odd_item_bg_color = 2131099811;

        public static final int channel_setting_title_text_color = 2131099812;

        public static final int chat_bot_tab_indicator_color = 2131099814;

        public static final int chat_carousel_action_bg_color = 2131099815;

        public static final int chat_carousel_action_bg_color_normal = 2131099816;

        public static final int chat_carousel_action_bg_color_pressed = 2131099817;

        public static final int chat_carousel_action_text_color_normal = 2131099818;

        public static final int chat_carousel_action_text_color_pressed = 2131099819;

        public static final int chat_carousel_action_text_colors = 2131099820;

        public static final int chat_carousel_border_color = 2131099821;

        public static final int chat_carousel_card_bg_color = 2131099822;

        public static final int chat_carousel_message_text_color = 2131099823;

        public static final int chat_carousel_text_region_background_color = 2131099824;

        public static final int chat_carousel_title_text_color = 2131099825;

        public static final int chat_menu_text_color = 2131099826;

        public static final int chat_menu_text_normal = 2131099827;

        public static final int chat_menu_text_pressed = 2131099828;

        public static final int chat_quick_reply_button_border_color = 2131099829;

        public static final int chat_rich_content_list_item_background_color = 2131099830;

        public static final int chat_text_box_suggestion_entity_text_color = 2131099831;

        public static final int chat_text_box_suggestion_intent_text_color = 2131099832;

        public static final int chat_user_message_background_color = 2131099833;

        public static final int co2_reduced_value_color = 2131099838;

        public static final int dark3 = 2131099877;

        public static final int dark4 = 2131099878;

        public static final int dark5 = 2131099879;

        public static final int dark_blue_font_color = 2131099880;

        public static final int dark_grey_text_color_2 = 2131099883;

        public static final int dashboard_card_balance_text_color = 2131099884;

        public static final int dashboard_current_location_outline_color1 = 2131099885;

        public static final int dashboard_current_location_outline_color2 = 2131099886;

        public static final int dashboard_current_location_outline_color4 = 2131099888;

        public static final int dashboard_link_text_color = 2131099891;

        public static final int dashboard_news_feed_image_bg_color = 2131099892;

        public static final int dashboard_shadow_center_color = 2131099893;

        public static final int dashboard_shadow_start_color = 2131099894;

        public static final int dialog_cancel_button_color = 2131099945;

        public static final int dialog_header_text_color = 2131099948;

        public static final int dialog_positive_button_text_color = 2131099949;

        public static final int dialog_title_background_color = 2131099950;

        public static final int disabled_background_color = 2131099955;

        public static final int drawer_change_city_text_color_normal = 2131099959;

        public static final int drawer_item_background_selector = 2131099962;

        public static final int drawer_item_text_selector = 2131099963;

        public static final int drawer_scrim_color = 2131099964;

        public static final int drawer_text_color_selected = 2131099965;

        public static final int eta_default_color = 2131099970;

        public static final int feedback_count_value_color = 2131099973;

        public static final int feedback_tab_bg_color = 2131099974;

        public static final int feedback_tab_selected_tab_text_color = 2131099975;

        public static final int feedback_tab_unselected_tab_text_color = 2131099976;

        public static final int functional_checkbox_uncheck_color = 2131100150;

        public static final int gift_tab_unselected_indicator_color = 2131100158;

        public static final int kumpool_booking_bottom_row_bg_even = 2131100181;

        public static final int kumpool_booking_bottom_row_bg_odd = 2131100182;

        public static final int kumpool_booking_footer_instruction_background_color = 2131100183;

        public static final int kumpool_dark5 = 2131100190;

        public static final int kumpool_main1 = 2131100199;

        public static final int kumpool_main2 = 2131100200;

        public static final int kumpool_mrt_cc = 2131100201;

        public static final int kumpool_mrt_ne = 2131100203;

        public static final int kumpool_outline1 = 2131100212;

        public static final int kumpool_outline2 = 2131100213;

        public static final int kumpool_outline3 = 2131100214;

        public static final int kumpool_outline4 = 2131100215;

        public static final int kumpool_outline5 = 2131100216;

        public static final int kumpool_outline6 = 2131100217;

        public static final int kumpool_register_edittext_focus_border_color = 2131100219;

        public static final int kumpool_shadow_center_color = 2131100220;

        public static final int kumpool_shadow_end_color = 2131100221;

        public static final int kumpool_sub10 = 2131100224;

        public static final int kumpool_sub11 = 2131100225;

        public static final int kumpool_sub12 = 2131100226;

        public static final int kumpool_sub13 = 2131100227;

        public static final int kumpool_sub6 = 2131100232;

        public static final int kumpool_user_profile_log_out_text_color = 2131100236;

        public static final int kumpool_wallet_low_balance = 2131100238;

        public static final int kumpool_white1 = 2131100239;

        public static final int kumpool_white2 = 2131100240;

        public static final int kumpool_white3 = 2131100241;

        public static final int list_item_background = 2131100247;

        public static final int list_item_desc_text_color = 2131100248;

        public static final int list_item_desc_text_color_opaque = 2131100249;

        public static final int list_item_indicator_background = 2131100250;

        public static final int list_item_title_text_color = 2131100251;

        public static final int lugo_action_bar_background_color = 2131100258;

        public static final int lugo_crowded_status = 2131100259;

        public static final int lugo_dark1 = 2131100260;

        public static final int lugo_dark2 = 2131100261;

        public static final int lugo_dark3 = 2131100262;

        public static final int lugo_dark4 = 2131100263;

        public static final int lugo_dark5 = 2131100264;

        public static final int lugo_lrt_1 = 2131100265;

        public static final int lugo_lrt_2 = 2131100266;

        public static final int lugo_main1 = 2131100267;

        public static final int lugo_main2 = 2131100268;

        public static final int lugo_mrt_cc = 2131100269;

        public static final int lugo_mrt_dt = 2131100270;

        public static final int lugo_mrt_ew = 2131100271;

        public static final int lugo_mrt_ne = 2131100272;

        public static final int lugo_mrt_ns = 2131100273;

        public static final int lugo_mrt_te = 2131100274;

        public static final int lugo_normal_status = 2131100275;

        public static final int lugo_outline1 = 2131100276;

        public static final int lugo_outline2 = 2131100277;

        public static final int lugo_outline3 = 2131100278;

        public static final int lugo_outline4 = 2131100279;

        public static final int lugo_outline5 = 2131100280;

        public static final int lugo_outline6 = 2131100281;

        public static final int lugo_sub1 = 2131100282;

        public static final int lugo_sub10 = 2131100283;

        public static final int lugo_sub11 = 2131100284;

        public static final int lugo_sub12 = 2131100285;

        public static final int lugo_sub13 = 2131100286;

        public static final int lugo_sub2 = 2131100287;

        public static final int lugo_sub3 = 2131100288;

        public static final int lugo_sub4 = 2131100289;

        public static final int lugo_sub5 = 2131100290;

        public static final int lugo_sub6 = 2131100291;

        public static final int lugo_sub7 = 2131100292;

        public static final int lugo_sub8 = 2131100293;

        public static final int lugo_sub9 = 2131100294;

        public static final int lugo_very_crowded_status = 2131100295;

        public static final int lugo_white3 = 2131100298;

        public static final int main1 = 2131100299;

        public static final int main2 = 2131100300;

        public static final int manjalink_action_bar_background_color = 2131100305;

        public static final int manjalink_crowded_status = 2131100306;

        public static final int manjalink_dark1 = 2131100307;

        public static final int manjalink_dark2 = 2131100308;

        public static final int manjalink_dark3 = 2131100309;

        public static final int manjalink_dark4 = 2131100310;

        public static final int manjalink_dark5 = 2131100311;

        public static final int manjalink_lrt_1 = 2131100312;

        public static final int manjalink_lrt_2 = 2131100313;

        public static final int manjalink_main1 = 2131100314;

        public static final int manjalink_main2 = 2131100315;

        public static final int manjalink_mrt_cc = 2131100316;

        public static final int manjalink_mrt_dt = 2131100317;
    }
}
