package com.syverio.common;

public final class R {
  private R() {
  }
}
