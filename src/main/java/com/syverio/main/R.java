package com.syverio.main;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_arrow_back = 2131231012;

    public static int ic_bottom_discover = 2131231026;

    public static int ic_bottom_discover_checked = 2131231027;

    public static int ic_bottom_gift = 2131231028;

    public static int ic_bottom_gift_checked = 2131231029;

    public static int ic_bottom_hot = 2131231030;

    public static int ic_bottom_hot_checked = 2131231031;

    public static int ic_bottom_mine = 2131231032;

    public static int ic_bottom_mine_checked = 2131231033;

    public static int ic_chapter_selected = 2131231044;

    public static int ic_download = 2131231056;

    public static int ic_expand_arrow = 2131231062;

    public static int ic_expand_arrow_v2 = 2131231063;

    public static int ic_favorite_unchecked = 2131231066;

    public static int ic_lead = 2131231081;

    public static int ic_main_bottom_bookshelf_checked = 2131231098;

    public static int ic_main_bottom_bookshelf_uncheck = 2131231099;

    public static int ic_main_bottom_home_checked = 2131231100;

    public static int ic_main_bottom_home_uncheck = 2131231101;

    public static int ic_main_bottom_home_unchecked_dark = 2131231102;

    public static int ic_main_bottom_hot_checked = 2131231103;

    public static int ic_main_bottom_hot_unchecked = 2131231104;

    public static int ic_main_bottom_profile_checked = 2131231105;

    public static int ic_main_bottom_profile_uncheck = 2131231106;

    public static int ic_main_bottom_profile_uncheck_dark = 2131231107;

    public static int ic_main_bottom_welfare_checked = 2131231108;

    public static int ic_main_bottom_welfare_unchecked = 2131231109;

    public static int ic_main_bottom_welfare_unchecked_dark = 2131231110;

    public static int ic_more = 2131231114;

    public static int ic_power = 2131231130;

    public static int ic_report = 2131231134;

    public static int ic_setting = 2131231139;

    public static int ic_setting_selected = 2131231140;

    private drawable() {}
  }
}
