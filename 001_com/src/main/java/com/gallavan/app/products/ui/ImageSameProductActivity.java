/*
 * Screen that lists products of the same style found for one product and its image. IntentBuilder
 * stores the image path and product id as extras; onCreate reads them, binds the views and starts
 * ImageSameProductPresenter, whose results come back as EventBus events checked against their
 * sender. A VirtualLayoutManager with a DelegateAdapter shows a grey divider followed by the
 * product list, and a StatePageView covers the loading, error and empty states. Coupon updates for
 * single products refresh their rows, and tapping a product opens its URL detail page through
 * RouterManager.
 */
package com.gallavan.app.products.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.ProductListAdapter;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.products.model.ImageSameProductPresenter;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.DividerDelegateAdapter;
import com.gallavan.core.view.StatePageView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageSameProductActivity extends CommonBaseMVPActivity implements ProductListAdapter.ProductClickListener {

    /**
     * The keys written here, _image_path and _dp_id, must match the ones onCreate reads.
     */
    public static class IntentBuilder extends CommonBaseMVPActivity.BaseBuilder {

        public IntentBuilder(Context context) {
            super(context);
        }

        public IntentBuilder setImagePath(String imagePath){
            intent.putExtra("_image_path", imagePath);
            return this;
        }

        public IntentBuilder setDpId(String dpId){
            intent.putExtra("_dp_id", dpId);
            return this;
        }

        @Override
        protected Class<?> getActivityClass() {
            return ImageSameProductActivity.class;
        }
    }

    @BindView(R.id.app_bar)
    RelativeLayout appBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    private ProductListAdapter productAdapter;

    private String imagePath;
    private String dpId;
    private ImageSameProductPresenter presenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        imagePath = getIntent().getStringExtra("_image_path");
        dpId = getIntent().getStringExtra("_dp_id");

        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // The app bar is pushed down by the status bar height; its params are cast to
        // ConstraintLayout's, so the bar must sit in a ConstraintLayout.
        if (needMarginTop()) {
            int statusBarHeight = LayoutUtils.statusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
            appBar.setLayoutParams(lp);
        }

        initRecyclerView();
        loadProducts();
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // The presenter's answers and the products' coupon changes come on the event bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in registerEventBus; unregistering before super stops
        // events reaching a screen being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // A 7dp divider in #F2F2F2, added before the product adapter so it comes first in the
        // list.
        delegateAdapter.addAdapter(new DividerDelegateAdapter(LayoutUtils.dpToPx(this, 7f), Color.parseColor("#F2F2F2")));

        productAdapter = new ProductListAdapter();
        productAdapter.setListener(this);
        delegateAdapter.addAdapter(productAdapter);

        statePageView.show(StatePageView.State.loading);
        // The empty page's icon and text are set now and shown later by showError.
        statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().text1.setText("暂未根据图片找到同款");

        // Retry reuses the presenter assigned in loadProducts, which runs right after this setup.
        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statePageView.show(StatePageView.State.loading);
                presenter.load();
            }
        });

    }

    private void loadProducts() {
        // A new presenter is made on each call, and events from any older instance are dropped by
        // the sender check in onDataChanged.
        presenter = new ImageSameProductPresenter();
        presenter.setDpId(dpId);
        presenter.setImagePath(imagePath);
        presenter.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(ImageSameProductPresenter.Event event){

        if(event == null){
            return;
        }

        if(event.sender != presenter){
            return;
        }

        Map<String, Object> data = event.data;

        if("_msg_products_did_changed".equals(event.what)){
            showProducts();
        }else if("_msg_error_did_changed".equals(event.what)){
            showError((ApiException)data.get("e"));
        }
    }

    /**
     * Hides the state page, asks for a coupon for each product with a non-empty coupon tag, then
     * gives the list to the adapter; coupon answers come back later as _msg_coupon_did_changed
     * messages.
     */
    private void showProducts() {

        statePageView.hide();

        List<QWProduct> products = presenter.getProducts();
        // 获取优惠券
        for (QWProduct product : products){

            if (!TextUtils.isEmpty(product.getCouponTag())){
                product.requestCoupon(product.getCouponTag(), null);
            }
        }

        productAdapter.setProducts(products);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemProductDataChanged(Product.ProductMessage event){
        if (event == null){
            return;
        }

        if (event.data == null){
            return;
        }

        if (event.type == null){
            return;
        }

        if (event.type.equals("_msg_coupon_did_changed")){
            int position = productAdapter.getProducts().indexOf(event.data);
            if (position >= 0) {
                productAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * A null error only hides the state page. Otherwise products already shown stay and no error
     * page appears; with none, UNCONNECTION shows the network error page and any other state the
     * empty page.
     */
    private void showError(ApiException e) {

        if (e == null) {
            statePageView.hide();
            return;
        }

        switch (e.getState()) {
            case UNCONNECTION: {
                if (productAdapter.hasData()) {
                    return;
                }
                statePageView.show(StatePageView.State.neterr);
                break;
            }
            default: {
                if (productAdapter.hasData()) {
                    return;
                }
                statePageView.show(StatePageView.State.empty);
                break;
            }
        }
    }

    @Override
    public void onProductClick(Product product) {
        
        // The product's detail from its link.
        UrlDetailParam.Builder builder = new UrlDetailParam.Builder();
        builder.setProduct(product);
        RouterManager.shared().urlProductDetail(this, builder.build(), null);
    }

    /* Action */
    @OnClick
    void onClickBack(){
        // The binding class wires the back view to this method.
        finish();
    }

    protected int getLayoutId() {
        return R.layout.activity_image_same_product;
    }
}
