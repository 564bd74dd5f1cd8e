/*
 * Holds a text value paired with a flag named interceptDialog, both fixed at construction.
 * toString serializes both fields to JSON through Gson, and @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.gallavan.app.common.bean;

import androidx.annotation.Keep;

import com.google.gson.Gson;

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
        // A new Gson is built on each call, and the JSON keys follow the field names, so renaming
        // a field changes this output.
        return new Gson().toJson(this);
    }
}
