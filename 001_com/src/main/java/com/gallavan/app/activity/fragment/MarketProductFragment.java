package com.gallavan.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gallavan.app.R;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.QWMarketProductAdapter;
import com.gallavan.app.model.PriceTrendDataModel;
import com.gallavan.app.model.QWMarketProductModel;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.GWDLineChartView;
import com.gallavan.app.view.widget.GWDPriceTrendLayout;
import com.gallavan.app.view.widget.GWDToast;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one product's offers across markets. The price trend panel is filled by
 * PriceTrendDataModel for whichever row's trend button was tapped last.
 */
public class MarketProductFragment extends FilterFragment implements PriceTrendDataModel.Callback, GWDLineChartView.Callback, GWDPriceTrendLayout.Callback{
    private GWDPriceTrendLayout mPriceTrendLayout;
    /**
     * These mPriceTrend fields hold the last product whose trend was requested. The buy and
     * day-range callbacks read them, so they stay "" and 0 until a trend button is tapped.
     */
    private String mPriceTrendProductID = "";
    private String mPriceTrendProductUrl = "";
    private int mPriceTrendProductMarketID = 0;
    private PriceTrendDataModel mPriceTrendDataModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String productId = "";

        // 接收必要数据
        Bundle bundle = getArguments();
        // Without this argument the model is built with an empty product id.
        if (bundle != null && bundle.containsKey("_qw_product_id")) {
            productId = bundle.getString("_qw_product_id");
        }

        // 适配器
        mAdapter = new QWMarketProductAdapter(getContext());

        // 数据处理
        mModel = new QWMarketProductModel(getContext(),productId);
        mModel.setCallback(this);
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // 不需要初始化Filter View
        mFilterViewNeedLoaded = false;
        // The filter view is hidden and the top padding is dropped, so the list starts at the top
        // edge.
        mFilterView.setVisibility(View.GONE);
        mRLLayout.setPadding(0,0,0,0);
        mPriceTrendLayout = new GWDPriceTrendLayout(getContext(),this);
        mPriceTrendLayout.setCallback(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(),5), GWDUI.dpToPx(getContext(),5)));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                if (viewType != FilterAdapter.ViewType.Item.ordinal()) return;

                ImageView priceTrendImgView = (ImageView) view.findViewById(R.id.price_trend);
                boolean eventInPriceTrendBtn = false;
                boolean xCondition = false;
                boolean yCondition = false;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into item-local coordinates, the space the child's
                // getLeft/getTop use. This holds only while price_trend is a direct child of the
                // item root.
                x = x - view.getLeft();
                y = y - view.getTop();

                // Both edges count as inside the button.
                if (x >= priceTrendImgView.getLeft() && x <= priceTrendImgView.getRight()) {
                    xCondition = true;
                }

                if (y >= priceTrendImgView.getTop() && y <= priceTrendImgView.getBottom()) {
                    yCondition = true;
                }

                eventInPriceTrendBtn = xCondition && yCondition;

                if (eventInPriceTrendBtn) {
                    onPriceTrendButtonClick(position);
                }
                else {
                    QWMarketProductNetwork.Product product = (QWMarketProductNetwork.Product) mModel.dataList().get(position);

                    // Market IDs 83 and 123 go through AliSDKHelper. Every other market opens its
                    // url in WebClientActivity and logs the analytics event.
                    if (!(83 == product.marketId || 123 == product.marketId)) {
                        Intent intent = new Intent(getContext(), WebClientActivity.class);
                        intent.putExtra("_open_url", product.url);
                        startActivity(intent);

                        MobclickAgent.onEvent(getContext(), getContext().getString(R.string.umeng_event_show_qw_market_product));
                    }
                    else {
                        // 如果是淘宝或者天猫，跳转到淘宝
                        AliSDKHelper.showTaobaoItem(getActivity(), product.id, "YOUR_TAOBAO_PID_MARKET_PRODUCT");
                    }
                }
            }
        });

        // Loading starts before mPriceTrendDataModel exists. It is only needed after a trend tap.
        loadData(true);

        mPriceTrendDataModel = new PriceTrendDataModel();
        mPriceTrendDataModel.setCallback(this);
    }

    @Override
    public void onBuyButtonClick() {
        if (83 == mPriceTrendProductMarketID || 123 == mPriceTrendProductMarketID) {
            // 如果是淘宝或者天猫，跳转到淘宝
            AliSDKHelper.showTaobaoItem(getActivity(), mPriceTrendProductID, "YOUR_TAOBAO_PID_MARKET_PRODUCT");
        }
        else {
            // 打开链接地址
            Intent intent = new Intent(getContext(), WebClientActivity.class);
            intent.putExtra("_open_url", mPriceTrendProductUrl);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void priceTrendView(boolean viewCache) {
    }

    @Override
    public void priceTrendView(int days) {
        mPriceTrendDataModel.requestPriceTrendData(mPriceTrendProductID, days);
    }


    @Override
    public void priceTrendData(boolean success, PriceTrendDataModel.CallbackType type, PriceTrendDataModel.Data data) {
        // Results that arrive after the fragment left its activity, or for a cancelled request, are
        // dropped without touching any view.
        if (!isAdded() || PriceTrendDataModel.CallbackType.NetworkCancelled == type) return;

        if(mLoadingView.getVisibility() == View.VISIBLE){
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.endAnimating();
        }

        if (success) {
            // The panel is shown before the emptiness check. A null result, or one with max and
            // min both 0, opens it without updating its chart.
            if (!mPriceTrendLayout.isShown()) {
                mPriceTrendLayout.show();
            }

            if (data == null || (data.max == 0 && data.min == 0)){
                return;
            }

            mPriceTrendLayout.updateData(data);
        } else {
            // Only these three failures get a toast. Any other failure type passes silently.
            switch (type) {
                case NoPriceTrendData:
                case NetworkNoConnection:
                case NetworkCannotConnect: {
                    GWDToast.make(getContext(), GWDToast.Type.Black, -1, type.msg()).show();
                }
                break;
                default:
                    break;
            }
        }
    }

    private void showPriceTrend(String productId, String productUrl, int marketId) {
        mPriceTrendProductID = productId;
        mPriceTrendProductUrl = productUrl;
        mPriceTrendProductMarketID = marketId;

        // The first request covers 30 days. The spinner shows only when the model reports no
        // cached answer; a cached answer gets no spinner.
        boolean isCache = mPriceTrendDataModel.requestPriceTrendData(productId, 30);

        if(!isCache){
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimating();
        }
    }

    private void onPriceTrendButtonClick(int position) {
        QWMarketProductNetwork.Product item = (QWMarketProductNetwork.Product)mModel.dataList().get(position);
        showPriceTrend(item.id, item.url, item.marketId);
    }

}
