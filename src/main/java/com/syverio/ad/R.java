package com.syverio.ad;

public final class R {
  private R () {}

  public static final class xml {
    public static int bd_file_paths=2132082689;

    public static int gdt_file_path=2132082692;

    public static int mb_provider_paths=2132082693;

    public static int pangle_file_paths=2132082695;

    public static int sigmob_provider_paths=2132082696;

    private xml () {}
  }
}
