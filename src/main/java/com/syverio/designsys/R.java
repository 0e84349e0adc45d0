package com.syverio.designsys;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_baseline_visibility_24 = 2131231021;

    public static int ic_baseline_visibility_off_24 = 2131231022;

    public static int ic_round_cancel_24 = 2131231135;

    public static int ic_round_forward_16 = 2131231136;

    private drawable() {}
  }
}
