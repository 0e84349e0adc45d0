package com.syverio.database;

public final class R {
  private R() {}
}
