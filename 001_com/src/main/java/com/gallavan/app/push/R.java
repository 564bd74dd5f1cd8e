package com.gallavan.app.push;

public final class R {
    private R() {
    }
}
