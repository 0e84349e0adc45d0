package com.syverio.bookshelf;

/**
 * Wrapper for package com.syverio.bookshelf.R
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_bookshelf_to_login = 2131231025;
  }
}
