package com.syverio.pay;

public final class R {
    private R() {
    }

    public static final class string {
        public static int err_wechat_is_not_installed_or_supported = 2131886134;

        private string() {
        }
    }
}
