/*
 * Declares a routed service for showing, hiding and checking an item-product dialog tied to an
 * Activity. A caller builds a DialogData to pick which sections appear and which event ids to
 * report, then passes it with the product, detail params, an int search type and a callback to
 * showItemProductDialog. Every callback method defaults to a no-op, so a caller overrides only the
 * events it cares about. hideItemProductDialog and itemProductDialogIsShown take only the
 * Activity, so an implementation has to find its dialog state from that Activity alone.
 */
package com.gallavan.core.router.detail;

import android.app.Activity;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.router.param.DetailBaseParam;
import com.dalrarix.router.interfaces.IService;

/**
 * 商详服务接口
 */
public interface IDetailProvider extends IService {

    /**
     * Interface fields are implicitly public static final; the three values 1001, 1002 and 1003
     * are distinct, so they can be compared with ==.
     */
    int TypeOfLowest = 1001;
    int TypeOfSearch = 1002;
    int TypeOfDetail = 1003;

    /**
     * The dialog receives its section switches and event ids through dialogData; callback may be a
     * partial implementation, since every method has an empty default.
     */
    void showItemProductDialog(Activity activity, DialogData dialogData, QWProduct qwProduct, DetailBaseParam params, int searchType, ListPriceTrendDialogCallback callback);

    void hideItemProductDialog(Activity activity);

    boolean itemProductDialogIsShown(Activity activity);

    /**
     * Mutable settings holder in which every setter returns this, so a whole configuration can be
     * chained, e.g. new DialogData().setNeedBuy(false).setCloseId(id). The id strings start as
     * null until set.
     */
    class DialogData {
        private String mCloseId;
        private String mShowPriceTrendId;
        private String mShowProductsId;
        private String mClickFollowId;
        private String mClickBuyId;
        private String mClickItemProductId;
        private String mClickMoreProductId;
        private String mEmptyId;

        /**
         * All four section flags start true, so a fresh DialogData enables every section and a
         * caller switches off only what it wants hidden.
         */
        private boolean needSame = true;
        private boolean needFollow = true;
        private boolean needBuy = true;
        private boolean needPromoPrice = true;

        public boolean isNeedSame() {
            return needSame;
        }

        public DialogData setNeedSame(boolean needSame) {
            this.needSame = needSame;
            return this;
        }

        public DialogData setNeedFollow(boolean needFollow) {
            this.needFollow = needFollow;
            return this;
        }

        public DialogData setNeedBuy(boolean needBuy) {
            this.needBuy = needBuy;
            return this;
        }

        public DialogData setNeedPromoPrice(boolean needPromoPrice) {
            this.needPromoPrice = needPromoPrice;
            return this;
        }

        public boolean isNeedPromoPrice() {
            return needPromoPrice;
        }

        public boolean isNeedBuy() {
            return needBuy;
        }

        public boolean isNeedFollow() {
            return needFollow;
        }

        public String getCloseId() {
            return mCloseId;
        }

        public DialogData setCloseId(String mCloseId) {
            this.mCloseId = mCloseId;
            return this;
        }

        public String getShowPriceTrendId() {
            return mShowPriceTrendId;
        }

        public DialogData setShowPriceTrendId(String mShowPriceTrendId) {
            this.mShowPriceTrendId = mShowPriceTrendId;
            return this;
        }

        public String getShowProductsId() {
            return mShowProductsId;
        }

        public DialogData setShowProductsId(String mShowProductsId) {
            this.mShowProductsId = mShowProductsId;
            return this;
        }

        public String getClickFollowId() {
            return mClickFollowId;
        }

        public DialogData setClickFollowId(String mClickFollowId) {
            this.mClickFollowId = mClickFollowId;
            return this;
        }

        public String getClickBuyId() {
            return mClickBuyId;
        }

        public DialogData setClickBuyId(String mClickBuyId) {
            this.mClickBuyId = mClickBuyId;
            return this;
        }

        public String getClickItemProductId() {
            return mClickItemProductId;
        }

        public DialogData setClickItemProductId(String mClickItemProductId) {
            this.mClickItemProductId = mClickItemProductId;
            return this;
        }

        public String getClickMoreProductId() {
            return mClickMoreProductId;
        }

        public DialogData setClickMoreProductId(String mClickMoreProductId) {
            this.mClickMoreProductId = mClickMoreProductId;
            return this;
        }

        public String getEmptyId() {
            return mEmptyId;
        }

        public DialogData setEmptyId(String mEmptyId) {
            this.mEmptyId = mEmptyId;
            return this;
        }
    }

    /**
     * A caller can pass an anonymous class overriding just onClickBuy, for example, and every
     * other event falls through to an empty body.
     */
    interface ListPriceTrendDialogCallback {
        default void onCloseDialog() {
        }

        default void onToggleTabOfSames() {
        }

        default void onToggleTabOfPriceTrend() {
        }

        default void onClickFollow(Product product) {
        }

        default void onClickBuy(Product product) {
        }

        default void onClickListProductItem(Product product) {
        }

        default void onClickMoreListProducts() {
        }

        default void onShowEmptyState() {
        }
    }
}
