package com.syverio.hot;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int empty_video_collection = 2131230927;
        public static int error_video_collection = 2131230928;
        public static int ic_gray_right = 2131231069;
        public static int ic_item_play = 2131231077;
        public static int ic_video_back_landscape = 2131231152;
        public static int ic_video_clear = 2131231153;
        public static int ic_video_close = 2131231154;
        public static int ic_video_current = 2131231157;
        public static int ic_video_multiplier = 2131231167;
        public static int ic_video_pause = 2131231168;
        public static int ic_video_play = 2131231169;
        public static int ic_video_play_landscape = 2131231170;
        public static int ic_video_screen = 2131231172;
        public static int ic_video_unclear = 2131231174;
        public static int ic_video_up = 2131231175;
        public static int ic_video_vector = 2131231176;
        public static int ic_video_vector_red = 2131231177;
        public static int ic_white_back = 2131231186;

        private drawable() {
        }
    }

    public static final class raw {
        public static int like = 2131820544;
        public static int loading_video = 2131820545;

        private raw() {
        }
    }
}
