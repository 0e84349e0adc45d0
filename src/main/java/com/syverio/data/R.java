package com.syverio.data;

public final class R {
  private R() {
  }
}
