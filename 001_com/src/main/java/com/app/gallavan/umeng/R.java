package com.app.gallavan.umeng;

public final class R {
    private R() {}
}
