/*
 * Shows a two-step help screen: a row of tab titles built with MagicIndicator sits above a
 * ViewPager of help images, and the two stay in step in both directions. onCreate sets dark
 * status-bar text, puts ImagePagerAdapter on the pager, then initCommonAdapter builds the tab
 * navigator and binds it to that same pager. The tab count comes from mTitle and the page count
 * from helperRes, so both arrays must keep the same length and order for each tab to open its
 * matching image.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.user.databinding.UserActivityFollowHelperBinding;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.view.GWDTextView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FollowHelperActivity extends BaseActivity<UserActivityFollowHelperBinding> {

    private String[] mTitle = {"单个商品添加","批量商品添加"};

    @Override
    public UserActivityFollowHelperBinding createViewBinding() {
        return UserActivityFollowHelperBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        // Pushes the app bar down by the top height the base class passes in; the cast requires
        // appBar's layout params to be ConstraintLayout ones, otherwise a ClassCastException is
        // thrown.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = topHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        getViewBinding().viewPager.setAdapter(imagePagerAdapter);
        initCommonAdapter();
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Collect;
    }

    private void initCommonAdapter() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly over the navigator's full width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitle.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                GWDTextView textView = new GWDTextView(context);
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rootLayoutParams.leftMargin = 0;
                rootLayoutParams.rightMargin = 0;
                // Only the inner edges get a gap: tab 0 gets a right margin and every other tab a
                // left margin of the same qb_px_12 size, so two tabs end up separated by twice
                // that dimension while their outer edges stay flush.
                if (index == 0) {
                    rootLayoutParams.rightMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
                }else {
                    rootLayoutParams.leftMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
                }

                textView.setLayoutParams(rootLayoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setText(mTitle[index]);
                // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from
                // being scaled a second time as sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13));
                textView.setBackgroundResource(com.gallavan.app.user.R.drawable.user_follow_helper_tab_item_background);
                commonPagerTitleView.setContentView(textView, rootLayoutParams);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setSelected(true);
                        textView.setTextColor(Color.parseColor("#FF463D"));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setSelected(false);
                        textView.setTextColor(Color.parseColor("#444444"));
                    }

                    // The scroll-progress callbacks are left empty, so the color switches only
                    // when a tab is fully selected or deselected, not gradually during a swipe.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only moves the pager; the binding made below reports the page
                        // change back to the navigator, which then calls onSelected for this
                        // title.
                        getViewBinding().viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        getViewBinding().magicIndicator.setNavigator(commonNavigator);
        // Binds in both directions: pager swipes move the tab selection, and the navigator follows
        // the pager's scroll state.
        ViewPagerHelper.bind(getViewBinding().magicIndicator, getViewBinding().viewPager);
    }

    /**
     * 图片展示
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        private int[] helperRes = new int[0];

        public ImagePagerAdapter() {
            helperRes = new int[]{
                    com.gallavan.app.user.R.drawable.user_sync_by_self_helper,
                    com.gallavan.app.user.R.drawable.user_sync_collect_or_car_helper
            };
        }

        @Override
        public int getCount() {
            return helperRes.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflating with a null root leaves attaching to this method; addView below does that,
            // and the returned root view is the key that ViewPager later passes to
            // isViewFromObject and destroyItem.
            View rootView = View.inflate(container.getContext(), com.gallavan.app.user.R.layout.user_sync_helper_layout, null);

            ImageView imageView = rootView.findViewById(com.gallavan.app.user.R.id.image);
            imageView.setImageResource(helperRes[position]);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Each help image has its own width:height ratio, so the ImageView's height follows
            // its width; for example, at 638 px wide page 0 is 1736 px tall (638 × 868 / 319) and
            // page 1 is 1758 px tall (638 × 879 / 319).
            if (position == 0) {
                layoutParams.dimensionRatio = "319:868";
            }else {
                layoutParams.dimensionRatio = "319:879";
            }
            imageView.setLayoutParams(layoutParams);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }
}
