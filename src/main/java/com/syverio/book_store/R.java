package com.syverio.book_store;

public final class R {
  private R() {}

  public static final class drawable {
    public static int bg_special_column=0x7f0800c0;
    public static int ic_classification=0x7f080146;
    public static int ic_delete=0x7f08014d;
    public static int ic_ranking_title=0x7f08019c;
    public static int ic_special_column=0x7f0801aa;

    private drawable() {}
  }
}
