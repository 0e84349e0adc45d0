package com.syverio.event;

public final class R {
  private R() {}
}
