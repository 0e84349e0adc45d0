package com.syverio.network;

public final class R {
    private R() {
    }
}
