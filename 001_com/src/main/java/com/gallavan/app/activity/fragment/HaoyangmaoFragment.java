/*
 * Shows product deals in a two-column grid, with a three-panel filter bar, on the base
 * filter-and-list screen. onCreate creates the adapter and model before the view exists.
 * setupRootView then registers this fragment as the filter view's callback and data source, builds
 * the filter headers from the model, lays out the grid and starts the first load. A tap on an item
 * opens either its coupon or its product page, depending on whether the tap lands on the item's
 * coupon button.
 */
package com.gallavan.app.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.HYMAdapter;
import com.gallavan.app.model.HaoyangmaoModel;
import com.gallavan.app.network.HaoyangmaoNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.filterview.FilterContentView;
import com.gallavan.app.view.widget.filterview.FilterHeaderView;
import com.umeng.analytics.MobclickAgent;

public class HaoyangmaoFragment extends FilterFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new HYMAdapter(getContext());
        mModel = new HaoyangmaoModel(getContext());
        mModel.setCallback(this);
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        mFilterView.setCallback(this);
        mFilterView.setDataSource(this);
        mFilterView.setupFilterHeader(mModel.filterHeaderList(), FilterHeaderView.Type.Default, true);
        mFilterView.addContentView(FilterContentView.Type.TwoTable, 0);
        mFilterView.addContentView(FilterContentView.Type.TableCollection, 1);
        // The third panel carries the price filter label and is added at index 2, after panels 0
        // and 1.
        mFilterView.addContentView(FilterContentView.Type.FooterCollection(5, false,
                getString(R.string.haoyangmao_price_filter_label)), 2);

        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer takes both columns so it spans the full width, while each item takes
                // one column.
                return mAdapter.getItemViewType(position) == FilterAdapter.ViewType.Footer.ordinal() ? 2 : 1;
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                if (viewType == FilterAdapter.ViewType.Item.ordinal()) {
                    // The adapter position is used directly as the index into the model's list.
                    final HaoyangmaoNetwork.Product product = (HaoyangmaoNetwork.Product) mModel.dataList().get(position);
                    final TextView btn = (TextView)view.findViewById(R.id.coupon);
                    boolean h = false;
                    boolean v = false;
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // The tap is shifted by the item's left and top before it is compared with the
                    // button's bounds. An item at left 540 tapped at x 700 gives x 160, which is
                    // inside a button spanning 100 to 200.
                    x -= view.getLeft();
                    y -= view.getTop();

                    // 点击位置落在领券按钮内则打开优惠券，否则打开商品详情
                    if (x <= btn.getRight() && x >= btn.getLeft()) h = true;
                    if (y <= btn.getBottom() && y >= btn.getTop()) v = true;

                    // Both axes must fall inside the button, and only then does the tap open the
                    // coupon. Each branch logs its own analytics event.
                    if (h && v) {
                        AliSDKHelper.showTaobaoCoupon(getActivity(), product.couponUrl, "YOUR_TAOBAO_PID");

                        MobclickAgent.onEvent(getContext(), getContext().getString(R.string.umeng_event_take_hym_coupon));
                    } else {
                        AliSDKHelper.showTaobaoItem(getActivity(), product.id, "YOUR_TAOBAO_PID");

                        MobclickAgent.onEvent(getContext(), getContext().getString(R.string.umeng_event_show_hym_detail));
                    }
                }
            }
        });

        loadData(true);
    }
}
