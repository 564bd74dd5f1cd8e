/*
 * Shows one brand's detail page: a collapsing header with the brand's icon, name and optional
 * description, a horizontal strip of promotions, a row of related markets, and a tabbed pager with
 * one fragment per category. onCreate wires the views and adapters and reads the brand and
 * category id from the intent; only when a brand is present does observeViewModel subscribe to the
 * view model's LiveData streams and start the load. Each stream drives one part of the page:
 * categories rebuild the pager, category lists fill the market row, product lists fill the promo
 * strip, and category load errors switch the state page. The brand object is shared state:
 * updatePromos and updateMarkets write the loaded promos, benefits and markets into it, and the
 * same object is handed to BrandInfoActivity's builder by both "more" actions.
 */
package com.gallavan.app.brand.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavan.app.R;
import com.gallavan.app.common.pid.PidBuilder;
import com.gallavan.app.brand.adapter.BrandDetailPromosAdapter;
import com.gallavan.app.brand.model.BrandDetailViewModel;
import com.gallavan.app.databinding.ActivityBrandDetailBinding;
import com.gallavan.app.enty.Brand;
import com.gallavan.app.enty.Brand2;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.vm.AppConfigViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.ui.ListFloatActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.AppBarStateChangeListener;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.filterview.CategoryAdapter;
import com.gallavan.core.view.filterview.CategoryClickHelper;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Besides hosting the page, acts as the promo strip's click listener and as the tab layout's
 * callback that draws each category tab and reacts to taps on it.
 */
public class BrandDetailActivity extends ListFloatActivity implements BrandDetailPromosAdapter.OnPromoActionListener,
        TabCategoryLayout.CallBack {

    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_list)
    RecyclerView promosRV;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.market_more)
    TextView marketMore;
    @BindView(R.id.img_name)
    TextView tvMarketName;
    @BindView(R.id.img)
    ImageView ivMarketIcon;
    @BindView(R.id.markets)
    LinearLayout marketsLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.brand_desc_lab_right)
    TextView tvDesc;
    @BindView(R.id.tmp_info)
    StatePageView statePageView;

    @BindView(R.id.tv_pre_market_first)
    TextView tvPreMarketFirst;
    @BindView(R.id.tv_pre_market_second)
    TextView tvPreMarketSecond;
    @BindView(R.id.market_first)
    View firstMarketLayout;
    @BindView(R.id.market_second)
    View secondMarketLayout;
    /**
     * Shown only while the app bar is collapsed, as a backdrop behind the status bar, and hidden
     * in the expanded and idle states.
     */
    @BindView(R.id.status_bar)
    View scrollViewBg;
    @BindView(R.id.tmp_tab)
    TabCategoryLayout tabCategoryLayout;

    private BrandDetailPromosAdapter promosAdapter;
    private BrandPagerAdapter pagerAdapter;
    /**
     * Kept in a field so updatePromos can remove the current decoration before adding its
     * replacement; without the removal, spacing would accumulate on every product update.
     */
    private LinearSpacingItemDecoration promoDecoration;

    /**
     * Read from the "_brand" extra; when it is null nothing is loaded and only the empty header
     * layout is applied.
     */
    private Brand brand;
    private BrandDetailViewModel viewModel;
    /**
     * Read from the "_class_id" extra and passed both to the view model and to every category
     * fragment.
     */
    private String classId;

    /**
     * Assigned in onBindingInflated and used by updateMarkets to bind the sub-brand list, so it
     * must be set before product categories arrive.
     */
    private ActivityBrandDetailBinding binding;

    @OnClick(R.id.iv_back)
    void onClickBack() {
        finish();
    }

    /**
     * Opens the brand info screen in market mode with the current brand, which by then carries the
     * markets stored by updateMarkets.
     */
    @OnClick(R.id.market_more)
    void onClickMarketMore() {
        BrandInfoActivity.IntentBuilder builder = new BrandInfoActivity.IntentBuilder(this);
        builder.setState(BrandInfoActivity.PageType.MARKET);
        builder.setBrand(this.brand);
        builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Pushes the toolbar below the status bar and moves the icon down by the same amount plus
        // 61dp; e.g. with a 72px status bar and 61dp converting to 183px, the icon's top margin
        // becomes 255px.
        if (needMarginTop()) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getApplicationContext());
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            toolbar.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams linkLayoutParams = (ConstraintLayout.LayoutParams) ivMarketIcon.getLayoutParams();
            linkLayoutParams.topMargin = statusBarHeight + ScreenUtil.dp2px(this, 61f);
            ivMarketIcon.setLayoutParams(linkLayoutParams);
        }

        // Restyles the header by scroll state: collapsed gives a white toolbar, dark status-bar
        // text, a visible title and the dark back icon; expanded restores light status-bar text
        // and the light icon; idle (part-way) makes the toolbar transparent and hides the title.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case COLLAPSED:
                        ImmersionBar.with(BrandDetailActivity.this).statusBarDarkFont(true).init();
                        tvTitle.setVisibility(View.VISIBLE);
                        scrollViewBg.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundColor(Color.WHITE);
                        ivBack.setImageResource(R.mipmap.brand_back_dark);
                        break;
                    case EXPANDED:
                        ImmersionBar.with(BrandDetailActivity.this).statusBarDarkFont(false).init();
                        ivBack.setImageResource(R.mipmap.brand_back_light);
                        scrollViewBg.setVisibility(View.GONE);
                        break;

                    case IDLE:
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                        tvTitle.setVisibility(View.GONE);
                        ivBack.setImageResource(R.mipmap.brand_back_light);
                        scrollViewBg.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The tab row follows the pager's pages, while this activity, as callback, draws each tab
        // and handles taps.
        tabCategoryLayout.setupWithViewPager(viewPager);
        tabCategoryLayout.setCallBack(this);

        promosRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Same spacing values updatePromos uses for more than one promo, so the strip starts in
        // the multi-item style.
        promoDecoration =
                new LinearSpacingItemDecoration(ScreenUtil.dp2px(this, 5), 0, false, ScreenUtil.dp2px(this, 13));
        promosRV.addItemDecoration(promoDecoration);

        promosAdapter = new BrandDetailPromosAdapter();
        promosAdapter.setListener(this);
        promosRV.setAdapter(promosAdapter);

        pagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Keys match those written by IntentBuilder.putBrand and putClassId.
        brand = getIntent().getParcelableExtra("_brand");
        classId = getIntent().getStringExtra("_class_id");

        // Without a brand the header is laid out as if there were no description and no data is
        // requested.
        if (brand == null) {
            updateMarketHeader(null);
            return;
        }
        updateMarketHeader(brand.getDesc());
        observeViewModel();
    }

    /**
     * With an empty or null description the name is centred on the icon (top and bottom tied to
     * it) and the icon is anchored 17dp above the parent's bottom, hiding the description;
     * otherwise both bottom constraints are cleared so the description text can take the space
     * below. The edited params must be set back on the views for the change to take effect.
     */
    private void updateMarketHeader(String desc) {
        ConstraintLayout.LayoutParams layoutParamsIcon = (ConstraintLayout.LayoutParams) ivMarketIcon.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsName = (ConstraintLayout.LayoutParams) tvMarketName.getLayoutParams();
        layoutParamsName.topToTop = ivMarketIcon.getId();
        if (TextUtils.isEmpty(desc)) {
            layoutParamsName.bottomToBottom = ivMarketIcon.getId();
            layoutParamsIcon.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParamsIcon.bottomMargin = ScreenUtil.dp2px(this, 17f);
            tvDesc.setVisibility(View.GONE);
        } else {
            layoutParamsName.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParamsIcon.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
        ivMarketIcon.setLayoutParams(layoutParamsIcon);
        tvMarketName.setLayoutParams(layoutParamsName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_detail;
    }

    /**
     * Keeps the typed binding for later use by updateMarkets; the base class delivers it as a
     * generic ViewDataBinding.
     */
    @Override
    protected void onBindingInflated(ViewDataBinding binding) {
        super.onBindingInflated(binding);
        this.binding = (ActivityBrandDetailBinding) binding;
    }

    /**
     * Ids are given to the view model before any observer or load, and the page starts in the
     * loading state until categories or an error arrive.
     */
    private void observeViewModel() {
        if (brand == null) return;

        viewModel = ViewModelProviders.of(this).get(BrandDetailViewModel.class);
        viewModel.setCategoryId(this.classId);
        viewModel.setBrandId(brand.getId());
        tvMarketName.setText(brand.getName());
        tvTitle.setText(brand.getName());
        ImageUtil.shared().load(ivMarketIcon, brand.getIcon());

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.brand_empty_icon);
        statePageView.getEmptyPage().text1.setText("暂无品牌特卖商品~");
        statePageView.getEmptyPage().text2.setText(getString(R.string.brand_empty_hint));
        // Tapping the error page shows the loading state again and repeats the whole detail load.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                viewModel.loadBrandDetail();
            }
        });

        // Refreshes only the header description once the loaded brand arrives; a null value is
        // ignored.
        viewModel.getBrand().observe(this, new Observer<Brand>() {
            @Override
            public void onChanged(@Nullable Brand brand) {
                if (brand == null) return;
                String desc = brand.getDesc();
                updateMarketHeader(desc);
            }
        });

        // Hides the tab row when there are no categories. If none exist but the view model reports
        // more data, a single item with empty name and id gives one unfiltered page; otherwise the
        // pager is left empty. The offscreen limit equals the page count so every category
        // fragment stays alive (ViewPager raises a value below 1 to 1), and the state page is
        // hidden in every case.
        viewModel.getCategories().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> categories) {
                tabCategoryLayout.setVisibility(null == categories || categories.isEmpty() ? View.GONE : View.VISIBLE);
                tabCategoryLayout.updateCategories(categories);
                // without categories, still show a single unfiltered page
                if ((null == categories || categories.isEmpty()) && viewModel.hasMore()) {
                    categories = new ArrayList<>();
                    categories.add(new FilterItem("", ""));
                }
                pagerAdapter.setItems(categories);
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                statePageView.hide();
            }
        });

        // Fills the market row; a null value is ignored.
        viewModel.getCategoryLists().observe(this, new Observer<BrandDetailViewModel.DetailCategories>() {
            @Override
            public void onChanged(@Nullable BrandDetailViewModel.DetailCategories categories) {
                if (categories == null) return;
                updateMarkets(categories.tabs, categories.subTabs);
            }
        });

        // Fills the promo strip with products and recommended products; a null value is ignored.
        viewModel.getProductLists().observe(this, new Observer<BrandDetailViewModel.DetailProducts>() {
            @Override
            public void onChanged(@Nullable BrandDetailViewModel.DetailProducts products) {
                if (products == null) return;
                updatePromos(products.products, products.recommendProducts);
            }
        });
        // Reacts only to errors from the categories load. Network and other errors show the
        // network-error or empty page only when the view model reports no more data; verification
        // errors are passed to the app-wide verification LiveData instead of changing the page.
        viewModel.getLoadState().observe(this, new Observer<BrandDetailViewModel.DetailLoadError>() {
            @Override
            public void onChanged(@Nullable BrandDetailViewModel.DetailLoadError error) {
                if (error == null) return;
                if (error.source != BrandDetailViewModel.DetailLoadError.DetailLoadSource.Categories)
                    return;
                if (CollectionUtils.isNetError(error.error)) {
                    if (viewModel.hasMore()) return;
                    statePageView.show(StatePageView.State.neterr);
                } else if (CollectionUtils.isVerificationError(error.error)) {
                    // This cast relies on isVerificationError meaning the error is a VerificationException.
                    VerificationException captchaError = (VerificationException) error.error;
                    AppConfigViewModel.getInstance().getVerificationExceptionLiveData().setValue(captchaError);
                } else {
                    if (viewModel.hasMore()) return;
                    statePageView.show(StatePageView.State.empty);
                }
            }
        });
        // Started last so every observer above is registered before results are posted.
        viewModel.loadBrandDetail();
    }

    /**
     * Opens the brand info screen in promotions mode with the current brand, which carries the
     * promos and benefits stored by updatePromos.
     */
    @Override
    public void onMoreClick() {
        BrandInfoActivity.IntentBuilder builder = new BrandInfoActivity.IntentBuilder(this);
        builder.setState(BrandInfoActivity.PageType.PROMOS);
        builder.setBrand(this.brand);
        builder.build();
    }

    /**
     * Stores both lists on the brand, hides the strip when promos are null or empty and swaps the
     * decoration by count: more than one promo gets no padding and 5dp spacing, exactly one gets
     * 10dp horizontal padding and zero spacing. For an empty list the old decoration stays; the
     * adapter receives the list in every case, even null.
     */
    private void updatePromos(List<Promo> promos, List<Promo> benefits) {
        promosRV.setVisibility(null == promos || promos.isEmpty() ? View.GONE : View.VISIBLE);
        brand.setPromos(promos);
        brand.setBenefits(benefits);
        if (!(null == promos || promos.isEmpty())) {
            promosRV.removeItemDecoration(promoDecoration);
            if (promos.size() > 1) {
                promosRV.setPadding(0, 0, 0, 0);
                promoDecoration = new LinearSpacingItemDecoration(ScreenUtil.dp2px(this, 5), 0, false, ScreenUtil.dp2px(this, 13));
            } else {
                promosRV.setPadding(ScreenUtil.dp2px(this, 10), 0, ScreenUtil.dp2px(this, 10), 0);
                promoDecoration = new LinearSpacingItemDecoration(0, 0, false);
            }
            promosRV.addItemDecoration(promoDecoration);
        }
        promosAdapter.setPromos(promos);
    }

    /**
     * Stores all markets on the brand; the row shows only when sub-brands exist, and "more" only
     * when both lists are non-empty and there are fewer sub-brands than markets, e.g. 5 markets
     * and 2 sub-brands show it while 2 and 2 do not. Both fixed market slots are hidden here, and
     * fresh click listeners are attached on each update.
     */
    private void updateMarkets(List<Brand2> brands, List<Brand2> subBrands) {
        brand.setMarkets(brands);
        boolean hasSubBrands = !(null == subBrands || subBrands.isEmpty());
        boolean hasBrands = !(null == brands || brands.isEmpty());
        boolean hasMore = !(!hasBrands || !hasSubBrands) && subBrands.size() < brands.size();
        marketsLayout.setVisibility(hasSubBrands ? View.VISIBLE : View.GONE);
        marketMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        firstMarketLayout.setVisibility(View.GONE);
        secondMarketLayout.setVisibility(View.GONE);
        if (hasSubBrands) {
           binding.setBrands(subBrands);
           tvPreMarketFirst.setOnClickListener(new MarketClickListener(this));
           tvPreMarketSecond.setOnClickListener(new MarketClickListener(this));
        }
    }

    /**
     * Ignores promos without a URL. Builds a tracking id from the promo's site, records the event,
     * and routes through the position-aware parameters when a position is set, otherwise opens the
     * URL directly with that id.
     */
    @Override
    public void onPromoClick(Promo promo) {
        if (TextUtils.isEmpty(promo.getUrl())) return;
        String siteId = promo.getSiteId();
        String pid = PidBuilder.getInstance().build(PidBuilder.SourceType.BRAND, PidBuilder.ActionType.PROMO, siteId);

        Tracker.with(this).onEvent("2000008");
        if (!TextUtils.isEmpty(promo.getPosition())) {
            UrlRouterManager.Param param = new UrlRouterManager.Param()
                    .setSurl(promo.getUrl())
                    .setMarket(siteId)
                    .setPosition(promo.getPosition())
                    .setPid(pid);
            UrlRouterManager.getInstance().openUrlTransformIfNeed(this, param);
        } else {
            UrlRouterManager.getInstance().openUrl(this, promo.getUrl(), pid);
        }
    }

    /**
     * Selected tabs get bold text, the larger size and a visible selection background; the rest
     * use normal weight and the smaller size. The dimension is applied in pixels so the pixel size
     * from resources is not scaled again.
     */
    @Override
    public void bindView(CategoryAdapter.Holder holder, boolean selected, FilterItem item) {
        TextView textView = (TextView) holder.getView(R.id.title);
        textView.setText(item.name);
        textView.setTextColor(Color.parseColor("#3D4147"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(selected ? R.dimen.brand_tab_text_size_selected : R.dimen.brand_tab_text_size));
        textView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));

        View selectView = holder.getView(R.id.category_select_bg);
        selectView.setVisibility(selected ? View.VISIBLE: View.GONE);


    }

    /**
     * Tab selection, repeat taps and expansion are all delegated to CategoryClickHelper with this
     * activity as context.
     */
    @Override
    public void onClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabSelected(this, position, item);
    }

    @Override
    public void onRepeatClickItemCategory(int position, FilterItem item) {
        CategoryClickHelper.onTabUnselected(this, position, item);
    }

    @Override
    public void onExpand(boolean visible) {
        CategoryClickHelper.setTabLayoutVisible(this, visible);
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed while others
     * stay started. setItems rebuilds the whole fragment list from the categories, marks the first
     * item's fragment with true and notifies the pager; a null or empty list leaves zero pages.
     */
    private class BrandPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public BrandPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setItems(List<FilterItem> items) {
            fragments.clear();
            if (null != items && !items.isEmpty()) {
                for (FilterItem item : items) {
                    fragments.add(BrandDetailFragment.newInstance(item, brand.getId(), classId, items.indexOf(item) == 0));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Holds the activity weakly and does nothing once it is gone. Expects the clicked view's tag
     * to hold a Brand2 and ignores brands without a URL.
     */
    private class MarketClickListener implements View.OnClickListener {

        private WeakReference<BrandDetailActivity> activityRef;

        public MarketClickListener(BrandDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            if (activityRef.get() == null) return;
            Brand2 brand = (Brand2) v.getTag();
            String url = brand.getUrl();
            if (TextUtils.isEmpty(url)) return;

            Tracker.with(activityRef.get()).onEvent("2000007");

            String site = brand.getSiteId();
            // Built the same way as the promo id but with the market action type.
            String pid = PidBuilder.getInstance().build(PidBuilder.SourceType.BRAND, PidBuilder.ActionType.MARKET, site);

            // Same routing split as onPromoClick: the position-aware parameters when a position is
            // set, otherwise the URL is opened with the tracking id.
            if (!TextUtils.isEmpty(brand.getPosition())) {
                UrlRouterManager.Param param = new UrlRouterManager.Param()
                        .setSurl(url)
                        .setMarket(site)
                        .setPosition(brand.getPosition())
                        .setPid(pid);
                UrlRouterManager.getInstance().openUrlTransformIfNeed(activityRef.get(), param);
            } else {
                Uri uri = Uri.parse(url);
                String shopID = null;
                // take the shop id from the url's query parameters
                Set<String> keys = uri.getQueryParameterNames();
                if (keys != null && !keys.isEmpty()) {
                    for (String key : keys) {
                        if (key.equals("shop_id") || key.equals("shopId")) {
                            shopID = uri.getQueryParameter(key);
                        } else if (key.equals("seller_id") || key.equals("sellerId")) {
                            String sellerID = uri.getQueryParameter(key);
                        }
                    }
                }
                UrlRouterManager.getInstance().openUrl(activityRef.get(), url, pid);
            }
        }
    }

    /**
     * Writes the extras onCreate reads back, under the same "_brand" and "_class_id" keys; the
     * target screen comes from getActivityClass.
     */
    public static class IntentBuilder extends CommonBaseMVPActivity.BaseBuilder {

        public IntentBuilder(Context context) {
            super(context);
        }

        @Override
        protected Class<?> getActivityClass() {
            return BrandDetailActivity.class;
        }

        public IntentBuilder putBrand(Brand brand) {
            intent.putExtra("_brand", brand);
            return this;
        }

        public IntentBuilder putClassId(String classID) {
            intent.putExtra("_class_id", classID);
            return this;
        }
    }
 }
