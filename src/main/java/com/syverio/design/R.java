package com.syverio.design;

public final class R {
  private R() {}

  public static final class drawable {
    public static int bg_match_detail_parallax_header = 2131230908;

    public static int ic_default_empty = 2131231048;

    public static int ic_default_failed = 2131231049;

    public static int ic_default_no_network = 2131231050;

    public static int ic_default_no_search_result = 2131231051;

    public static int ic_default_success = 2131231052;

    private drawable() {}
  }
}
