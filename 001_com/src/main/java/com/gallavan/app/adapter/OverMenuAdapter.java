package com.gallavan.app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' overflow menu: the app's menu adapter, built from a context and menus filled
 * field by field.
 */
public class OverMenuAdapter extends com.gallavan.core.adapter.OverMenuAdapter {

    public static class Menu extends com.gallavan.core.adapter.OverMenuAdapter.Menu {
        public Menu() {
            super(null, 0);
        }
    }

    public OverMenuAdapter(Context context, List<? extends com.gallavan.core.adapter.OverMenuAdapter.Menu> menus) {
        super(new ArrayList<com.gallavan.core.adapter.OverMenuAdapter.Menu>(menus));
    }
}
