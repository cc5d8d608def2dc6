package com.garnelor.crossbordertaxi;

public final class R {

    private R() {}

    public static final class color {
        public static final int accentColor = 2131099673;
        public static final int primaryColor = 2131100509;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_10_seater_van = 2131231653;
        public static final int ic_18_seater_van = 2131231654;
        public static final int ic_24_7_service = 2131231655;
        public static final int ic_31_seater_van = 2131231656;
        public static final int ic_44_seater_van = 2131231657;
        public static final int ic_address = 2131231669;
        public static final int ic_airplane = 2131231670;
        public static final int ic_alert = 2131231671;
        public static final int ic_alert_info = 2131231672;
        public static final int ic_alight = 2131231673;
        public static final int ic_alighted = 2131231674;
        public static final int ic_arrow_left_white = 2131231678;
        public static final int ic_arrow_right = 2131231679;
        public static final int ic_arrow_right_white = 2131231680;
        public static final int ic_building = 2131231692;
        public static final int ic_calendar = 2131231703;
        public static final int ic_car = 2131231714;
        public static final int ic_car_white = 2131231715;
        public static final int ic_cash_payment = 2131231716;
        public static final int ic_chn = 2131231722;
        public static final int ic_close = 2131231726;
        public static final int ic_contact_us = 2131231739;
        public static final int ic_controlcenter = 2131231740;
        public static final int ic_cross_border_intro = 2131231741;
        public static final int ic_customerservice = 2131231750;
        public static final int ic_date = 2131231754;
        public static final int ic_destination = 2131231759;
        public static final int ic_drawer = 2131231762;
        public static final int ic_drop = 2131231764;
        public static final int ic_drop_down = 2131231765;
        public static final int ic_dropoff_point = 2131231768;
        public static final int ic_edit_leave = 2131231771;
        public static final int ic_edit_profile = 2131231772;
        public static final int ic_email = 2131231773;
        public static final int ic_email_2 = 2131231774;
        public static final int ic_eng = 2131231778;
        public static final int ic_exclusive = 2131231783;
        public static final int ic_eye = 2131231784;
        public static final int ic_eye_activate = 2131231785;
        public static final int ic_filter = 2131231795;
        public static final int ic_fixed_price = 2131231796;
        public static final int ic_floating_back_button = 2131231799;
        public static final int ic_indicator = 2131231841;
        public static final int ic_info = 2131231842;
        public static final int ic_intro_cross_broder_taxi = 2131231843;
        public static final int ic_intro_tick = 2131231844;
        public static final int ic_job_history = 2131231899;
        public static final int ic_kumcharter = 2131231905;
        public static final int ic_launcher_background = 2131231920;
        public static final int ic_launcher_foreground = 2131231921;
        public static final int ic_leave = 2131231923;
        public static final int ic_leave_list = 2131231924;
        public static final int ic_loading = 2131231934;
        public static final int ic_location = 2131231935;
        public static final int ic_location_airport = 2131231937;
        public static final int ic_location_building = 2131231938;
        public static final int ic_location_focus = 2131231940;
        public static final int ic_location_place = 2131231941;
        public static final int ic_logout = 2131231942;
        public static final int ic_map_destination = 2131231972;
        public static final int ic_map_home = 2131231989;
        public static final int ic_navigate_back = 2131232024;
        public static final int ic_no_trips_found = 2131232027;
        public static final int ic_notification = 2131232031;
        public static final int ic_one_way_trip = 2131232037;
        public static final int ic_one_way_trip_selected = 2131232038;
        public static final int ic_origin = 2131232039;
        public static final int ic_pax = 2131232041;
        public static final int ic_pax_only = 2131232042;
        public static final int ic_pax_with_luggage = 2131232043;
        public static final int ic_phone = 2131232046;
        public static final int ic_phone_verification = 2131232047;
        public static final int ic_photo = 2131232048;
        public static final int ic_pickup_point = 2131232054;
        public static final int ic_profile = 2131232061;
        public static final int ic_qr = 2131232062;
        public static final int ic_radio = 2131232063;
        public static final int ic_radio_selected = 2131232066;
        public static final int ic_refresh = 2131232077;
        public static final int ic_report = 2131232085;
        public static final int ic_return_trip = 2131232088;
        public static final int ic_return_trip_selected = 2131232089;
        public static final int ic_round_trip = 2131232091;
        public static final int ic_safe_secure = 2131232094;
        public static final int ic_schedule = 2131232095;
        public static final int ic_search = 2131232096;
        public static final int ic_single_trip = 2131232138;
        public static final int ic_slide_arrow = 2131232139;
        public static final int ic_smart_phone = 2131232140;
        public static final int ic_sos = 2131232143;
        public static final int ic_studentdetail = 2131232162;
        public static final int ic_support = 2131232163;
        public static final int ic_tick = 2131232174;
        public static final int ic_time = 2131232175;
        public static final int ic_time_dark = 2131232176;
        public static final int ic_toggle = 2131232181;
        public static final int ic_trips = 2131232204;
        public static final int ic_whatsapp = 2131232239;
        public static final int ic_whatsapp_green = 2131232240;
        public static final int kumcharter_intro = 2131232363;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto = 2131296256;
        public static final int roboto_bold = 2131296257;
        public static final int roboto_italic = 2131296258;
        public static final int roboto_medium = 2131296259;
        public static final int roboto_reg = 2131296260;

        private font() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131886201;

        private string() {}
    }

    public static final class style {
        public static final int MyDatePickerDialogTheme = 2131951988;
        public static final int MyDialogButton = 2131951990;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 2132148227;

        private xml() {}
    }
}
