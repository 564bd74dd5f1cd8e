package com.gallavan.router;

public final class R {
    private R() {
    }
}
