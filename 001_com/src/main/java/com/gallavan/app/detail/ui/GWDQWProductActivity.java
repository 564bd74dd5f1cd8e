/*
 * Adds two things to the product detail screen: loading similar products as the user scrolls, and
 * handling failed product loads. onCreate registers a DetailPresenter. When a recycler view
 * exists, it also adds a scroll listener that reads the QWProduct tag of the last visible
 * similar-product row. The listener then sends the matching list of currentProduct, cut after that
 * item, to loadSimilars. bindProduct keeps currentProduct for that listener. A captcha failure
 * shows a VerificationView that reloads on success, and other failures open the product sheet of
 * the routed IDetailProvider. Subclasses supply the recycler view and may supply one more list
 * through addOverlay.
 */
package com.gallavan.app.detail.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.detail.adapter.delegate.DetailSimilarProductAdapter;
import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.mvp.callback.DataListener;
import com.gallavan.app.detail.mvp.presenter.DetailPresenter;
import com.gallavan.app.detail.widget.PopMarketSortWindow;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.app.user.person.UserManager;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GWDQWProductActivity<VB extends ViewDataBinding> extends GWDProductActivity<VB> implements DataListener, DetailSimilarProductAdapter.ActionListener {

    /**
     * Null until onCreate creates and registers it; reloadProduct, the scroll listener and the
     * captcha callback all call it.
     */
    protected DetailPresenter detailPresenter;

    /**
     * Null until the first bind with a non-null product; the scroll listener reads its sames,
     * similars or Pdd similars lists.
     */
    protected QWProduct currentProduct;
    protected DetailPresenter extraPresenter;
    protected PopMarketSortWindow sortPopup;
    /**
     * Read from getPageName() while the object is being constructed, then sent as the "page" value
     * of tracked events and as the image-search source.
     */
    protected String pageName = getPageName();
    /**
     * True until a captcha is passed. While it is false, a captcha failure goes to the fallback
     * sheet instead, and any failure that reaches the sheet sets it back to true.
     */
    private boolean verificationEnabled = true;

    @Override
    public void reloadProduct(QWProduct product) {
        // Reloads with false as the second argument; the captcha success path passes true.
        detailPresenter.loadProduct(product, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailPresenter = new DetailPresenter();
        addPresenter(detailPresenter);
        // getRecyclerView is declared NonNull, but a null result still skips the listener here.
        if (getRecyclerView() != null) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll event; logged-out users never trigger a similar-product
                    // load.
                    if (!UserManager.shared().isLogin()) {
                        return;
                    }

                    // The last visible position is mapped to its owning sub-adapter through the
                    // delegate adapter, and each null step on the way ends the handler.
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (getDelegateAdapter() == null){
                        return;
                    }

                    if (getDelegateAdapter().findAdapterByPosition(lastPosition) == null){
                        return;
                    }

                    // findAdapterByPosition gives a pair whose second element is the sub-adapter;
                    // only rows of a DetailSimilarProductAdapter go further.
                    GWDDelegateAdapter.Adapter adapter = (GWDDelegateAdapter.Adapter) getDelegateAdapter().findAdapterByPosition(lastPosition).second;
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
                    // The item type picks both the list and the kind given to loadSimilars: type 1
                    // uses sames with kind 1, type 2 uses similars with kind 2, type 4 uses the
                    // Pdd similars with kind 3, and any other type uses addOverlay with kind 1.
                    int type = ((QWProduct) data).getType();
                    if (type == 1) {
                        List<QWProduct> sames = currentProduct.getSames();
                        if (sames == null || sames.isEmpty()) {
                            return;
                        }
                        // An item missing from the list (index -1) ends the handler.
                        int index = sames.indexOf(data);
                        if (index < 0) {
                            return;
                        }
                        // Example: with five sames and the tagged item at index 2, subList(0, 3)
                        // passes the first three, so the load covers every item up to the last one
                        // on screen; subList is a view of the list, not a copy.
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
                        // Pdd similars exist only on a ProductDetailResult; for any other product,
                        // type 4 rows load nothing.
                        List<QWProduct> pdds = currentProduct instanceof ProductDetailResult ? ((ProductDetailResult) currentProduct).getSimilarsOfPdd() : null;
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
                        // The default addOverlay returns null, so without an override these other
                        // types load nothing.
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
     * Subclass hook: a non-null list is searched for the tagged item of any type other than 1, 2
     * or 4, and its prefix is loaded with kind 1.
     */
    protected List<QWProduct> addOverlay(){return null;}

    /**
     * Read once in onCreate, after super.onCreate, so the view must exist by then.
     */
    @NonNull
    protected abstract RecyclerView getRecyclerView();

    @Override
    public void bindProduct(QWProduct product) {
        // Only a QWProduct replaces currentProduct. Any other QWProduct leaves the previous
        // value in place.
        if (product instanceof QWProduct) {
            currentProduct = product;
        }
        // A null product fails the instanceof check, so currentProduct keeps its previous value
        // while super still receives null.
        super.bindProduct(product);
    }

    @Override
    public void onItemClick(QWProduct product) {

    }

    /**
     * Hooks of the same-lowest row, as onItemClick above: a screen that shows the row handles them.
     */
    @Override
    public void onMoreClick() {

    }

    @Override
    public void onProductClick(QWProduct product) {

    }

    /**
     * The same-image row opens the image search for this product.
     */
    @Override
    public void onSameImageClicked() {
        // Passes pageName as the source, whereas GWDSaleProductActivity's onMoreClick2 passes the
        // fixed "sale".
        openImageSearch(pageName);
    }

    @Override
    public void onSimilarsLoaded(int type, QWProduct product, Exception error) {

    }

    @Override
    public void onProductLoadFailed(QWProduct product, Exception exception) {

        String token = "";
        // Example: a first captcha failure shows the view; success sets verificationEnabled to
        // false and reloads with true; if that reload fails with a captcha again, this test fails
        // and the sheet is shown, which sets the flag back to true.
        if (exception != null && CollectionUtils.isCaptchaError(exception) && verificationEnabled) {
            IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
            if (provider != null) {
                // Any open product sheet is hidden before the verification view goes up.
                provider.hideItemProductDialog(this);
            }
            // 需要输入码
            VerificationException captchaError = (VerificationException) exception;
            token = captchaError.getLink();
            // Created once and reused; each failure installs a new callback that captures the
            // product that has just failed.
            if (verificationView == null) {
                verificationView = new VerificationView(this);
            }
            verificationView.setCallBack(new VerificationView.CallBack() {
                @Override
                public void onSuccessed() {
                    verificationEnabled = false;
                    detailPresenter.loadProduct(product,true);
                }

                @Override
                public void onClose() {
                    // Closing only detaches the view; nothing is reloaded and verificationEnabled
                    // is left unchanged.
                    verificationView.detachFromWindow();
                }
            });
            verificationView.attachToWindow(token);
            return;
        }

        verificationEnabled = true;

        // The sheet and event 900030 happen only when the provider service resolves.
        final IDetailProvider provider = GoRouter.getInstance().getService(IDetailProvider.class);
        if (provider != null) {
            IDetailProvider.DialogData opts = new IDetailProvider.DialogData();
            // The fallback sheet hides the sames, follow and promotion-price sections.
            opts.setNeedSame(false);
            opts.setNeedFollow(false);
            opts.setNeedPromoPrice(false);
            provider.showItemProductDialog(this, opts, product, null, 1003, new IDetailProvider.ListPriceTrendDialogCallback() {
                @Override
                public void onClickBuy(Product product) {
                    // On buy the product is bought, event 900031 is tracked with the
                    // page name, and the sheet is closed.
                    BuyManager.buyProduct(GWDQWProductActivity.this, product, null);

                    Map<String, String> params = new HashMap<>();
                    params.put("page", pageName);
                    // Inside the anonymous callback, GWDQWProductActivity.this names the activity,
                    // because a bare this would be the callback.
                    Tracker.with(GWDQWProductActivity.this).event("900031", params);

                    provider.hideItemProductDialog(GWDQWProductActivity.this);
                }
            });
            // Tracked right after the sheet is requested, tagged with the page name like 900031 on
            // buy.
            Map<String, String> params = new HashMap<>();
            params.put("page", pageName);
            Tracker.with(this).event("900030", params);
        }
    }

    /**
     * Created lazily in onProductLoadFailed and kept for the activity's lifetime.
     */
    private VerificationView verificationView;
}
