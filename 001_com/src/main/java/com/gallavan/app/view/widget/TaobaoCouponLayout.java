/*
 * Lists coupons in a two-column grid under a title and a subtitle, four at a time, with a "look
 * more" row that reveals the next four on each tap. The views are built on the first
 * setTaobaoCoupons call. Later calls clear the grid, return to page one and hide the more row
 * before drawing again. Coupon views are placed inside one RelativeLayout by top margin and right
 * alignment. Each coupon's click comes back through onClick and is passed to the Callback with its
 * url.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.model.TaobaoCouponModel;
import com.gallavan.app.tool.GWDUI;

import java.util.List;

/**
 * 淘宝券
 */

public class TaobaoCouponLayout extends RelativeLayout implements TaobaoCouponView.OnCouponClickListener {

    public interface Callback {
        void onTaobaoCouponClick(String url);
    }
    private Callback mCallback;

    private RelativeLayout mCouponContainer;
    private LinearLayout mLoadMoreBtn;
    /**
     * Coupons per page, which makes two rows of two.
     */
    private final int mPageSize = 4;
    /**
     * Number of pages currently shown; it starts at 1 and each tap on the more row adds one.
     */
    private int mShowPage = 1;
    private List<TaobaoCouponModel.Coupon> mCoupons;

    /**
     * Size set for the whole grid: the coupon view config, the container width in dp and its left
     * and right padding in dp. With Default, 343 - 2*3 = 337dp holds two 163dp coupons with an
     * 11dp gap. With Small, 288dp holds two 142dp coupons with a 4dp gap.
     */
    private enum UIConfig {
        Default(TaobaoCouponView.UIConfig.Default, 343, 3),
        Small(TaobaoCouponView.UIConfig.Small, 288, 0);

        public TaobaoCouponView.UIConfig tbCouponUIConfig;
        public int width;
        public int hMargin;
        UIConfig(TaobaoCouponView.UIConfig config, int w, int m) {
            tbCouponUIConfig = config;
            width = w;
            hMargin = m;
        }
    };
    private UIConfig mUIConfig = UIConfig.Default;

    public TaobaoCouponLayout(Context context) {
        super(context);
    }

    /**
     * Each TaobaoCouponView added here calls this; the url is forwarded only when a callback is
     * set.
     */
    @Override
    public void onClick(String url) {
        if (mCallback != null) {
            mCallback.onTaobaoCouponClick(url);
        }
    }

    /**
     * The list is stored as given and its size() is read at once, so a non-null list is expected
     * here.
     */
    public void setTaobaoCoupons(List<TaobaoCouponModel.Coupon> coupons) {
        if (mCouponContainer == null) {
            init();
        } else {
            // Resets the grid to page one; updateCouponLayout shows the more row again if the new
            // list needs it.
            mCouponContainer.removeAllViewsInLayout();
            mShowPage = 1;
            mLoadMoreBtn.setVisibility(View.GONE);
        }
        mCoupons = coupons;
        updateCouponLayout(0, 0);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Adds coupon views from index start up to the end of the shown pages, or the end of the list
     * if that comes first. Even indexes go left and odd ones go right at the same topMargin, in
     * pixels. After each odd index the margin grows by one row, which is the coupon height plus
     * 8dp. With 10 coupons on page 1, only indexes 0 to 3 are drawn and the more row is shown.
     */
    private void updateCouponLayout(int topMargin, int start) {
        int showCount = mCoupons.size();
        int maxShowCount = mShowPage * mPageSize;
        // This only ever shows the more row; the reset in setTaobaoCoupons and the click handler
        // hide it.
        if (showCount > maxShowCount) {
            showCount = maxShowCount;
            mLoadMoreBtn.setVisibility(View.VISIBLE);
        }

        for (int i = start; i < showCount; i++) {
            TaobaoCouponModel.Coupon coupon = mCoupons.get(i);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp.topMargin = topMargin;
            if (i % 2 != 0) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                // 更新topMargin
                topMargin += GWDUI.dpToPx(getContext(), mUIConfig.tbCouponUIConfig.height + 8);
            }
            TaobaoCouponView taobaoCouponView = new TaobaoCouponView(getContext(), lp, coupon, mUIConfig.tbCouponUIConfig);
            taobaoCouponView.setClickListener(this);
            mCouponContainer.addView(taobaoCouponView);
        }
    }

    private void init() {
        // Below a 375dp screen width the Small config is chosen. init runs only once, so the
        // choice then stays.
        if (GWDUI.screenWidth(getContext()) < GWDUI.dpToPx(getContext(), 375)) {
            mUIConfig = UIConfig.Small;
        }

        View topLine = new View(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
        );
        topLine.setLayoutParams(lp);
        topLine.setBackgroundColor(Color.parseColor("#EDEDED"));
        addView(topLine);

        TextView titleTV = new TextView(getContext());
        titleTV.setId(R.id.taobao_coupon_layout_title);
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.topMargin = GWDUI.dpToPx(getContext(), 12);
        titleTV.setLayoutParams(lp);
        titleTV.setTextSize(16);
        titleTV.setTextColor(Color.parseColor("#5A5A5A"));
        titleTV.setText(R.string.promotion_info);
        addView(titleTV);

        TextView subTitleTV = new TextView(getContext());
        subTitleTV.setId(R.id.taobao_coupon_layout_subtitle);
        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.BELOW, titleTV.getId());
        lp.topMargin = GWDUI.dpToPx(getContext(), 10);
        subTitleTV.setLayoutParams(lp);
        subTitleTV.setTextSize(12);
        subTitleTV.setTextColor(Color.parseColor("#969696"));
        subTitleTV.setText(R.string.taobao_coupon_layout_subtitle);
        addView(subTitleTV);

        RelativeLayout couponContainer = new RelativeLayout(getContext());
        // The id lets the more row be placed below this container.
        couponContainer.setId(R.id.taobao_coupon_layout_container);
        lp = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), mUIConfig.width), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.BELOW, subTitleTV.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        lp.topMargin = GWDUI.dpToPx(getContext(), 5);
        couponContainer.setLayoutParams(lp);
        couponContainer.setBackgroundColor(Color.parseColor("#FCFCFC"));
        couponContainer.setPadding(GWDUI.dpToPx(getContext(), mUIConfig.hMargin), GWDUI.dpToPx(getContext(), 5), GWDUI.dpToPx(getContext(), mUIConfig.hMargin), GWDUI.dpToPx(getContext(), 15));
        addView(couponContainer);
        mCouponContainer = couponContainer;

        LinearLayout moreTV = new LinearLayout(getContext());
        // Hidden until updateCouponLayout finds more coupons than the shown pages hold.
        moreTV.setVisibility(View.GONE);
        moreTV.setOrientation(LinearLayout.HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), mUIConfig.width), GWDUI.dpToPx(getContext(), 30)
        );
        lp.addRule(RelativeLayout.BELOW, couponContainer.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        moreTV.setLayoutParams(lp);
        moreTV.setBackgroundColor(Color.parseColor("#FCFCFC"));
        moreTV.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(moreTV);
        mLoadMoreBtn = moreTV;

        LinearLayout btnLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btnLayout.setLayoutParams(llp);
        moreTV.addView(btnLayout);

        TextView btnText = new TextView(getContext());
        llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        btnText.setLayoutParams(llp);
        btnText.setGravity(Gravity.CENTER);
        btnText.setTextSize(14);
        btnText.setTextColor(Color.parseColor("#818194"));
        btnText.setText(R.string.look_more);
        btnLayout.addView(btnText);

        ImageView btnImage = new ImageView(getContext());
        llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        llp.leftMargin = GWDUI.dpToPx(getContext(), 4);
        btnImage.setLayoutParams(llp);
        btnImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btnImage.setImageResource(R.mipmap.icon_taobao_coupon_layout_loadmore);
        btnLayout.addView(btnImage);

        moreTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace with 10 coupons in Default. The first tap makes page 2; since 8 < 10 the
                // row stays, and indexes 4 to 7 are drawn from 2*77dp*1 = 154dp. The second tap
                // makes page 3; since 12 >= 10 the row hides, and indexes 8 and 9 are drawn from
                // 308dp.
                mShowPage = mShowPage + 1;

                int count = 0;
                if (mCoupons != null) {
                    count = mCoupons.size();
                }

                if (mShowPage * mPageSize >= count) {
                    mLoadMoreBtn.setVisibility(View.GONE);
                }

                // Each earlier page used two rows, so the new page starts two row heights per
                // earlier page down. This matches the margin updateCouponLayout reached at the end
                // of the previous page.
                int topMargin = 2 * GWDUI.dpToPx(getContext(), mUIConfig.tbCouponUIConfig.height + 8) * (mShowPage - 1);
                updateCouponLayout(topMargin, (mShowPage - 1) * mPageSize);
            }
        });
    }
}
