package com.syverio.base;

public final class R {
  private R() {}
}
