package com.gallavan.history.bindingadapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

/** The history screens' binding adapters. */
public class ViewBindingAdapters {

    /** A check box drawn by its selected state (history_cb_drawable). */
    @BindingAdapter("checked")
    public static void setChecked(View view, boolean checked) {
        view.setSelected(checked);
    }
}
