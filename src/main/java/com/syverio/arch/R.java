package com.syverio.arch;

public final class R {
    private R() {
    }
}
