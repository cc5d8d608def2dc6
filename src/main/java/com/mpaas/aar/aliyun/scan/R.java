package com.mpaas.aar.aliyun.scan;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_out = 2130772023;
        public static final int slide_in_right = 2130772044;
        public static final int slide_in_up = 2130772045;
        public static final int slide_out_down = 2130772046;
        public static final int slide_out_left = 2130772047;
        private anim() {}
    }

    public static final class attr {
        public static final int shadowColor = 2130969868;
        private attr() {}
    }

    public static final class color {
        public static final int action_bar_background_color = 2131099676;
        private color() {}
    }

    public static final class drawable {
        public static final int custom_scan_ray = 2131231196;
        public static final int ic_close = 2131231726;
        public static final int icon_back = 2131232252;
        public static final int icon_torch_off = 2131232258;
        public static final int icon_torch_on = 2131232259;
        public static final int scan_from_gallery_normal = 2131232613;
        public static final int scan_from_gallery_pressed = 2131232614;
        public static final int scan_window_corner_left_bottom = 2131232622;
        public static final int scan_window_corner_left_top = 2131232623;
        public static final int scan_window_corner_right_bottom = 2131232624;
        public static final int scan_window_corner_right_top = 2131232625;
        public static final int selector_scan_from_gallery = 2131232631;
        public static final int selector_torch = 2131232632;
        private drawable() {}
    }

    public static final class id {
        public static final int back = 2131362021;
        public static final int finder_view = 2131362493;
        public static final int gallery = 2131362732;
        public static final int llFooter = 2131363186;
        public static final int ray_view = 2131363519;
        public static final int scan_view = 2131363605;
        public static final int surface_view = 2131363735;
        public static final int tip_tv = 2131364062;
        public static final int torch = 2131364106;
        public static final int tvDescriptionBody = 2131364155;
        public static final int tvDescriptionLink = 2131364156;
        public static final int tvDescriptionTitle = 2131364157;
        public static final int tvTitle = 2131364264;
        private id() {}
    }

    public static final class layout {
        public static final int activity_custom_scan = 2131558442;
        public static final int view_scan = 2131559222;
        private layout() {}
    }

    public static final class raw {
        public static final int beep = 2131820545;
        private raw() {}
    }

    public static final class string {
        public static final int camera_environment_too_dark = 2131886231;
        public static final int camera_no_permission = 2131886232;
        public static final int camera_open_error = 2131886233;
        public static final int custom_title = 2131886328;
        public static final int scan_tip = 2131888044;
        private string() {}
    }

    public static final class styleable {
        public static final int[] scan = {2130969868};
        public static final int scan_shadowColor = 0;
        private styleable() {}
    }
}
