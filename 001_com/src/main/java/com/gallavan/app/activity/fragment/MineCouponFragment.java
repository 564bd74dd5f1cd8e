package com.gallavan.app.activity.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.dalrarix.router.GoRouter;
import com.gallavan.core.router.RouterManager;
import com.gallavan.app.R;
import com.gallavan.app.activity.CouponDetailActivity;
import com.gallavan.core.ui.WebClientActivity;
import com.gallavan.app.adapter.FilterAdapter;
import com.gallavan.app.adapter.MineCouponAdapter;
import com.gallavan.app.model.FilterModel;
import com.gallavan.app.model.MineCouponModel;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.LinearSpacingItemDecoration;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;
import com.gallavan.app.common.widget.GWDAlertDialog;
import com.gallavan.app.view.widget.GWDToast;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the user's coupons with no filters. Tapping a coupon that has not expired opens a dialog
 * showing its code.
 */
public class MineCouponFragment extends FilterFragment {

    /**
     * Extra flag telling the opened screen that it was reached from this list.
     */
    public static final String FROM_MINE_COUPON = "_from_mine_coupon";

    /**
     * Non-null only while the coupon dialog is up. Every dialog button clears it.
     */
    private GWDAlertDialog mAlertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 适配器
        mAdapter = new MineCouponAdapter(getContext());

        // 加载数据
        mModel = new MineCouponModel(getContext());
        mModel.setCallback(this);
    }

    @Override
    protected void showEmptyTipViewIfNeed(FilterModel.CallbackType type) {
        if (type == FilterModel.CallbackType.NetworkSuccess && mModel.dataList().isEmpty()) {
            mEmptyTipView.showContent(R.mipmap.mine_coupon_empty, getString(R.string.empty_tip_mine_coupon), getString(R.string
            .empty_tip_mine_coupon_suggest), getString(R.string.to_see), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CLEAR_TOP returns to an existing HomeActivity by finishing the activities
                    // above it, instead of stacking a new one.
                    RouterManager.shared().startActivity(getContext(), GoRouter.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).withBoolean(MineCouponFragment.FROM_MINE_COUPON, true), null);
                }
            });
        }
        else {
            super.showEmptyTipViewIfNeed(type);
        }
    }

    /**
     * Returns true when back closed the dialog. Otherwise the host must handle back itself.
     */
    public boolean onBackPressed() {
        boolean backProcessed = false;

        if (mAlertDialog != null) {
            mAlertDialog.hide();
            mAlertDialog = null;
            backProcessed = true;
        }

        return backProcessed;
    }

    @Override
    protected void setupRootView(View rootView) {
        super.setupRootView(rootView);

        // 不需要初始化Filter View
        mFilterViewNeedLoaded = false;
        mFilterView.setVisibility(View.GONE);
        mRLLayout.setPadding(0,0,0,0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(GWDUI.dpToPx(getContext(),5), GWDUI.dpToPx(getContext(),5)));
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                if (viewType != FilterAdapter.ViewType.Item.ordinal()) return;

                final CouponNetwork.Coupon coupon = (CouponNetwork.Coupon) mModel.dataList().get(position);

                // Expired coupons get only a toast, never the dialog.
                if (coupon.overtime) {
                    GWDToast.make(getContext(), GWDToast.Type.Black, -1, getString(R.string.coupon_over_time))
                    .show();
                }
                else {
                    String message;
                    // The password line is added only when the password is non-empty. A null
                    // password would throw here.
                    if (coupon.password.isEmpty()) {
                        message = coupon.title + "\n\n券号：" + coupon.code;
                    }
                    else {
                        message = coupon.title + "\n\n券号：" + coupon.code + "\n密码：" + coupon.password;
                    }
                    mAlertDialog = new GWDAlertDialog.Builder(getContext()).setMessage(message).
                    setLeftBtnListener("优惠详情", getResources().getColor(R.color.titleText), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), CouponDetailActivity.class);
                            intent.putExtra("_coupon_item", coupon);
                            intent.putExtra(FROM_MINE_COUPON, true);
                            startActivity(intent);

                            // Cleared so a later back press does not try to hide this dialog
                            // again.
                            mAlertDialog = null;

                            MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_show_mine_coupon_detail));
                        }
                    }).setRightBtnListener("去商城使用", getResources().getColor(R.color.colorMain), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The code is copied before the market page opens, so it can be pasted
                            // there.
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("com.gallavan.app", coupon.code);
                            cm.setPrimaryClip(clip);

                            Intent intent = new Intent(getContext(), WebClientActivity.class);
                            intent.putExtra("_open_url", coupon.marketUrl);
                            startActivity(intent);

                            mAlertDialog = null;

                            MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_to_mine_coupon_market));
                        }
                    }).setCancalListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog = null;
                        }
                    }).show();

                    // Logged on every tap that opens the dialog, whichever button is pressed
                    // afterwards.
                    MobclickAgent.onEvent(getContext(), getString(R.string.umeng_event_click_mine_coupon_item));
                }
            }
        });

        loadData(true);
    }


}
