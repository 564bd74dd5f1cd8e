package com.gallavan.app.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.activity.MineCollectionActivity;
import com.gallavan.app.activity.SetPriceDownActivity;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.MineCollectionAdapter;
import com.gallavan.app.model.CollectModel;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.MineCollectionModel;
import com.gallavan.app.model.manager.CacheManager;
import com.gallavan.app.network.MineCollectionNetwork;
import com.gallavan.app.tool.AliSDKHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.view.widget.GWDToast;
import com.gallavan.app.view.widget.filterview.FilterContentView;
import com.gallavan.app.view.widget.filterview.FilterHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Lists the user's collected products. It has a filter header, an edit mode for multi-select
 * deletion, and per-item price-down alerts.
 */
public class MineCollectionFragment extends FilterFragment implements CollectModel.Callback {
    /**
     * Request code used when opening SetPriceDownActivity.
     */
    public static final int REQUEST_CODE = 10010;

    private MineCollectionActivity.EditMode mEditMode = MineCollectionActivity.EditMode.Default;
    private Callback mMineCollectionFragmentCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 适配器
        mAdapter = new MineCollectionAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must be the Integer row position. A null tag fails on
                // unboxing.
                int position = (int) v.getTag();
                MineCollectionNetwork.Product product = (MineCollectionNetwork.Product) mModel.dataList().get(position);
                // A price of zero or below means no alert can be set, so only a toast is shown.
                if (product.price <= 0) {
                    GWDToast.make(getContext(), GWDToast.Type.Black, -1, getString(R.string.no_sale_notify_setted))
                    .show();
                }
                else {
                    Intent intent = new Intent(getContext(), SetPriceDownActivity.class);
                    intent.putExtra("_product_position", position);
                    intent.putExtra("_product_id", product.id);
                    intent.putExtra("_product_price", product.price);
                    intent.putExtra("_product_notify_price", product.notifyPrice);
                    intent.putExtra("_product_price_currency", product.currency);
                    startActivityForResult(intent, REQUEST_CODE);

                    MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_set_price_down_btn_click));
                }
            }
        });

        // Only the presence of the key matters; its value is ignored.
        boolean setPriceDown = false;
        // 接收必要数据
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("_set_price_down")) {
            setPriceDown = true;
        }

        // 数据处理
        mModel = new MineCollectionModel(getContext(),setPriceDown);
        mModel.setCallback(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode. RESULT_CODE with extras means the alert
        // was saved.
        if (resultCode == SetPriceDownActivity.RESULT_CODE && data != null) {
            GWDToast.make(getContext(), GWDToast.Type.Black, -1, getString(R.string.set_price_down_success)).show();
            Bundle bundle = data.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                int position = bundle.getInt("_product_position", -1);
                // The position is checked against the adapter so a list reloaded in the meantime
                // cannot be indexed out of range. A missing price defaults to 0.
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    double setPriceDown = bundle.getDouble("_product_set_price", 0.0f);
                    ((MineCollectionAdapter) mAdapter).updateItem(position, setPriceDown);
                }
            }
        }
    }

    @Override
    public void uncollectDidDone(boolean success, CollectModel.CallbackType type, Map<String, Object> info) {
        // Loading ends and the toast shows on both success and failure.
        setLoading(false, true, false);

        GWDToast.make(getContext(), GWDToast.Type.Black, -1, type.msg()).show();

        if (success) {
            if (mMineCollectionFragmentCallback != null) {
                mMineCollectionFragmentCallback.onDeleteActionDone();
            }
            // The list reloads from the model. Then the local collected-product cache drops each
            // removed id.
            loadData(false);
            // 更新收藏产品列表
            if (info != null && info.containsKey("UNCOLLECTED_IDS")) {
                // This is an unchecked cast: the value under UNCOLLECTED_IDS must be a List of
                // String ids.
                List<String> idList = (List<String>) info.get("UNCOLLECTED_IDS");
                for (String productId : idList) {
                    CacheManager.sharedUserManager(getContext()).removeProductCollected(productId);
                }
            }
        }
    }

    @Override
    public void collectDidDone(boolean success, CollectModel.CallbackType type, Map<String, Object> userInfo) {

    }

    @Override
    public void collectCheckDidDone(boolean collected, CollectModel.CallbackType type, Map<String, Object> userInfo) {

    }

    public void onDeleteBtnClick() {
        List<String> idList = ((MineCollectionAdapter) mAdapter).selectedList();
        // A null or empty selection does nothing and never enters the loading state.
        if (idList != null && !idList.isEmpty()) {
            setLoading(true, true, false);
            MineCollectionModel model = (MineCollectionModel) mModel;
            // This fragment is passed as the callback, so the result arrives in uncollectDidDone.
            model.deleteCollection(idList, this);
        }
    }

    public void onAllSelectBtnClick() {
        ((MineCollectionAdapter) mAdapter).selectAll();
        if (mMineCollectionFragmentCallback != null) {
            mMineCollectionFragmentCallback.onAdapterSelectedChanged(((MineCollectionAdapter) mAdapter).hasSelected());
        }
    }

    public void setEditMode() {
        mEditMode = MineCollectionActivity.EditMode.Editing;

        if (mFilterView.isContentViewShow()) {
            mFilterView.hideContentViewIfNeed();
        }

        // Padding is 0 while the header is hidden. setDefaultMode restores 44dp for it.
        mFilterView.setVisibility(View.GONE);
        mRLLayout.setPadding(0,0,0,0);
        ((MineCollectionAdapter) mAdapter).setEditing(true);

        mRLLayout.setEnable(false);
    }

    public void setDefaultMode() {
        mEditMode = MineCollectionActivity.EditMode.Default;

        // This always shows the filter view again, even after the empty tip hid it.
        mFilterView.setVisibility(View.VISIBLE);
        mRLLayout.setPadding(0,GWDUI.dpToPx(getContext(),44),0,0);
        ((MineCollectionAdapter) mAdapter).setEditing(false);

        mRLLayout.setEnable(true);
    }

    public boolean loadingNow() {
        return mLoading;
    }

    public boolean dataEmpty() {
        return mModel.dataList().isEmpty();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements Callback is notified. Otherwise the field stays null and
        // every call site checks for that.
        if (context instanceof Callback) {
            mMineCollectionFragmentCallback = (Callback) context;
        }
    }

    @Override
    protected void showEmptyTipViewIfNeed(FilterModel.CallbackType type) {
        // Checks run in order: price-down, then not-on-sale, then filtered. The filter view is
        // hidden only when no filter is selected.
        if (type == FilterModel.CallbackType.NetworkSuccess && mModel.dataList().isEmpty()) {
            MineCollectionModel model = (MineCollectionModel) mModel;
            if (model.isPriceDown()) {
                mEmptyTipView.showContent(R.mipmap.mine_collection_no_pricedown, getString(R.string.mine_collection_price_down_empty_tip));
            } else if (model.isNotSale()) {
                mEmptyTipView.showContent(R.mipmap.mine_collection_empty, getString(R.string.mine_collection_no_sale_empty_tip));
            } else if (model.isFilterSelected()) {
                mEmptyTipView.showContent(R.mipmap.mine_collection_empty, getString(R.string.mine_collection_empty_tip));
            } else {
                mEmptyTipView.showContent(R.mipmap.mine_collection_empty, getString(R.string.mine_collection_empty_tip));
                mFilterView.setVisibility(View.GONE);
            }
        } else {
            super.showEmptyTipViewIfNeed(type);
        }
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        mFilterView.setCallback(this);
        mFilterView.setDataSource(this);

        mFilterView.setupFilterHeader(mModel.filterHeaderList(), FilterHeaderView.Type.Cancellable, false);
        mFilterView.addContentView(FilterContentView.Type.Collection(1, false), 0);
        mFilterView.addContentView(FilterContentView.Type.Collection(5, false), 1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(),5), GWDUI.dpToPx(getContext(),5)));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                if (viewType != FilterAdapter.ViewType.Item.ordinal()) return;

                // While editing, taps toggle selection. They are ignored while mLoading is set, so
                // the selection cannot change during a delete or load.
                if (mEditMode == MineCollectionActivity.EditMode.Editing) {
                    if (!mLoading) {
                        ((MineCollectionAdapter) mAdapter).toggleSelected(position);
                        if (mMineCollectionFragmentCallback != null) {
                            mMineCollectionFragmentCallback.onAdapterSelectedChanged(((MineCollectionAdapter) mAdapter).hasSelected());
                        }
                    }
                } else {
                    TextView priceDownBtn = (TextView) view.findViewById(R.id.price_down_btn);
                    boolean eventInPriceTrendBtn = false;
                    boolean xCondition = false;
                    boolean yCondition = false;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Converts the touch point to item-local coordinates for testing against
                    // price_down_btn. Its bounds are relative to its parent, so this holds only
                    // while it is a direct child of the item root.
                    x = x - view.getLeft();
                    y = y - view.getTop();

                    if (x >= priceDownBtn.getLeft() && x <= priceDownBtn.getRight()) {
                        xCondition = true;
                    }

                    if (y >= priceDownBtn.getTop() && y <= priceDownBtn.getBottom()) {
                        yCondition = true;
                    }

                    eventInPriceTrendBtn = xCondition && yCondition;

                    // Taps on the price-down button are not handled here, so they do not also open
                    // the product.
                    if (!eventInPriceTrendBtn) {
                        MineCollectionNetwork.Product product = (MineCollectionNetwork.Product) mModel.dataList().get(position);
                        // Market IDs 83 and 123 go through AliSDKHelper. Other markets open their
                        // url in WebClientActivity and log the analytics event.
                        if (83 == product.marketId || 123 == product.marketId) {
                            // 如果是淘宝或者天猫，跳转到淘宝
                            AliSDKHelper.showTaobaoItem(getActivity(), product.id, "YOUR_TAOBAO_PID_COLLECTION");
                        }
                        else {
                            Intent intent = new Intent(getContext(), WebClientActivity.class);
                            intent.putExtra("_open_url", product.url);
                            startActivity(intent);

                            MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_show_collection_product));
                        }
                    }
                }
            }
        });

        loadData(true);
    }


    /**
     * The host activity implements this to follow deletion results and selection state.
     */
    public interface Callback {
        void onDeleteActionDone();

        void onAdapterSelectedChanged(boolean selected);
    }
}
