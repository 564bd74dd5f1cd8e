/*
 * Screen for promotions in the same category: it shows an optional promo line, a three-column row
 * of sort options and a paged, pull-to-refresh list of promo products. onCreate reads the promo
 * text and product ids from the intent extras, sets up the header and state page, and hands the
 * ids to SamePromoPresenter, which reports back through the DataListener callbacks. Sort taps
 * change the presenter's ordering, refresh and load-more ask for the first or next page, and
 * onProductsLoaded replaces the list for page 1 and appends for later pages. Tapping a product
 * opens its link through UrlRouterManager.
 */
package com.gallavan.app.products.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.app.common.util.click.ClickGuard;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.app.enty.Product;
import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.detail.adapter.PromoProductAdapter;
import com.gallavan.app.detail.adapter.SortAdapter;
import com.gallavan.app.products.contract.SamePromoContract.SamePromoDataSource;
import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.products.presenter.SamePromoPresenter;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.UrlRouterManager;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Map;

/**
 * 同类优惠
 */
public class SamePromoActivity extends CommonBaseMVPActivity implements PromoProductAdapter.OnPromoClickListener, SortAdapter.OnSortSelectedListener, SamePromoDataSource.DataListener, OnRefreshLoadMoreListener {

    @BindView(R.id.sort_recycler_view)
    RecyclerView mRVSort;
    @BindView(R.id.recycler_view)
    RecyclerView mRVProduct;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.promo_string)
    TextView mTVPromo;

    private SortAdapter sortAdapter;
    private SamePromoPresenter presenter;
    private PromoProductAdapter promoAdapter;
    /**
     * Key of the sort in use; set from the first option once options load, and compared in
     * onSortSelected to skip repeated taps.
     */
    private String sortKey;
    private String promoText;
    /**
     * Product ids from the _ids extra, passed to the presenter; null when the extra is absent.
     */
    private List<String> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are optional; without _promo_string the text stays null and the promo
            // line is hidden.
            if (bundle.containsKey("_promo_string")) {
                promoText = bundle.getString("_promo_string", "");
            }
            if (bundle.containsKey("_ids")) {
                ids = bundle.getStringArrayList("_ids");
            }
        }
        if (TextUtils.isEmpty(promoText)) {
            mTVPromo.setText(null);
            mTVPromo.setVisibility(View.GONE);
        } else {
            mTVPromo.setVisibility(View.VISIBLE);
            // Three leading spaces give the icon room: the span replaces the first one, and the
            // other two separate it from the text.
            promoText = "   " + promoText;
            SpannableString string = new SpannableString(promoText);
            IconImageSpan span = new IconImageSpan(getContext(), com.gallavan.app.detail.R.mipmap.detail_zdm_detail_recommend_icon);
            string.setSpan(span, 0, 1, 1);
            mTVPromo.setText(string);
        }

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // The app bar is pushed down by the status bar height; its params are cast to
        // LinearLayout's, so the bar must sit in a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAppBar.getLayoutParams();
        lp.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        mAppBar.setLayoutParams(lp);

        statePageView.show(StatePageView.State.loading);
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText(getString(R.string.same_promo_products_is_empty));
        // The error page retries, and it reloads the first page.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statePageView.show(StatePageView.State.loading);
                presenter.loadFirstPage();
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The presenter must exist before initViews, which uses it to load the sort options and
        // first page.
        presenter = new SamePromoPresenter();
        presenter.setIds(ids);
        addPresenter(presenter);
        initViews();
    }

    private void initViews() {
        sortAdapter = new SortAdapter(this);
        sortAdapter.setOnSortSelectedListener(this);
        // Sort options are laid out three per row.
        mRVSort.setLayoutManager(new GridLayoutManager(this, 3));
        mRVSort.setAdapter(sortAdapter);

        promoAdapter = new PromoProductAdapter();
        promoAdapter.setOnItemClickListener(this);
        mRVProduct.setLayoutManager(new LinearLayoutManager(this));
        // 7dp spacing between product rows.
        mRVProduct.addItemDecoration(new LinearSpacingItemDecoration(0, LayoutUtils.dpToPx(this, 7f), false));
        mRVProduct.setAdapter(promoAdapter);

        // 加载筛选数据
        presenter.loadSortOptions();
        // 加载商品数据
        presenter.loadFirstPage();
    }


    @Override
    public void onSortOptionsLoaded(List<SortItem> options) {
        sortAdapter.setItems(options);
        sortAdapter.selectItem(0);
        sortKey = options.get(0).getKey();
    }

    @Override
    public void onProductsLoaded(List<PromoProduct> data, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        Integer page = (Integer) params.get("page");
        ApiException e = (ApiException) params.get("error");

        // Refresh and load-more indicators stop at once, and the no-more-data flag is reset so it
        // is set again only when an error arrives while products are shown.
        mRefreshLayout.resetNoMoreData();
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);

        // On error with products shown, a network error is dropped silently and any other error
        // marks the list as having no more data; with no products, the network error or empty page
        // shows instead.
        if (e != null) {
            switch (e.getState()) {
                case UNCONNECTION: {
                    if (promoAdapter.hasProducts()) {
                        return;
                    }
                    statePageView.show(StatePageView.State.neterr);
                    break;
                }
                default: {
                    if (promoAdapter.hasProducts()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    statePageView.show(StatePageView.State.empty);
                    break;
                }
            }
            return;
        }

        // Success shows the list again, since sort changes hide it, then replaces it for page 1 or
        // appends for later pages.
        mRVProduct.setVisibility(View.VISIBLE);
        statePageView.hide();
        if (page == 1) {
            promoAdapter.setProducts(data);
        } else {
            promoAdapter.appendProducts(data);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onSortSelected(SortItem option) {
        String key = option.getKey();
        switch (key) {
            case "": {
                if (sortKey.equals("")) {
                    return;
                }
                sortKey = "";
                mRVProduct.scrollToPosition(0);
                mRVProduct.setVisibility(View.GONE);
                statePageView.show(StatePageView.State.loading);
                presenter.sortByDefault();
                break;
            }
            case "sales": {
                if (sortKey.equals("sales")) {
                    return;
                }
                sortKey = "sales";
                mRVProduct.scrollToPosition(0);
                mRVProduct.setVisibility(View.GONE);
                statePageView.show(StatePageView.State.loading);
                presenter.sortBySales();
                break;
            }
            case "price": {
                sortKey = "price";
                mRVProduct.scrollToPosition(0);
                mRVProduct.setVisibility(View.GONE);
                statePageView.show(StatePageView.State.loading);
                presenter.sortByPrice();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPromoClick(Product product) {

        // Repeat taps on the same product are dropped, and ids without a hyphen do nothing.
        if (ClickGuard.isDuplicateClick(product.getId())) {
            return;
        }

        if(!product.getId().contains("-")){
            return;
        }

        // When the URL's host contains compare.example the union URL opens instead; a URL with no
        // host keeps the original.
        String originURL = product.getUrl();
        String host = Uri.parse(originURL).getHost();
        if(host != null && host.contains("compare.example")){
            originURL = product.getUnionUrl();
        }
        UrlRouterManager.getInstance().openUrl(this, originURL);
    }

    @OnClick
    void onClickBack(View sender) {
        // Fast repeat taps on the back view, checked by its id, are ignored before going back.
        if (ClickGuard.isFastClick(sender.getId())) return;
        onBackPressed();
    }

    protected int getLayoutId() {
        return R.layout.activity_same_promo;
    }


    /**
     * Image span that centers its icon vertically within the text line.
     */
    private class IconImageSpan extends ImageSpan {

        public IconImageSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        /**
         * Sets the line metrics so ascent to descent spans the drawable height, offset by a
         * quarter of the font height: font height 40 and drawable height 30 give centerY 10, top 5
         * and bottom 25, so ascent -25 and descent 5. The width returned is the right edge of the
         * drawable bounds.
         */
        @Override public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = p.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = fontHeight / 4;
                int top = drHeight / 2 - centerY;
                int bottom = drHeight / 2 + centerY;

                fm.ascent = -bottom;
                fm.top    = -bottom;
                fm.bottom = top;
                fm.descent= top;
            }
            return rect.right;
        }

        @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // save and restore keep the translate from affecting later drawing on the canvas.
            canvas.save();
            // 图标在行内垂直居中
            int transY = ((bottom - top) - rect.bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

    }
}
