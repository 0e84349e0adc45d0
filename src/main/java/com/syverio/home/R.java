package com.syverio.home;

public final class R {
  private R() {}

  public static final class drawable {
    public static int bg_home = 2131230906;

    public static int bg_koc = 2131230907;

    public static int ic_arrow_right = 2131231013;

    public static int ic_delete = 2131231053;

    public static int ic_fire = 2131231067;

    public static int ic_fire_2 = 2131231068;

    public static int ic_lightning = 2131231082;

    public static int ic_null_search = 2131231123;

    public static int ic_play = 2131231125;

    public static int ic_rank = 2131231131;

    public static int ic_ranking_title = 2131231132;

    public static int ic_search = 2131231137;

    public static int ic_video = 2131231150;

    public static int ic_video2 = 2131231151;

    private drawable() {}
  }

  public static final class string {
    public static int submodule_title_book = 2131886326;

    public static int submodule_title_book_all = 2131886327;

    public static int title_rank = 2131886331;

    public static int title_search = 2131886332;

    private string() {}
  }
}
