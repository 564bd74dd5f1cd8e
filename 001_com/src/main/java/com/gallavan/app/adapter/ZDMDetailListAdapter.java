package com.gallavan.app.adapter;

import android.content.Context;

import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.ZhiDeMaiNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * The deals related to a deal, under its detail: rows as in the deal list, without a load-more footer.
 */
public class ZDMDetailListAdapter extends ZDMAdapter {

    public ZDMDetailListAdapter(Context context) {
        super(context);
    }

    public void setData(List<ZhiDeMaiNetwork.Product> products) {
        setData(new ArrayList<FilterNetwork.Data>(products), false);
    }
}
