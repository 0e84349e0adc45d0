package com.syverio.profile;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fullscreenBackgroundColor = 2130968768;
        public static int fullscreenTextColor = 2130968769;

        private attr() {
        }
    }

    public static final class color {
        public static int black_overlay = 2131099682;
        public static int light_blue_600 = 2131099711;
        public static int light_blue_900 = 2131099712;
        public static int light_blue_A200 = 2131099713;
        public static int light_blue_A400 = 2131099714;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_vip_able = 2131230914;
        public static int bg_vip_disable = 2131230915;
        public static int ic_admin = 2131231011;
        public static int ic_arrow_right_white = 2131231015;
        public static int ic_camera = 2131231042;
        public static int ic_edit = 2131231057;
        public static int ic_mail = 2131231097;
        public static int ic_mine_notice = 2131231112;
        public static int ic_mine_settings = 2131231113;
        public static int ic_null = 2131231122;
        public static int ic_setting = 2131231139;
        public static int ic_settings = 2131231141;
        public static int ic_vip_able = 2131231178;
        public static int ic_vip_disable = 2131231179;
        public static int ic_vip_no = 2131231180;
        public static int ic_vip_no_v2 = 2131231181;
        public static int ic_vip_yes = 2131231182;
        public static int ic_vip_yes_v2 = 2131231183;

        private drawable() {
        }
    }

    public static final class string {
        public static int profile_hint_please_input_name = 2131886312;
        public static int profile_nick_name_invalid = 2131886313;

        private string() {
        }
    }

    public static final class style {
        public static int ThemeOverlay_Androidsport_FullscreenContainer = 2131951968;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] FullscreenAttrs = new int[] { 2130968768, 2130968769 };
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }
}
