/*
 * Backs the detail-provider interface with the price-trend dialog that ListPriceTrendDialog.shared
 * returns for an activity. showItemProductDialog wraps the caller's callback in an inner adapter
 * that holds the activity weakly, then sets callback, data and product on the dialog and shows it.
 * hideItemProductDialog and itemProductDialogIsShown ask shared for the same activity's dialog.
 * The adapter forwards each dialog event to the caller's callback when one was given. For buy,
 * same-product, promo and footer clicks it first acts itself through BuyManager or RouterManager
 * with the weakly held activity.
 */
package com.gallavan.app.detail.router;

import android.app.Activity;

import com.gallavan.app.detail.manager.BuyManager;
import com.gallavan.app.detail.widget.ListPriceTrendDialog;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.router.param.DetailBaseParam;
import com.gallavan.core.router.param.DetailParam;

import java.lang.ref.WeakReference;
import java.util.List;

public class DetailProviderIMPL implements IDetailProvider {

    @Override
    public void showItemProductDialog(Activity activity, DialogData dialogData, QWProduct product, DetailBaseParam baseParam, int type, ListPriceTrendDialogCallback callback) {
        ListPriceTrendDialog alertDialog = ListPriceTrendDialog.shared(activity);
        // The dialog keeps only this wrapper, which reaches the activity through a WeakReference,
        // so the dialog's callback does not keep the activity strongly reachable.
        ListPriceTrendDialog.Callback callBack = new WeakTrendDialogCallback(activity, dialogData, baseParam, type, callback);
        alertDialog.setCallback(callBack).setData(dialogData).setProduct(product).show();
    }

    @Override
    public void hideItemProductDialog(Activity activity) {
        ListPriceTrendDialog alertDialog = ListPriceTrendDialog.shared(activity);
        alertDialog.cancel();
    }

    @Override
    public boolean itemProductDialogIsShown(Activity activity) {
        ListPriceTrendDialog alertDialog = ListPriceTrendDialog.shared(activity);
        return alertDialog.isShow();
    }

    @Override
    public void init() {

    }

    private class WeakTrendDialogCallback implements ListPriceTrendDialog.Callback {

        /**
         * Once the activity has been collected, get() returns null, and that null is passed as-is
         * to the BuyManager and RouterManager calls below.
         */
        private WeakReference<Activity> weakThis;
        private IDetailProvider.DialogData dialogData;
        private DetailBaseParam param;
        /**
         * Chooses the route in onClickSameFooter: 1002 opens search detail, and 1001 or any other
         * value opens sale detail.
         */
        private int type;
        private IDetailProvider.ListPriceTrendDialogCallback callback;

        public WeakTrendDialogCallback(Activity activity, DialogData dialogData, DetailBaseParam baseParam, int type, ListPriceTrendDialogCallback callback) {
            this.weakThis = new WeakReference<>(activity);
            this.param = baseParam;
            this.type = type;
            this.callback = callback;
            this.dialogData = dialogData;
        }
        @Override
        public void onClickFollow(Product product) {
            if (callback != null) {
                callback.onClickFollow(product);
            }
        }

        @Override
        public void onClickBuy(Product product) {
            // Null dialogData counts as needing a buy. The purchase starts before the caller's
            // callback hears about the click.
            boolean shouldBuy = dialogData == null ? true : dialogData.isNeedBuy();
            if (shouldBuy) {
                BuyManager.buyProduct(weakThis.get(), product, null);
            }
            if (callback != null) {
                callback.onClickBuy(product);
            }
        }

        @Override
        public void onClickSameFooter(Product product, int code) {
            // A DetailParam passed in is reused and changed in place, so the caller's object gets
            // the new product and tab. A null param or any other DetailBaseParam type gets a fresh
            // DetailParam instead.
            DetailParam saleParam = new DetailParam();
            if (param != null && param instanceof DetailParam) {
                saleParam = (DetailParam) param;
            }
            saleParam.setProduct(product);
            saleParam.setNavigatorTab(code);
            switch (type) {
                case 1001:
                    RouterManager.shared().saleProductDetail(weakThis.get(), saleParam, null);
                    break;
                case 1002:
                    RouterManager.shared().searchProductDetail(weakThis.get(), saleParam, null);
                    break;
                default:
                    RouterManager.shared().saleProductDetail(weakThis.get(), saleParam, null);
                    break;
            }
            // The caller is told only that more list products were requested; the product and code
            // are not passed on.
            if (callback != null) {
                callback.onClickMoreListProducts();
            }
        }

        @Override
        public void onClickSameProduct(Product product) {
            BuyManager.buyQWProduct(weakThis.get(), product);
            if (callback != null) {
                callback.onClickListProductItem(product);
            }
        }

        @Override
        public void onClickItemPromo(String content, List<String> codes, String promStr, Product product) {
            // The product's id, from and market id go to BuyManager.promo with the content string,
            // and codes and promStr are not used.
            BuyManager.promo(weakThis.get(), product.getId(), content, product.getFrom(), null, product.getMarketId());
        }

        /**
         * This and the remaining events pass straight through under the callback's own method
         * names, and do nothing when no callback was given.
         */
        @Override
        public void onClickClose() {
            if (callback != null) {
                callback.onCloseDialog();
            }
        }

        @Override
        public void onToggleTabOfPriceTrend() {
            if (callback != null) {
                callback.onToggleTabOfPriceTrend();
            }
        }

        @Override
        public void onToggleTabOfSames() {
            if (callback != null) {
                callback.onToggleTabOfSames();
            }
        }

        @Override
        public void onShowEmpty() {
            if (callback != null) {
                callback.onShowEmptyState();
            }
        }
    }
}
