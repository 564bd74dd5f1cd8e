package com.gallavan.app.detail.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.helper.BuyManager;
import com.gallavan.app.detail.mvp.callback.DataListener;
import com.gallavan.app.detail.mvp.presenter.DetailPresenter;
import com.gallavan.app.detail.widget.SortPopup;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.AccountManager;
import com.gallavan.core.error.CaptchaError;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.router.detail.DetailCallbacks;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.ViewUtils;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen that loads similar products as rows scroll into view. A captcha failure shows a
 * verification prompt; any other load failure opens the common product detail sheet.
 */
public abstract class GWDQWProductActivity<VB extends ViewDataBinding> extends GWDProductActivity<VB> implements DataListener, DetailSimilarProductAdapter.ActionListener {

    protected DetailPresenter detailPresenter;

    protected QWProduct currentProduct;
    protected DetailPresenter extraPresenter;
    protected SortPopup sortPopup;
    /**
     * Cleared after a captcha is passed, so a repeated captcha error on the retry skips the
     * prompt. Set again whenever a failure reaches the fallback sheet.
     */
    private boolean verificationEnabled = true;

    @Override
    public void reloadProduct(QWProduct product) {
        // Plain reload. Only the retry after verification passes true.
        detailPresenter.loadProduct(product, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailPresenter = new DetailPresenter();
        attachPresenter(detailPresenter);
        // Scroll-driven loading is wired only when the subclass returns a list.
        if (updateRecommendText() != null) {
            updateRecommendText().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Similar-item loading runs only for signed-in users. Otherwise every scroll
                    // event stops here.
                    if (!AccountManager.getInstance().isLogin()) {
                        return;
                    }

                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (getVLayoutAdapter() == null){
                        return;
                    }

                    if (getVLayoutAdapter().findAdapterByPosition(lastPosition) == null){
                        return;
                    }

                    // Maps the flat position back to the sub-adapter that owns it. Only rows from
                    // DetailSimilarProductAdapter are used.
                    GWDDelegateAdapter.Adapter adapter = (GWDDelegateAdapter.Adapter) getVLayoutAdapter().findAdapterByPosition(lastPosition).second;
                    if (!(adapter instanceof DetailSimilarProductAdapter)) {
                        return;
                    }

                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(lastPosition);
                    if (holder == null) {
                        return;
                    }
                    // The row's item is read from its view tag. Rows without a QWProduct tag
                    // are ignored.
                    Object data = holder.itemView.getTag();
                    if (data == null) {
                        return;
                    }
                    if (!(data instanceof QWProduct)) {
                        return;
                    }
                    // The type picks the source list. 1 uses sames, 2 uses similars, and 4 uses
                    // the Pdd similars, sent as 3. Any other type uses the subclass list from
                    // addOverlay, sent as 1.
                    int type = ((QWProduct) data).getType();
                    if (type == 1) {
                        List<QWProduct> sames = currentProduct.getSames();
                        if (sames == null || sames.isEmpty()) {
                            return;
                        }
                        int index = sames.indexOf(data);
                        if (index < 0) {
                            return;
                        }
                        // Sends every item up to and including the visible one. For example, index
                        // 3 sends the first 4 items.
                        sames = sames.subList(0, index + 1);
                        detailPresenter.loadSimilars(1, sames);
                    } else if (type == 2) {
                        List<QWProduct> similars = currentProduct.getSimilars();
                        if (similars == null || similars.isEmpty()) {
                            return;
                        }
                        int index = similars.indexOf(data);
                        if (index < 0) {
                            return;
                        }
                        similars = similars.subList(0, index + 1);

                        detailPresenter.loadSimilars(2, similars);
                    } else if (type == 4) {
                        List<QWProduct> pdds = currentProduct.getSimilarsOfPdd();
                        if (pdds == null || pdds.isEmpty()) {
                            return;
                        }
                        int index = pdds.indexOf(data);
                        if (index < 0) {
                            return;
                        }
                        pdds = pdds.subList(0, index + 1);
                        detailPresenter.loadSimilars(3, pdds);
                    } else {
                        // The default addOverlay returns null, so this branch does nothing unless
                        // a subclass overrides it.
                        if(addOverlay() != null){
                            List<QWProduct> products = addOverlay();
                            if (products == null || products.isEmpty()) {
                                return;
                            }
                            int index = products.indexOf(data);
                            if (index < 0) {
                                return;
                            }
                            products = products.subList(0, index + 1);
                            detailPresenter.loadSimilars(1, products);
                        }
                    }
                }
            });
        }
    }


    /**
     * Hook for subclasses with an extra product list. Returning null turns off the fallback branch
     * of the scroll loader.
     */
    protected List<QWProduct> addOverlay(){return null;}

    @NonNull
    protected abstract RecyclerView updateRecommendText();

    @Override
    public void bindProduct(QWProduct product) {
        // Only a QWProduct replaces currentProduct. Any other QWProduct leaves the previous
        // value in place.
        if (product instanceof QWProduct) {
            currentProduct = (QWProduct) product;
        }
        super.bindProduct(product);
    }

    @Override
    public void onItemClick(QWProduct product) {

    }

    @Override
    public void onSimilarsLoaded(int type, QWProduct product, Exception error) {

    }

    @Override
    public void onProductLoadFailed(QWProduct product, Exception exception) {

        String token = "";
        // A captcha error shows the prompt only while verificationEnabled is set. Otherwise it
        // falls through to the fallback sheet below.
        if (exception != null && CollectionUtils.isCaptchaError(exception) && verificationEnabled) {
            IDetailProvider provider = (IDetailProvider) ARouter.getInstance().build("/detail/product/common/provider").navigation();
            if (provider != null) {
                // Closes any open detail sheet before the verification view is shown.
                provider.dismiss(this);
            }
            // 需要输入码
            CaptchaError captchaError = (CaptchaError) exception;
            // The captcha URL is the token handed to the verification view.
            token = captchaError.getCaptchaUrl();
            // One VerificationView is reused across failures, and its listener is replaced each
            // time.
            if (verificationView == null) {
                verificationView = new VerificationView(this);
            }
            verificationView.setCallBack(new VerificationView.VerificationListener() {
                @Override
                public void onVerified() {
                    // The flag is cleared before the retry, so a second captcha error on this
                    // reload does not prompt again.
                    verificationEnabled = false;
                    detailPresenter.loadProduct(product,true);
                }

                @Override
                public void onClose() {
                    ViewUtils.dismiss(this);
                }
            });
            verificationView.show(token);
            return;
        }

        // Any failure that reaches this point turns the captcha prompt back on for later loads.
        verificationEnabled = true;

        final IDetailProvider provider = (IDetailProvider) ARouter.getInstance().build("/detail/product/common/provider").navigation();
        if (provider != null) {
            IDetailProvider.Options opts = new IDetailProvider.Options();
            // The fallback sheet hides the banner, coupon and rebate sections.
            opts.setShowBanner(false);
            opts.setShowCoupon(false);
            opts.setShowRebate(false);
            // Requires the failed product to be a QWProduct for this cast.
            provider.openProductDetail(this, opts, (QWProduct)product, null, 1003, new IDetailProvider.Callback() {
                @Override
                public void onSuccess(QWProduct product) {
                    DetailCallbacks.onSuccess(this, product);
                    // On success the product goes to the cart, event 900031 is tracked with the
                    // page name, and the sheet is closed.
                    BuyManager.getInstance().addToCart(GWDQWProductActivity.this, product);

                    Map<String, String> params = new HashMap<>();
                    params.put("page", pageName);
                    Tracker.get(GWDQWProductActivity.this).track("900031", params);

                    provider.dismiss(GWDQWProductActivity.this);
                }

                @Override
                public void onFailure(QWProduct product) {
                    DetailCallbacks.onFailure(this, product);
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("page", pageName);
            // Event 900030 is sent only when the provider resolves and the sheet is opened.
            Tracker.get(this).track("900030", params);
        }
    }

    private VerificationView verificationView;
}
