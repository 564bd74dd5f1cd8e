/*
 * Shows products that match an image as a stacked list of an image header, a divider, a sort bar,
 * the product list and an empty-state block. onCreate reads the router parameter stored under
 * "ImageSame" and connects three SameImageProductViewModel LiveData streams to the adapters. It
 * then either fetches for a new image path or refreshes a cached one. Sort and filter choices set
 * keys on the view model and refresh it, and b forwards to loadMore. When a text is passed, a
 * ProductProvider lookup swaps in the product's image url and refreshes again.
 */
package com.gallavan.app.detail.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.R2;
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarSortAdapter;
import com.gallavan.app.detail.adapter.same.SameImageInfoAdapter;
import com.gallavan.app.detail.adapter.same.SameProductEmptyAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.vm.SameImageProductViewModel;
import com.gallavan.app.detail.widget.SortPopup;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.RouterParamFactory;
import com.gallavan.core.router.param.ImageSameDetailParam;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.PermissionHelper;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSameProductActivity extends GWDQWProductActivity implements SameImageInfoAdapter.ImageActionListener,
        DetailSimilarProductAdapter.ActionListener, com.scwang.smart.refresh.layout.c.e_2,
        DetailSimilarSortAdapter.SortListener, SameProductEmptyAdapter.EmptyActionListener {

    @BindView(R2.id.bottom)
    View bottom;

    private SameImageInfoAdapter imageInfoAdapter;
    private DetailSimilarProductAdapter productAdapter;
    private DetailSimilarSortAdapter sortAdapter;
    private SameProductEmptyAdapter emptyAdapter;
    private SameImageProductViewModel sameImageViewModel;

    private String imagePath;
    private String dpId;
    private String text;
    private String from;

    /**
     * Set the first time the matching tracking event fires, so each of the two events is sent at
     * most once per activity instance, and only when opened from "detail".
     */
    private boolean detailExposureSent;
    private boolean emptyExposureSent;

    private SortPopup filterPopup;
    /**
     * A sort popup choice posts a message with a 200 ms delay, and this handler then dismisses the
     * popup; onDestroy removes pending messages.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            filterPopup.dismiss();
        }
    };

    /**
     * The adapters are built here, before onAdaptersReady registers them, and this activity is set
     * as the listener for each adapter that has one.
     */
    public ImageSameProductActivity() {
        this.imageInfoAdapter = new SameImageInfoAdapter();
        this.imageInfoAdapter.setListener(this);

        this.productAdapter = new DetailSimilarProductAdapter(this);

        this.sortAdapter = new DetailSimilarSortAdapter();
        this.sortAdapter.setListener(this);
        this.sortAdapter.setSelectedTextColor(Color.parseColor("#FF463D"));
        this.sortAdapter.setSortIconColors(R.drawable.detail_up_select_icon, R.drawable.detail_down_select_icon);
        this.sortAdapter.setSelectedBackground(R.drawable.detail_market_product_sort_market_select_background);

        this.emptyAdapter = new SameProductEmptyAdapter();
        this.emptyAdapter.setListener(this);

    }

    /**
     * Comparing the literal against from keeps a null from safely false.
     */
    private boolean isDetailFrom() {
        return "detail".equals(from);
    }

    @Override
    public void onRetryClick() {
        if (sameImageViewModel != null) {
            sameImageViewModel.refresh();
        }
    }
    /**
     * Gives the adapter's current product list, or null when there is no adapter.
     */
    @Override
    protected List<QWProduct> addOverlay() {

        return productAdapter == null ? null : productAdapter.getProducts();
    }

    @Override
    @NonNull
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Besides the base behaviour, the app bar gets the same top margin; the cast requires the app
     * bar's layout params to be ConstraintLayout.LayoutParams.
     */
    @Override
    protected void applyTopMargin(int marginTop) {
        super.applyTopMargin(marginTop);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        layoutParams.topMargin = marginTop;
        appBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onChangeImage() {
        // The picture route opens only after the permission request reports success; a refusal
        // just shows a toast.
        PermissionHelper.getInstance().requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    ARouter router = ARouter.getInstance();
                    Postcard postcard = router.build("/image/picture/ui");
                    Router.getInstance().navigate(ImageSameProductActivity.this, postcard, null);
                    Tracker.with(ImageSameProductActivity.this).event("3100008");
                } else {
                    Toast.makeText(ImageSameProductActivity.this, "请开启读取SD卡权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 全面屏处理
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);

        // The parameter is read from the shared RouterParamFactory; a null value leaves imagePath,
        // dpId, text and from all null.
        Object obj = RouterParamFactory.getInstance().get("ImageSame");
        // Parsing must come before the view model calls below, which read imagePath and dpId.
        this.parseParams((ImageSameDetailParam) obj);

        this.showLoadingView();

        // 全面屏处理
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        if (isTranslucentStatusBar()) {
            applyTopMargin(ScreenUtil.getStatusBarHeight());
        }

        smartRefreshLayout.a((com.scwang.smart.refresh.layout.c.e_2) this);

        sameImageViewModel = ViewModelProviders.of(this).get(SameImageProductViewModel.class);
        sameImageViewModel.getListLiveData().observe(this, new Observer<SameImageProductViewModel.ListResult>() {
            @Override
            public void onChanged(@Nullable SameImageProductViewModel.ListResult listResult) {
                if (listResult == null) {
                    return;
                }
                // Each list result and each status result calls initOverMenu before updating the
                // adapters.
                initOverMenu();

                emptyAdapter.setHasData(false);
                smartRefreshLayout.h();
                smartRefreshLayout.c();

                List<QWProduct> addProducts = listResult.getProducts();
                // A refresh result replaces the whole list, while any other result is appended
                // after the current products.
                if (listResult.isRefresh()) {
                    if (isDetailFrom() && !detailExposureSent) {
                        detailExposureSent = true;
                        Tracker.with(ImageSameProductActivity.this).event("2500003");
                    }
                    productAdapter.setProducts(addProducts);
                } else {
                    productAdapter.addProducts(addProducts);
                }
            }

        });

        sameImageViewModel.getStatusLiveData().observe(this, new Observer<SameImageProductViewModel.StatusResult>() {
            @Override
            public void onChanged(@Nullable SameImageProductViewModel.StatusResult statusResult) {
                if (statusResult == null) {
                    return;
                }
                initOverMenu();

                smartRefreshLayout.c();
                // On this branch the product list is cleared and the empty adapter switches to the
                // empty page state.
                if (statusResult.isSuccess()) {

                    if (isDetailFrom() && !emptyExposureSent) {
                        emptyExposureSent = true;
                        Tracker.with(ImageSameProductActivity.this).event("2500004");
                    }

                    smartRefreshLayout.d();
                    productAdapter.setProducts(null);
                    emptyAdapter.setHasDataAndState(true, StatePageView.PageState.empty);

                } else {
                    if (!statusResult.isEnd()) {
                        smartRefreshLayout.d();
                    }
                }

            }
        });

        sameImageViewModel.getSortLiveData().observe(this, new Observer<SameImageProductViewModel.SortResult>() {
            @Override
            public void onChanged(@Nullable SameImageProductViewModel.SortResult sortResult) {
                sortAdapter.setSortData(new DetailSimilarSortAdapter.SortData(0, sortResult.getParentItem(), sortResult.getSelectedItem()));
            }
        });

        this.imageInfoAdapter.setImageInfo(new SameImageInfoAdapter.ImageInfo(imagePath));

        // An uncached path is set and fetched from scratch; a cached one instead gets dpId and the
        // url set and a refresh.
        if (!sameImageViewModel.isCached(imagePath)) {
            sameImageViewModel.setImagePath(imagePath);
            sameImageViewModel.fetch();
            this.smartRefreshLayout.e(false);
        } else {
            sameImageViewModel.setDpId(dpId);
            sameImageViewModel.setImageUrl(imagePath);
            sameImageViewModel.refresh();
        }

        // When the product lookup fails or returns no product, the image search already started
        // keeps running unchanged.
        if (text != null) { // 加载商品信息
            ProductProvider provider = new ProductProvider();
            provider.load(ImageSameProductActivity.class.getSimpleName(), null, text, new ProductProvider.ProductCallback() {
                @Override
                public void onResult(Product product, ProductProvider.ShortLink link, Exception exception) {
                    if (exception != null) {
                        return;
                    }
                    if (product == null) {
                        return;
                    }
                    bindProduct(product);
                    // The header and the view model both switch to the product's image url before
                    // the refresh, so results match the shown image.
                    imageInfoAdapter.setImageInfo(new SameImageInfoAdapter.ImageInfo(product.getImageUrl()));
                    sameImageViewModel.setImageUrl(product.getImageUrl());
                    sameImageViewModel.refresh();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        ProductProvider.release();
        if (handler != null) {
            // Passing null removes every pending message, so no delayed dismiss runs after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCropImage() {
        ARouter router = ARouter.getInstance();
        Postcard postcard = router.build("/image/picture/crop/ui");
        // The crop route receives the current imagePath, which may be null if no parameter was
        // passed.
        postcard.withString("imagePath", this.imagePath);
        Router.getInstance().navigate(ImageSameProductActivity.this, postcard, null);
        Tracker.with(this).event("3100007");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_image_same_product_layout;
    }

    @Override
    public void onItemClick(QWProduct product) {
        super.onItemClick(product);
        BuyManager.getInstance().showBuy(this, product);
    }

    /**
     * 解析参数
     */
    private void parseParams(ImageSameDetailParam obj) {
        // fromPage is set even when obj is null, because the sort and filter tracking always sends
        // it as the "page" value.
        this.fromPage = "图片找同款";
        if (obj != null) {
            this.imagePath = obj.imagePath;
            this.dpId = obj.dpId;
            this.text = obj.text;
            this.from = obj.from;
        }
    }

    @Override
    public void b(@NonNull com.scwang.smart.refresh.layout.a.f_2 refreshLayout) {
        sameImageViewModel.loadMore();
    }

    /**
     * The order of addAdapter calls is the top-to-bottom order on screen: header, divider, sort
     * bar, products, empty block.
     */
    @Override
    protected void onAdaptersReady(GWDDelegateAdapter delegateAdapter) {
        super.onAdaptersReady(delegateAdapter);

        delegateAdapter.addAdapter(imageInfoAdapter);
        delegateAdapter.addAdapter(new GWDDividerDelegateAdapter(getResources().getDimensionPixelSize(R.dimen.qb_px_7), getResources().getColor(R.color.act_background)));
        delegateAdapter.addAdapter(sortAdapter);
        delegateAdapter.addAdapter(productAdapter);
        delegateAdapter.addAdapter(emptyAdapter);
    }

    @Override
    public void onSimilarLoaded(int status, QWProduct product, Exception exception) {
        // A failed load is ignored; otherwise only that product's row is refreshed in place.
        if (exception != null) {
            return;
        }
        productAdapter.refreshItem(product);
    }


    @Override
    public boolean onPopToggle(FilterItem filterItem, View view, DetailSimilarSortAdapter detailSimilarSortAdapter) {
        int[] locations = new int[2];
        this.bottom.getLocationOnScreen(locations);
        int[] vLocations = new int[2];
        view.getLocationOnScreen(vLocations);
        // The offset is the distance from the clicked view down to the bottom view, less one
        // dimension and plus another. For example, bottom at y 1800, view at y 300, qb_px_45 of
        // 135 and qb_px_5 of 15 give 1800 - 300 - 135 + 15 = 1380.
        int offset = locations[1] - vLocations[1] - getResources().getDimensionPixelSize(R.dimen.qb_px_45) + getResources().getDimensionPixelSize(R.dimen.qb_px_5);

        // Any popup that is still open is dismissed before a new one replaces it, so only one is
        // shown at a time.
        if (this.filterPopup != null) {
            this.filterPopup.dismiss();
        }
        this.filterPopup = new SortPopup(this, offset);
        this.filterPopup.setListener(new SortPopup.SortPopupListener() {
            @Override
            public void onSelected(int index, FilterItem filterItem, int id) {
                // A choice records the scroll position and applies the filter through
                // onItemSelected, then queues the delayed dismiss via the handler.
                detailSimilarSortAdapter.setPendingScrollPosition(index);
                onItemSelected(id, filterItem);
                handler.sendEmptyMessageDelayed(0, 200);
            }

            @Override
            public void onBindView(int id, FilterItem filterItem, boolean selected, View convertView) {
                TextView text = convertView.findViewById(R.id.title);
                // Only the selected row gets a left drawable; the others have it cleared to null,
                // so reused rows carry no stale mark.
                text.setCompoundDrawablesWithIntrinsicBounds(selected ? text.getResources().getDrawable(R.drawable.detail_market_products_market_sort_drawable) : null, null, null, null);

            }
        });
        this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal, whether from a choice or otherwise, collapses the sort adapter.
                detailSimilarSortAdapter.collapse();
            }
        });
        // The popup is placed at x 0, just under the clicked view, using the view's screen top
        // plus its height.
        this.filterPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, vLocations[1] + view.getHeight());
        this.filterPopup.setData(detailSimilarSortAdapter.getSelectedFilter(), filterItem, detailSimilarSortAdapter.getSortIndex());
        return true;
    }

    @Override
    public void onSortSelected(int index, FilterItem item, String tab, int sortIndex) {
        showLoadingView();

        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("page", this.fromPage);

        // A null item clears the sort key, and the refresh then loads with the new key.
        this.sameImageViewModel.setSortKey(item == null ? null : item.key);
        this.sameImageViewModel.refresh();
        // A sortIndex of 0 or less uses the tab as it is; 1 appends "升序" and any larger value
        // appends "降序". Each is then joined to fromPage with an underscore.
        String currTab = sortIndex <= 0 ? tab : tab + (sortIndex == 1 ? "升序" : "降序");
        trackParams.put("tab", fromPage + "_" + currTab);

        Tracker.with(this).track("900028", trackParams);
    }

    @Override
    public void onItemSelected(int index, FilterItem item) {
        // The popup callback can reach this method, so a missing view model ends it before any
        // loading view is shown.
        if (this.sameImageViewModel == null) { return; }
        showLoadingView();
        this.sameImageViewModel.setFilterKey(item == null ? null : item.key);
        this.sameImageViewModel.refresh();

        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("page", this.fromPage);
        // A null item sends the event with only the "page" value and no "tab".
        if (item != null) { trackParams.put("tab", fromPage + "_" + item.name); }

        Tracker.with(this).track("900029", trackParams);
    }

}
