/*
 * Shows a two-tab helper, with a pager of two help images driven by a text tab indicator, and
 * three buttons. One button opens the manual-add screen and the other two open SyncWebActivity
 * with a URL taken from ConfigManager. initView sets the pager adapter first and then builds the
 * indicator. The indicator's tab count comes from tabTitles and the pager's page count comes from
 * helperImages, and both hold two entries. Each button starts its activity and then records a
 * tracking event.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.user.R;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SyncCarFragment extends CommonBaseMVPFragment {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    private HelperPagerAdapter pagerAdapter;

    /**
     * Tab labels in page order. The indicator's tab count is this array's length, so it must stay
     * the same length as the adapter's helperImages.
     */
    private String[] tabTitles = new String[]{"购物车/收藏夹添加", "手动添加商品"};

    /**
     * Must run after the views are bound and the pager has its adapter, because it binds the
     * indicator to mViewPager. Adjust mode spreads the tabs evenly across the indicator's width.
     */
    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int i) {
                // 标题选项卡
                final CommonPagerTitleView indicator = new CommonPagerTitleView(context);
                final GWDTextView _titleLabel = new GWDTextView(context);
                _titleLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                _titleLabel.setGravity(Gravity.CENTER);

                // 设置标题文字
                _titleLabel.setText(tabTitles[i]);
                // Starts at the smaller unselected size; onSelected enlarges it to the larger
                // dimension.
                _titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                // 标题作为选项卡内容
                indicator.setContentView(_titleLabel);

                // 选项卡上的标题添加切换事件
                indicator.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselected styling undoes every change onSelected makes: background,
                        // color, size and bold.
                        _titleLabel.setBackgroundColor(Color.parseColor("#F9EDEC"));
                        _titleLabel.setTextColor(Color.parseColor("#444444"));
                        _titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                        _titleLabel.getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        _titleLabel.setBackgroundColor(Color.WHITE);
                        _titleLabel.setTextColor(Color.parseColor("#FF463D"));
                        _titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                        _titleLabel.getPaint().setFakeBoldText(true);
                    }
                });
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(i);
                    }
                });

                return indicator;
            }

            // No indicator line is drawn; only the restyled titles mark the selected tab.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        // 绑定指示器与ViewPager
        mMagicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // and those events drive onSelected and onDeselected.
        ViewPagerHelper.bind(this.mMagicIndicator, this.mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_sync_car_fragment;
    }

    @OnClick(R.id.into_by_self)
    void onClickIntoBySelf() {
        // Starts AddFollowActivity with no extras, then tracks the click.
        Intent intent = new Intent(getActivity(), AddFollowActivity.class);
        startActivity(intent);

        Tracker.with(getActivity()).event("1000024");
    }
    // 进入购物车
    @OnClick(R.id.into_jd_car)
    void onIntoJDCar() {
        // The configured URL is passed to SyncWebActivity under the key "Url", which that screen
        // has to read under the same key.
        String url = ConfigManager.shared().getConfigUrlsOfJDShopCar();
        Intent intent = new Intent(getActivity(), SyncWebActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);

        //点击进入购物车1000023
        Tracker.with(getActivity()).event("1000023");
    }
    // 进入收藏夹
    @OnClick(R.id.into_jd_collect)
    void onIntoJDCollect() {
        // Same flow as onIntoJDCar, but with the other configured URL and its own tracking event.
        String url = ConfigManager.shared().getConfigUrlsOfJDFollow();
        Intent intent = new Intent(getActivity(), SyncWebActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);

        //点击进入收藏夹1000022
        Tracker.with(getActivity()).event("1000022");
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);

        // Set before setupMagicIndicator so the binding sees the adapter's two pages.
        this.pagerAdapter = new HelperPagerAdapter();
        this.mViewPager.setAdapter(this.pagerAdapter);
        this.setupMagicIndicator();
    }

    private final class HelperPagerAdapter extends PagerAdapter {
        /**
         * Drawable ids, one per page. The constructor replaces the empty initial array, so
         * getCount returns 2.
         */
        private int[] helperImages = new int[0];

        public HelperPagerAdapter() {
            helperImages = new int[]{R.drawable.user_sync_collect_or_car_helper, R.drawable.user_sync_by_self_helper};
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the exact view instantiateItem returned; isViewFromObject relies on that
            // view being the page's key object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.helperImages.length;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand. The position
            // indexes helperImages, so it must be below that array's length.
            View view = View.inflate(container.getContext(), R.layout.user_sync_helper_layout, null);
            ImageView helperImage = view.findViewById(R.id.image);
            helperImage.setImageResource(helperImages[position]);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
