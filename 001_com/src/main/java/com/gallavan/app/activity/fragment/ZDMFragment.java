/*
 * Lists ZhiDeMaiModel products as a SearchResultFragment page, of type Guonei or Haitao as set by
 * the ZDM_TYPE argument. onCreate picks the type, builds ZDMAdapter and the model, and seeds a
 * "keyword" filter when the page was opened from search. setupRootView adds four filter panels,
 * the first of which depends on the search flag, then wires the list and item clicks and starts
 * loading. After each change a label reports the model's update count, capped at 99+. Tapped items
 * open ZDMDetailActivity.
 */
package com.gallavan.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.gallavan.app.activity.ZDMDetailActivity;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.ZDMAdapter;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.ZhiDeMaiModel;
import com.gallavan.app.network.ZhiDeMaiNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.filterview.FilterContentView;

import java.util.Map;

public class ZDMFragment extends SearchResultFragment {

    public static final String ZDM_TYPE = "zdm_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guonei is the default, and only a ZDM_TYPE of 1 selects Haitao. A missing key (read as
        // 0), or any other number such as 2, keeps Guonei.
        ZhiDeMaiModel.Type type = ZhiDeMaiModel.Type.Guonei;

        Bundle bundle = getArguments();
        if (null != bundle && !bundle.isEmpty()) {
            int zdm_type_val = bundle.getInt(ZDM_TYPE, 0);
            if (zdm_type_val == 1) {
                type = ZhiDeMaiModel.Type.Haitao;
            }
        }

        mAdapter = new ZDMAdapter(getContext());
        mModel = new ZhiDeMaiModel(getContext(), type);
        mModel.setCallback(this);
        // super.onCreate filled mFromSearch and mSearchKeyword above.
        if (mFromSearch)
            mModel.selectFilter("keyword", mSearchKeyword);

    }

    @Override
    public void dataDidChanged(boolean suc, FilterModel.CallbackType type, Map<String, Object> result) {
        // The parent's handling runs first. The label needs both a successful load and a positive
        // count: 12 shows the count 12, and 120 shows the 99+ text.
        super.dataDidChanged(suc, type, result);

        int count = ((ZhiDeMaiModel) mModel).dataUpdateCount();
        if (suc && count > 0) {
            if (count > 99) {
                mUpdateLabel.show("新推荐99+条优惠商品信息");
            } else {
                mUpdateLabel.show("新推荐" + count + "条优惠商品信息");
            }
        }

    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // Slot 0 is a Collection(5, false) panel on a search page and a TwoTable panel otherwise.
        // Slots 1 to 3 are the same in both cases.
        if (mFromSearch) {
            mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 0);
        } else {
            mFilterView.addContentView(FilterContentView.Type.TwoTable, 0);
        }
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 1);
        mFilterView.addContentView(FilterContentView.Type.TableCollection, 2);
        mFilterView.addContentView(FilterContentView.Type.StaticTable, 3);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(), 5),
                GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent e) {
                // Only Item rows react, and the position indexes mModel.dataList() directly.
                if (viewType == FilterAdapter.ViewType.Item.ordinal()) {
                    ZhiDeMaiNetwork.Product product = (ZhiDeMaiNetwork.Product) mModel.dataList().get(position);
                    Intent intent = new Intent(getContext(), ZDMDetailActivity.class);
                    intent.putExtra("_zdm", product);
                    // The detail screen receives the product and the model type's val(). The
                    // "_from_search" extra is added only when the page came from search, so
                    // otherwise it is absent rather than false.
                    intent.putExtra("_zdm_type", ((ZhiDeMaiModel) mModel).modelType().val());
                    if (mFromSearch) intent.putExtra("_from_search", true);
                    startActivity(intent);
                }
            }
        });
        loadData(true);
    }
}
