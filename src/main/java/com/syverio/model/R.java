package com.syverio.model;

public final class R {
    private R() {
    }
}
