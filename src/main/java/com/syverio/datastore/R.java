package com.syverio.datastore;

public final class R {
  private R() {}
}
