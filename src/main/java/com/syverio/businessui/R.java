package com.syverio.businessui;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int like = 2131820544;
        public static int loading_video = 2131820545;

        private raw() {
        }
    }

    public static final class drawable {
        public static int bg_dialog_get_new_user_award = 2131230904;
        public static int bg_dialog_got_new_user_award = 2131230905;
        public static int bg_retain_dialog = 2131230909;
        public static int bg_splash = 2131230913;
        public static int bg_vip_product = 2131230916;
        public static int ic_arrow_right_black = 2131231014;
        public static int ic_avatar_default = 2131231018;
        public static int ic_back_black = 2131231019;
        public static int ic_back_gray = 2131231020;
        public static int ic_book_default = 2131231023;
        public static int ic_bookshelf = 2131231024;
        public static int ic_btn_get_new_user_award = 2131231034;
        public static int ic_btn_got_new_user_award = 2131231035;
        public static int ic_chapter = 2131231043;
        public static int ic_circle_close_white = 2131231045;
        public static int ic_close_black = 2131231047;
        public static int ic_divider_line = 2131231054;
        public static int ic_divider_line_v2 = 2131231055;
        public static int ic_empty = 2131231058;
        public static int ic_empty_message = 2131231059;
        public static int ic_expand = 2131231061;
        public static int ic_favorite_black = 2131231064;
        public static int ic_favorite_gray = 2131231065;
        public static int ic_headset = 2131231070;
        public static int ic_heart_big_selected = 2131231071;
        public static int ic_heart_big_unselect = 2131231072;
        public static int ic_heart_gradient_selected = 2131231073;
        public static int ic_heart_gradient_unselect = 2131231074;
        public static int ic_heart_selected = 2131231075;
        public static int ic_heart_unselect = 2131231076;
        public static int ic_lable_home_got_new_user_award = 2131231078;
        public static int ic_lable_reader_got_new_user_award = 2131231079;
        public static int ic_launcher = 2131231080;
        public static int ic_like_black = 2131231083;
        public static int ic_like_gray = 2131231084;
        public static int ic_listen_close = 2131231085;
        public static int ic_listen_next = 2131231086;
        public static int ic_listen_pause = 2131231087;
        public static int ic_listen_play = 2131231088;
        public static int ic_listen_prev = 2131231089;
        public static int ic_main_logo = 2131231111;
        public static int ic_more = 2131231114;
        public static int ic_network_error = 2131231115;
        public static int ic_no_data = 2131231116;
        public static int ic_normal_error = 2131231117;
        public static int ic_notice = 2131231118;
        public static int ic_novel_favorite = 2131231119;
        public static int ic_novel_favorite_checked = 2131231120;
        public static int ic_novel_hot = 2131231121;
        public static int ic_pen = 2131231124;
        public static int ic_post_favorite_checked = 2131231126;
        public static int ic_post_favorite_unchecked = 2131231127;
        public static int ic_post_like_checked = 2131231128;
        public static int ic_post_like_unchecked = 2131231129;
        public static int ic_read = 2131231133;
        public static int ic_search = 2131231137;
        public static int ic_selected = 2131231138;
        public static int ic_share = 2131231142;
        public static int ic_share_link = 2131231143;
        public static int ic_share_wechat = 2131231144;
        public static int ic_share_white = 2131231145;
        public static int ic_text_only_left = 2131231148;
        public static int ic_unselect = 2131231149;
        public static int ic_video = 2131231150;
        public static int ic_video_comment = 2131231155;
        public static int ic_video_comment_v2 = 2131231156;
        public static int ic_video_detail_play = 2131231158;
        public static int ic_video_favorite = 2131231159;
        public static int ic_video_favorite_checked = 2131231160;
        public static int ic_video_favorite_v2 = 2131231161;
        public static int ic_video_favorite_v2_checked = 2131231162;
        public static int ic_video_like = 2131231163;
        public static int ic_video_like_checked = 2131231164;
        public static int ic_video_like_v2 = 2131231165;
        public static int ic_video_like_v2_checked = 2131231166;
        public static int ic_video_play = 2131231169;
        public static int ic_video_play_show = 2131231171;
        public static int ic_video_screen = 2131231172;
        public static int ic_video_speed = 2131231173;
        public static int ic_warning = 2131231184;
        public static int ic_wechat = 2131231185;
        public static int ic_white_back = 2131231186;
        public static int ic_zfb = 2131231187;

        private drawable() {
        }
    }

    public static final class string {
        public static int ad_load_error = 2131886107;
        public static int ai_tips = 2131886108;
        public static int email = 2131886133;
        public static int go_check_it_out = 2131886205;
        public static int hint_say_something = 2131886206;
        public static int net_work_error_retry = 2131886301;
        public static int new_user_award_content_1 = 2131886302;
        public static int new_user_award_content_2 = 2131886303;
        public static int no_data = 2131886304;
        public static int no_data_bookshelf = 2131886305;
        public static int no_data_read_history = 2131886306;
        public static int no_more = 2131886307;
        public static int no_network_link = 2131886308;
        public static int privacy_content_1 = 2131886310;
        public static int privacy_content_2 = 2131886311;
        public static int reload = 2131886316;
        public static int retry = 2131886317;
        public static int something_went_wrong = 2131886321;
        public static int try_again_later = 2131886335;
        public static int video_collection_text = 2131886521;

        private string() {
        }
    }
}
