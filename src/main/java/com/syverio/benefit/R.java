package com.syverio.benefit;

public final class R {
  private R() {}
}
