package com.gallavan.app.common.bean;

import androidx.annotation.Keep;

import d.b.a.f_2;

@Keep
public class GWDClip {

    private String text;
    private boolean interceptDialog;

    public GWDClip(String text, boolean interceptDialog) {
        this.text = text;
        this.interceptDialog = interceptDialog;
    }

    public String getText() {
        return text;
    }

    public boolean isInterceptDialog() {
        return interceptDialog;
    }

    @Override
    public String toString() {
        return new f_2().a(this);
    }
}
