package com.syverio.auth;

public final class R {
    private R() {
    }

    public static final class string {
        public static int auth_hint_please_input_phone = 2131886114;
        public static int auth_hint_please_input_pwd_confirm = 2131886115;
        public static int auth_hint_please_input_pwd_rules = 2131886116;
        public static int auth_hint_please_input_verify_code = 2131886117;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_auth_login_pwd = 2131231016;
        public static int ic_auth_login_verify = 2131231017;
        public static int ic_enter_book = 2131231060;
        public static int ic_login_loading = 2131231091;
        public static int ic_login_success = 2131231095;

        private drawable() {
        }
    }
}
