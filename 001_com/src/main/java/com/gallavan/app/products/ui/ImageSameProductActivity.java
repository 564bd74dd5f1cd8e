package com.gallavan.app.products.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.gallavan.app.R;
import com.gallavan.app.common.adapter.ProductListAdapter;
import com.gallavan.app.common.base.BaseActivity;
import com.gallavan.app.common.ui.BaseActivity2;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.app.common.widget.DividerDecoration;
import com.gallavan.app.common.widget.StatePageView;
import com.gallavan.app.detail.model.Product;
import com.gallavan.app.detail.model.Product2;
import com.gallavan.app.detail.ui.GWDUrlProductActivity;
import com.gallavan.app.products.model.ImageSameProductPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.gallavan.core.net.response.NetResponse;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows products found from a product image. The image path and dp_id arrive as intent extras set
 * by IntentBuilder.
 */
public class ImageSameProductActivity extends BaseActivity2 implements ProductListAdapter.ProductClickListener {

    public static class IntentBuilder extends BaseActivity.Builder {

        public IntentBuilder(Context context) {
            super(context);
        }

        public IntentBuilder setImagePath(String imagePath){
            // This key must match the one read in onCreate.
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

        // Extras are read before loadProducts so that the presenter gets them.
        imagePath = getIntent().getStringExtra("_image_path");
        dpId = getIntent().getStringExtra("_dp_id");

        ButterKnife.bind(this);
        initWindow();

        ImmersionBar.with(this)
                .a(true)
                .a();

        // The app bar is pushed down by the status-bar height only when the status bar is
        // see-through. Otherwise it would sit under it.
        if (isStatusBarTranslucent()) {
            int statusBarHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            lp.topMargin = statusBarHeight;
            appBar.setLayoutParams(lp);
        }

        initRecyclerView();
        loadProducts();
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        delegateAdapter.addAdapter(new DividerDecoration(DensityUtil.dpToPx(this, 7f), Color.parseColor("#F2F2F2")));

        productAdapter = new ProductListAdapter();
        productAdapter.setListener(this);
        delegateAdapter.addAdapter(productAdapter);

        registerRecyclerView(recyclerView);

        // The loading state is shown before the first load starts.
        statePageView.setState(StatePageView.PageState.loading);
        statePageView.getEmptyPage().iconView.setImageResource(R.mipmap.detail_icon_urlproduct_notfound);
        statePageView.getEmptyPage().messageView.setText("暂未根据图片找到同款");

        statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reuses the presenter created in loadProducts, which runs right after this
                // setup.
                statePageView.setState(StatePageView.PageState.loading);
                presenter.load();
            }
        });

    }

    private void loadProducts() {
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

        // Events from other presenter instances are ignored.
        if(event.sender != presenter){
            return;
        }

        Map<String, Object> data = event.data;

        if("_msg_products_did_changed".equals(event.what)){
            showProducts();
        }else if("_msg_error_did_changed".equals(event.what)){
            // The error is read from the event data under the key "e".
            showError((NetResponse)data.get("e"));
        }
    }

    private void showProducts() {

        statePageView.hide();

        List<Product2> products = presenter.getProducts();
        // 获取优惠券
        for (Product2 product : products){

            if (!TextUtils.isEmpty(product.getCouponTag())){
                // Coupon lookups for tagged products run in the background. Their results arrive
                // through onItemProductDataChanged.
                product.requestCoupon(product.getCouponTag(), null);
            }
        }

        productAdapter.setProducts(products);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemProductDataChanged(Product.ProductCouponEvent event){
        if (event == null){
            return;
        }

        if (event.product == null){
            return;
        }

        if (event.type == null){
            return;
        }

        if (event.type.equals("_msg_coupon_did_changed")){
            // Only the row holding that product is redrawn. Products no longer in the list are
            // skipped.
            int position = productAdapter.getProducts().indexOf(event.product);
            if (position >= 0) {
                productAdapter.notifyItemChanged(position);
            }
        }
    }

    private void showError(NetResponse e) {

        // A null error means no failure, so only the state page is hidden.
        if (e == null) {
            statePageView.hide();
            return;
        }

        switch (e.getCode()) {
            case UNCONNECTION: {
                // If rows are already showing, the error is not shown over them.
                if (productAdapter.hasData()) {
                    return;
                }
                statePageView.setState(StatePageView.PageState.neterr);
                break;
            }
            default: {
                if (productAdapter.hasData()) {
                    return;
                }
                statePageView.setState(StatePageView.PageState.empty);
                break;
            }
        }
    }

    @Override
    public void onProductClick(Product product) {
        
        new GWDUrlProductActivity.ProductActivityBuilder(this)
                .setProduct(product)
                .setSourceTitle("图片相似款")
                .start();
    }

    /* Action */
    @OnClick
    void onClickBack(){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_same_product;
    }
}
