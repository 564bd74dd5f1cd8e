/*
 * Shows ZhiDeMaiModel products narrowed to one filter item passed in the arguments, with the
 * filter bar hidden. onCreate reads the FilterItem under "_zdm_filter" and the "_zdm_type" value,
 * builds ZDMAdapter and the model, and selects the item's keyPath and value as a filter.
 * setupRootView wires the list with 5dp spacing and a click handler that opens ZDMDetailActivity,
 * then starts loading.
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
import com.gallavan.app.model.ZhiDeMaiModel;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.ZhiDeMaiNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;

public class ZDMTagListFragment extends FilterFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // progroup and type stay null unless the arguments hold "_zdm_filter". selectFilter below
        // dereferences progroup, so that key is required.
        FilterNetwork.FilterItem progroup = null;
        ZhiDeMaiModel.Type type = null;
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("_zdm_filter")) {
            progroup = bundle.getParcelable("_zdm_filter");
            // A value of 1 selects Haitao. Any other value, including the default 0, selects
            // Guonei.
            int zdmType = bundle.getInt("_zdm_type", 0);
            if (zdmType == 1)
                type = ZhiDeMaiModel.Type.Haitao;
            else
                type = ZhiDeMaiModel.Type.Guonei;
        }

        mAdapter = new ZDMAdapter(getContext());
        mModel = new ZhiDeMaiModel(getContext(), type);
        mModel.setCallback(this);
        mModel.selectFilter(progroup.keyPath, progroup.value);
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // As in ProductCommentFragment, the filter bar is not loaded and is hidden, and
        // mRLLayout's padding is zeroed.
        mFilterViewNeedLoaded = false;
        mFilterView.setVisibility(View.GONE);
        mRLLayout.setPadding(0, 0, 0, 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(), 5),
                GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent e) {
                if (viewType == FilterAdapter.ViewType.Item.ordinal()) {
                    ZhiDeMaiNetwork.Product product = (ZhiDeMaiNetwork.Product) mModel.dataList().get(position);
                    Intent intent = new Intent(getContext(), ZDMDetailActivity.class);
                    intent.putExtra("_zdm", product);
                    // This class does not extend SearchResultFragment, so it has no search flag
                    // and no "_from_search" extra is added.
                    intent.putExtra("_zdm_type", ((ZhiDeMaiModel) mModel).modelType().val());
                    startActivity(intent);
                }
            }
        });
        // Loading starts after the adapter and click listener are attached.
        loadData(true);
    }
}
