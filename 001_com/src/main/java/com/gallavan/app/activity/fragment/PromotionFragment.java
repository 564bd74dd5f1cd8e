/*
 * Lists promotions as a SearchResultFragment page backed by PromotionModel and PromotionAdapter.
 * onCreate builds both and, when the page was opened from search, seeds a "keyword" filter.
 * setupRootView adds three filter panels, wires the RecyclerView with 5dp spacing and a click
 * handler, and starts loading. After each data change a label reports the model's update count,
 * capped at 99+. A tapped item opens either through AliSDKHelper or in WebClientActivity,
 * depending on its market id.
 */
package com.gallavan.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.PromotionAdapter;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.PromotionModel;
import com.gallavan.app.network.PromotionNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.filterview.FilterContentView;

import java.util.Map;

public class PromotionFragment extends SearchResultFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first because it fills mFromSearch and mSearchKeyword from the
        // arguments, and the keyword filter below reads both.
        super.onCreate(savedInstanceState);

        mAdapter = new PromotionAdapter(getContext());
        mModel = new PromotionModel(getContext());
        mModel.setCallback(this);
        if (mFromSearch)
            mModel.selectFilter("keyword", mSearchKeyword);
    }

    @Override
    public void dataDidChanged(boolean suc, FilterModel.CallbackType type, Map<String, Object> result) {
        // The parent's handling, including the page-count callback, runs before the label. The
        // label appears only on a successful load with a positive update count: 5 shows the count
        // 5, and 150 shows the 99+ text.
        super.dataDidChanged(suc, type, result);

        int count = ((PromotionModel) mModel).dataUpdateCount();
        if (suc && count > 0) {
            if (count > 99) {
                mUpdateLabel.show("新推荐99+条优质促销活动信息");
            } else {
                mUpdateLabel.show("新推荐" + count + "条优质促销活动信息");
            }
        }
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // Three identical Collection(5, false) panels fill slots 0, 1 and 2 of the filter view.
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 0);
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 1);
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 2);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(), 5),
                GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent e) {
                // Only rows of the Item view type react. The position indexes mModel.dataList()
                // directly, so Item rows must line up with the model list.
                if (viewType == FilterAdapter.ViewType.Item.ordinal()) {
                    PromotionNetwork.Promotion promotion = (PromotionNetwork.Promotion) mModel.dataList().get(position);
                    // Market ids 83 and 123 open the URL through AliSDKHelper.showTaobaoCoupon
                    // with a fixed pid string. Any other market opens promotion.url in
                    // WebClientActivity under "_open_url".
                    if (promotion.marketId == 83 || promotion.marketId == 123) {
                        AliSDKHelper.showTaobaoCoupon(getActivity(), promotion.url, "TAOBAO_COUPON_PID");
                    } else {
                        Intent intent = new Intent(getContext(), WebClientActivity.class);
                        intent.putExtra("_open_url", promotion.url);
                        startActivity(intent);
                    }

                }
            }
        });
        // Loading starts only after the adapter and click listener are in place.
        loadData(true);
    }
}
