package com.syverio.android;

public final class R {
    private R() {
    }
}
