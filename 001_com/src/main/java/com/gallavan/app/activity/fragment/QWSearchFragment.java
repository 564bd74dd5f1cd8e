/*
 * Search result page for QW products whose QWSearchModel also delivers a second batch of results
 * through a separate model callback. onCreate builds the adapter and a model for mSearchKeyword
 * and registers this fragment for both callbacks. setupRootView adds three filter panels, wires
 * the list and its clicks, and starts loading. Clicks are routed by row type: GWDItem rows open
 * QWProductActivity and log a MobclickAgent event, and TBItem rows go to
 * AliSDKHelper.showTaobaoItem.
 */
package com.gallavan.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.gallavan.app.R;
import com.gallavan.app.activity.QWProductActivity;
import com.gallavan.app.adapter.QWSearchAdapter;
import com.gallavan.app.model.QWSearchModel;
import com.gallavan.app.network.QWSearchNetwork;
import com.gallavan.app.network.TaobaoSimilarNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.filterview.FilterContentView;
import com.umeng.analytics.MobclickAgent;

public class QWSearchFragment extends SearchResultFragment implements QWSearchModel.ModelCallback {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate fills mSearchKeyword from the arguments, so it must run before the model
        // is built with that keyword.
        super.onCreate(savedInstanceState);

        mAdapter = new QWSearchAdapter(getContext());
        QWSearchModel model = new QWSearchModel(getContext(), mSearchKeyword);
        // Two separate registrations: setCallback delivers the regular data changes handled by the
        // parent classes, and setModelCallback delivers taobaoDataDidLoaded.
        model.setCallback(this);
        model.setModelCallback(this);
        // mModel is set after both callbacks, and it must be set before
        // SearchResultFragment.setupRootView reads mModel.filterHeaderList().
        mModel = model;
    }

    @Override
    public void taobaoDataDidLoaded(boolean suc) {
        // With no activity the refresh is skipped. Otherwise the adapter is reloaded from the
        // model's current list and has-more flag, whatever the value of suc.
        if (getActivity() != null) {
            mAdapter.setData(mModel.dataList(), mModel.dataHasMore());
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 0);
        // Slot 1 uses the TableCollection panel, while slots 0 and 2 use Collection(5, false).
        mFilterView.addContentView(FilterContentView.Type.TableCollection, 1);
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 2);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(
                GWDUI.dpToPx(getContext(), 5), GWDUI.dpToPx(getContext(), 5)));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent e) {
                if (viewType == QWSearchAdapter.ViewType.GWDItem.ordinal()) {
                    // The position indexes mModel.dataList() directly. Each cast relies on the row
                    // type matching the element class: QWSearchNetwork.Product for GWDItem rows
                    // and TaobaoSimilarNetwork.Product for TBItem rows.
                    QWSearchNetwork.Product product = (QWSearchNetwork.Product) mModel.dataList().get(position);
                    Intent intent = new Intent(getContext(), QWProductActivity.class);
                    intent.putExtra("_qw_product", product);
                    startActivity(intent);

                    // After the activity starts, logs the analytics event named by
                    // R.string.umeng_event_show_qw_product.
                    MobclickAgent.onEvent(getContext(), getContext().getString(R.string.umeng_event_show_qw_product));
                } else if (viewType == QWSearchAdapter.ViewType.TBItem.ordinal()) {
                    TaobaoSimilarNetwork.Product product = (TaobaoSimilarNetwork.Product) mModel.dataList().get(position);
                    AliSDKHelper.showTaobaoItem(getActivity(), product.id, "TAOBAO_ITEM_PID");
                }
            }
        });
        loadData(true);
    }
}
