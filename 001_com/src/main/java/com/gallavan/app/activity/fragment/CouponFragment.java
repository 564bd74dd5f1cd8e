/*
 * Shows a list of coupons on the inherited filter-and-list screen. onCreate builds the coupon
 * adapter and model before any view exists, and setupRootView, which runs later, wires them into
 * the list and starts the first load. When the fragment is opened from search, the keyword is
 * preselected as a filter, so the first load already returns search results. Each model update can
 * show a banner with a count, and tapping a coupon row opens its detail screen.
 */
package com.gallavan.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.gallavan.app.activity.CouponDetailActivity;
import com.gallavan.app.adapter.CouponAdapter;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.model.CouponModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.filterview.FilterContentView;

import java.util.Map;

public class CouponFragment extends SearchResultFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new CouponAdapter(getContext());
        mModel = new CouponModel(getContext());
        // dataDidChanged arrives from the model, so the callback must be set before setupRootView
        // calls loadData.
        mModel.setCallback(this);
        if (mFromSearch) {
            mModel.selectFilter("keyword", mSearchKeyword);
        }
    }

    @Override
    public void dataDidChanged(boolean changed, FilterModel.CallbackType type, Map<String, Object> userInfo) {
        super.dataDidChanged(changed, type, userInfo);

        int num = ((CouponModel) mModel).dataUpdateCount();
        // The banner text is capped: a count of 150 shows "99+" and 12 shows "12". Nothing shows
        // when nothing changed or the count is 0.
        if (changed && num > 0) {
            if (num > 99) {
                mUpdateLabel.show("新推荐99+条优惠券信息");
            } else {
                mUpdateLabel.show("新推荐" + num + "条优惠券信息");
            }
        }
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 0);
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A vertical list with 5dp of spacing from the decoration.
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                // Only real item rows open details, so taps on other view types such as the footer
                // are ignored.
                if (viewType == FilterAdapter.ViewType.Item.ordinal()) {
                    // The adapter position is used directly as the index into the model's list.
                    CouponNetwork.Coupon coupon = (CouponNetwork.Coupon) mModel.dataList().get(position);
                    Intent i = new Intent(getContext(), CouponDetailActivity.class);
                    i.putExtra("_coupon_item", coupon);
                    startActivity(i);
                }
            }
        });

        // This is the first load, so the blank-page loader shows instead of the logo loader.
        loadData(true);
    }
}
