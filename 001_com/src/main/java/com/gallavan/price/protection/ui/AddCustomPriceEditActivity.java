/*
 * Lets the user paste or type text, asks a search service found through ARouter whether it
 * resolves to a product, then loads that product and opens the price-protection result screen. A
 * failure at any stage shows a PriceProtectDialog. Submission runs in two asynchronous steps:
 * first link recognition, then a product load through the lazily created productProvider. The
 * loading layout is started between these steps and ended in the product callback. That callback
 * holds the activity only weakly, and onDestroy cancels any pending product request.
 */
package com.gallavan.price.protection.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.provider.ProductProvider;
import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.IGWDUIConfig;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.R2;
import com.gallavan.price.protection.model.WorthBuyModel;
import com.gallavan.price.protection.widget.PriceProtectDialog;
import com.gallavan.router.search.ISearchServiceNew;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AddCustomPriceEditActivity extends CommonBaseMVPActivity {

    @BindView(R2.id.appBar)
    View appBar;
    @BindView(R2.id.edittext)
    EditText editText;
    @BindView(R2.id.clear_text)
    TextView mTVClearText;
    @BindView(R2.id.loading_layout)
    GWDLoadingLayout loadingLayout;

    /**
     * Created on the first recognition that returns code 0, then reused by later submissions.
     */
    private ProductProvider productProvider;

    @OnClick
    void onClickBack() {
        finish();
    }

    @OnClick
    void onClickClearText() {
        editText.setText(null);
    }

    /**
     * Empty input sends no request and only shows the keyboard again. A null service sends no
     * request at all.
     */
    @OnClick
    void onClickSubmit() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            KeyboardUtil.showKeyboard(editText);
            return;
        }
        ISearchServiceNew searchService = (ISearchServiceNew) ARouter.getInstance().build("/search/service/new").navigation();
        if (searchService != null) {
            class SearchResultHandler implements ISearchServiceNew.SearchResultCallback {
                @Override
                public void onResult(Pair<String, Integer> score) {
                    // A null result and any non-zero code both end in the same error dialog.
                    if (score == null) {
                        new PriceProtectDialog(AddCustomPriceEditActivity.this).show();
                    } else {
                        // A result code of 0 means the entered text can be resolved to a product
                        if (score.second == 0) {
                            loadingLayout.startLoading();
                            if (productProvider == null) {
                                productProvider = new ProductProvider();
                            }
                            // The load is called with a null second argument, the field text and
                            // an "extra" entry set to "1"; the local class's simple name is passed
                            // first.
                            Map<String, String> extra = new HashMap<>();
                            extra.put("extra", "1");
                            // The field is read again here rather than reusing text, so any edit
                            // made while recognition was running is what gets loaded.
                            productProvider.loadProductWithParams(SearchResultHandler.class.getSimpleName(), null, editText.getText().toString(), extra, new ShortLinkResultHandler(AddCustomPriceEditActivity.this));
                        } else {
                            new PriceProtectDialog(AddCustomPriceEditActivity.this).show();
                        }
                    }
                }
            }
            searchService.recognizeLink(text, new SearchResultHandler());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up the views in
        // the content layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_protection_activity_add_custom_price);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        if (needMarginTop()) {
            // The cast needs appBar's parent to be a ConstraintLayout. When needMarginTop is true,
            // the bar is pushed down by the status-bar height.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getApplicationContext());
            appBar.setLayoutParams(layoutParams);
        }

        new WorthBuyModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The pending product request is cancelled before super.onDestroy. loadingLayout is an
        // optional binding, so it can be null.
        ObserverRegistry.getInstance().unregister(this);
        ProductProvider.cancelProductPost();
        super.onDestroy();
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
    }

    /**
     * Called from the binder's afterTextChanged. For example, "abc" makes the clear button
     * VISIBLE, and clearing the field hides it with GONE.
     */
    @OnTextChanged
    void onTextChanged(Editable editable) {
        String text = editText.getText().toString();
        mTVClearText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public IGWDUIConfig.UIType getType() {
        return IGWDUIConfig.UIType.Worth;
    }

    /**
     * Receives the outcome of the product load started in onClickSubmit.
     */
    private final class ShortLinkResultHandler implements ProductProvider.ProductCallback {
        private WeakReference<AddCustomPriceEditActivity> activityRef;

        public ShortLinkResultHandler(AddCustomPriceEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(ProductDetailResult product, ProductProvider.ShortLink shortLink, Exception e) {
            // If the activity has been collected, the result is dropped without any UI work.
            if (activityRef == null) return;
            if (activityRef.get() == null) return;
            // The spinner is stopped before branching, so every outcome ends it.
            activityRef.get().loadingLayout.endLoading();
            if (e != null) {
                new PriceProtectDialog(activityRef.get()).show();
                return;
            }
            if (product == null) {
                new PriceProtectDialog(activityRef.get()).show();
                return;
            }
            // A product is accepted only if it has a non-empty id; otherwise the same dialog as
            // for errors is shown. fromPage and taskId are read from the enclosing activity.
            if (!TextUtils.isEmpty(product.getId())) {
                Tracker.with(activityRef.get()).track("2300004");

                Map<String, String> fromParam = new HashMap<>();
                fromParam.put("fromPage", getFromPage());
                fromParam.put("taskId", getGallaVanTaskId());
                AddPriceProtectResultActivity.start(activityRef.get(), product, fromParam, 12312);
            } else {
                new PriceProtectDialog(activityRef.get()).show();
            }
        }
    }

    /**
     * Returns true on every call.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

}
