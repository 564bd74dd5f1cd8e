/*
 * Shows a full-screen overlay window, added through the WindowManager, with a content area (price
 * history or same-style products) and a bottom bar of items for prices, sames, coupon, rebate and
 * buy. The view is its own LifecycleOwner and is moved to STARTED in the constructor, so its
 * LiveEventBus observers receive product events. Each data event replaces urlProduct and rebuilds
 * the bottom bar through the slot list itemBottomViews and setBottomLayoutViews, and coupon or
 * rebate data takes the bar over from the sames and buy items. show adds the window and hide
 * removes it, both guarded by isShow.
 */
package com.gallavan.app.floatball.detail;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.gallavan.app.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.UrlProduct;
import com.gallavan.app.floatball.ActManager;
import com.gallavan.app.floatball.FloatBallUtil;
import com.gallavan.app.floatball.detail.bottom.BuyItemView;
import com.gallavan.app.floatball.detail.bottom.CouponItemView;
import com.gallavan.app.floatball.detail.bottom.ItemBottomView;
import com.gallavan.app.floatball.detail.bottom.PricesItemView;
import com.gallavan.app.floatball.detail.bottom.SamesItemView;
import com.gallavan.app.floatball.detail.contents.HistoryPriceContentView;
import com.gallavan.app.floatball.detail.contents.SamesContentView;
import com.gallavan.app.floatball.ui.FloatBallProxyActivity;
import com.gallavan.app.floatball.utils.DeviceKeyMonitor;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.WindowManagerCompat;
import com.gallavan.core.view.StatePageView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 负责处理商品详情窗口
 */
public class ProductDetailWindow extends LinearLayout implements HistoryPriceContentView.Callback, LifecycleOwner {

    private static final String TAG = "ProductDetailWindow";

    /**
     * 优惠劵数据变更事件名<br/>
     * {@link UrlProduct}
     */
    public static final String MSG_COUPON_DID_CHANGED = "_PRODUCT_FLOAT_MSG_COUPON_DID_CHANGED";
    /**
     * 商品价格走向状态变更事件名<br/>
     * {@link UrlProduct}
     */
    public static final String MSG_PRICEHISTORY_DID_CHANGED = "_PRODUCT_FLOAT_MSG_PRICEHISTORY_DID_CHANGED";

    /**
     * 红包数据变更事件名<br/>
     * {@link UrlProduct}
     */
    public static final String MSG_REBATE_DID_CHANGED = "_PRODUCT_FLOAT_MSG_REBATE_DID_CHANGED";

    /**
     * 同款数据变更事件名<br/>
     * {@link UrlProduct}
     */
    public static final String MSG_SAMES_DID_CHANGED = "_PRODUCT_FLOAT_MSG_SAMES_DID_CHANGED";
    /**
     * Lifecycle of this window view. The LiveEventBus observers in the constructor are bound to
     * it, so they are active from the constructor until onDestory.
     */
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }


    /**
     * 窗口中的五个分块
     */
    public enum Element {
        /**
         * Ordinals index the slots of itemBottomViews and the position field: PRICES 0, SAMES 1,
         * COUPON 2, Rebate 3, BUY 4.
         */
        PRICES, SAMES, COUPON, Rebate, BUY
    }

    public ProductDetailWindow(Context context) {
        super(context);

        // A view has no lifecycle of its own, so the registry is moved to STARTED by hand.
        // LiveData-based observers only deliver while their owner is at least STARTED.
        if (getLifecycle() != null && getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
            ((LifecycleRegistry) getLifecycle()).setCurrentState(Lifecycle.State.STARTED);
        }

        // A new product resets the window to the empty prices layout.
        LiveEventBus.get("msg_init_product_did_changed").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                reset();
            }
        });
        // Once all product info has arrived, the prices item is clicked. If there is no price
        // history but sames exist, the sames item is clicked after it, so the window opens on
        // content that has data. This reads urlProduct, which the data events below set.
        LiveEventBus.get("msg_product_infos_completed", Product.class).observe(this, new Observer<Product>() {
            @Override
            public void onChanged(Product product) {
                pricesItemView.performClick();
                if ((urlProduct.getPriceHistorys() == null || urlProduct.getPriceHistorys().isEmpty())
                        && urlProduct.getSames() != null && !urlProduct.getSames().isEmpty()) {
                    samesItemView.performClick();
                }
            }
        });
        // Each data event carries the whole UrlProduct. It replaces the stored one before the bar
        // is rebuilt, because the rebuild also reads the coupon and rebate fields.
        LiveEventBus.get(MSG_COUPON_DID_CHANGED, UrlProduct.class).observe(this, new Observer<UrlProduct>() {
            @Override
            public void onChanged(UrlProduct urlProduct) {
                ProductDetailWindow.this.urlProduct = urlProduct;
                onCouponDataChanged();
            }
        });
        LiveEventBus.get(MSG_REBATE_DID_CHANGED, UrlProduct.class).observe(this, new Observer<UrlProduct>() {
            @Override
            public void onChanged(UrlProduct urlProduct) {
                ProductDetailWindow.this.urlProduct = urlProduct;
                onRebateDataChanged();
            }
        });
        LiveEventBus.get(MSG_PRICEHISTORY_DID_CHANGED, UrlProduct.class).observe(this, new Observer<UrlProduct>() {
            @Override
            public void onChanged(UrlProduct urlProduct) {
                ProductDetailWindow.this.urlProduct = urlProduct;
                onPriceDataChanged();
            }
        });
        LiveEventBus.get(MSG_SAMES_DID_CHANGED, UrlProduct.class).observe(this, new Observer<UrlProduct>() {
            @Override
            public void onChanged(UrlProduct urlProduct) {
                ProductDetailWindow.this.urlProduct = urlProduct;
                onSamesDataChanged();
            }
        });
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wmParams = FloatBallUtil.getLayoutParams(context);
        // The layout params start from the FloatBallUtil defaults and are widened to fill the
        // screen.
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Plain assignment replaces any flags the defaults set. FLAG_NOT_FOCUSABLE is not among
        // them, so the window can take key focus, and dispatchKeyEvent depends on that for back
        // and menu.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                ;
        View.inflate(context, R.layout.float_product_detail_window, this);
        // Tapping the blank area around the panel hides the whole window.
        findViewById(R.id.blank_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        bottomLayout = findViewById(R.id.bottom_layout);
        contentLayout = findViewById(R.id.content_layout);

        // A 250dp loading page fills the content area until the first removeAllViews replaces it
        // with price or sames content.
        statePageView = new StatePageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, LayoutUtils.dpToPx(context, 250));
        statePageView.setLayoutParams(lp);
        statePageView.isPageWhite();
        statePageView.isPageWhiteLoading();
        statePageView.show(StatePageView.State.loading);
        contentLayout.addView(statePageView);

        // The bottom items must exist before reset or any data handler runs, because those methods
        // dereference them.
        initBottomsView(context);

        samesContentView = new SamesContentView(context);
        // Both content views are created once and reused. The item clicks swap them in and out of
        // contentLayout.
        samesContentView.setOnItemProductClickListener(new WeakSamesProductItemClick(this));
        priceContentView = new HistoryPriceContentView(context);
        // priceContentView reports price trends back through onPriceTrend.
        priceContentView.setCallback(this);
    }

    /**
     * Handles taps in the sames list. A non-null product opens the proxy activity to buy that
     * product, and a null product opens the comparison page for the current urlProduct. Nothing
     * happens once the weakly held window has been collected.
     */
    private class WeakSamesProductItemClick implements SamesContentView.OnItemProductClickListener {
        private WeakReference<ProductDetailWindow> weakThis;

        public WeakSamesProductItemClick(ProductDetailWindow weakThis) {
            this.weakThis = new WeakReference<>(weakThis);
        }

        @Override
        public void onItemProductClick(Product product) {
            //防止退出界面后调用页面了
            if (weakThis.get() == null) return;

            if (product != null) {
                Intent intent = new Intent(weakThis.get().getContext(), FloatBallProxyActivity.class);
                intent.putExtra("_state", FloatBallProxyActivity.BUY_SAMES);
                intent.putExtra("_product", product);
                intoOtherAct(intent, "购买商品");
                // Analytics event recorded only for purchases of a same-style product, tagged with
                // the floating-ball position.
                UMengUtil.getInstance(weakThis.get().getContext()).param("position", "悬浮球").commit("400008");

            } else {
                Intent intent = new Intent(weakThis.get().getContext(), FloatBallProxyActivity.class);
                intent.putExtra("_state", FloatBallProxyActivity.URL_PRODUCT_ACT);
                intent.putExtra("_product", urlProduct);
                intoOtherAct(intent, "查看比价");
            }
        }
    }

    /**
     * Row that holds the bottom items. setBottomLayoutViews clears and refills it from
     * itemBottomViews.
     */
    private LinearLayout bottomLayout;

    /**
     * 窗口中间的内容view<br/>
     * 价格走势、同款以及其它
     */
    private FrameLayout contentLayout;

    /**
     * 价格走势view
     */
    private HistoryPriceContentView priceContentView;

    /**
     * 同款view
     */
    private SamesContentView samesContentView;

    private StatePageView statePageView;

    private PricesItemView pricesItemView;
    private SamesItemView samesItemView;
    private CouponItemView couponItemView;

    /**
     * 显示红包item
     */
    private CouponItemView rebateItemView;
    private BuyItemView buyItemView;

    /**
     * One slot per Element ordinal, and a null slot hides that item. The data handlers replace a
     * slot with remove(i) followed by add(i, view), which keeps the other slots at their index.
     */
    private List<ItemBottomView> itemBottomViews;
    private WindowManager.LayoutParams wmParams;

    /**
     * Creates the five bottom items once, each with zero width and full height. itemBottomViews
     * starts with one null slot per Element, so no item shows until reset or a data handler fills
     * a slot.
     */
    private void initBottomsView(Context context) {
        pricesItemView = new PricesItemView(context);
        pricesItemView.setLayoutParams(new LayoutParams(0, -1));
        pricesItemView.setOnItemClickedListener(new WeakItemViewClickListener(this));
        pricesItemView.setWeight(1);

        samesItemView = new SamesItemView(context);
        samesItemView.setLayoutParams(new LayoutParams(0, -1));
        samesItemView.setOnItemClickedListener(new WeakItemViewClickListener(this));
        samesItemView.setWeight(1);

        couponItemView = new CouponItemView(context);
        couponItemView.setLayoutParams(new LayoutParams(0, -1));
        couponItemView.setOnItemClickedListener(new WeakItemViewClickListener(this));
        couponItemView.setWeight(1);

        rebateItemView = new CouponItemView(context);
        //与优惠券样式一样，只是权重不同。
        rebateItemView.setWeight(110, 135);
        rebateItemView.setLayoutParams(new LinearLayout.LayoutParams(0, -1));
        rebateItemView.setOnItemClickedListener(new WeakItemViewClickListener(this));
        rebateItemView.setWeight(1);

        buyItemView = new BuyItemView(context);
        buyItemView.setLayoutParams(new LayoutParams(0, -1));
        buyItemView.setOnItemClickedListener(new WeakItemViewClickListener(this));
        buyItemView.setWeight(1);

        itemBottomViews = new ArrayList<ItemBottomView>();
        for (int i = 0; i < Element.values().length; i++) {
            itemBottomViews.add(null);
        }
    }

    /**
     * Handles bottom-item taps. The prices and sames items swap the content view and the checked
     * states and record the tab in position. Coupon, buy and rebate open FloatBallProxyActivity
     * with the matching _state and the current urlProduct, and the rebate branch leaves position
     * unchanged.
     */
    private class WeakItemViewClickListener implements ItemBottomView.OnItemClickedListener {

        private WeakReference<ProductDetailWindow> weakThis;

        public WeakItemViewClickListener(ProductDetailWindow weakThis) {
            this.weakThis = new WeakReference<>(weakThis);
        }

        @Override
        public void onItemClicked(View view, boolean isSelected) {
            if (weakThis.get() == null) return;

            if (view == pricesItemView) {
                contentLayout.removeAllViews();
                samesItemView.setChecked(false);
                pricesItemView.setChecked(true);
                contentLayout.addView(priceContentView);
                position = Element.PRICES.ordinal();
            } else if (view == samesItemView) {
                contentLayout.removeAllViews();
                pricesItemView.setChecked(false);
                samesItemView.setChecked(true);
                contentLayout.addView(samesContentView);
                position = Element.SAMES.ordinal();
            } else if (view == couponItemView) {
                Intent intent = new Intent(weakThis.get().getContext(), FloatBallProxyActivity.class);
                intent.putExtra("_product", urlProduct);
                intent.putExtra("_state", FloatBallProxyActivity.COUPON);
                intoOtherAct(intent, "领取优惠券");
                position = Element.COUPON.ordinal();
            } else if (view == buyItemView) {
                //去购买
                Intent intent = new Intent(weakThis.get().getContext(), FloatBallProxyActivity.class);
                intent.putExtra("_product", urlProduct);
                intent.putExtra("_state", FloatBallProxyActivity.BUY_CURRENT);
                intoOtherAct(intent, "购买商品");
                position = Element.BUY.ordinal();
            } else if (view == rebateItemView) {
                //去领取专属红包
                Intent intent = new Intent(weakThis.get().getContext(), FloatBallProxyActivity.class);
                intent.putExtra("_state", FloatBallProxyActivity.REBATE);
                intent.putExtra("_product", urlProduct);
                intoOtherAct(intent, "领取专属红包");
            }
        }
    }


    /**
     * Starts the intent through ActManager with the given title. When ActManager reports onHide,
     * this window is hidden as well.
     */
    private void intoOtherAct(Intent intent, String title) {
        ActManager.getInstance(getContext()).start(getContext(), intent, title, new ActManager.CallBack() {
            @Override
            public void onHide() {
                hide();
            }
        });
    }

    private WindowManager wm;
    /**
     * Created on each successful show and unregistered in hide.
     */
    private DeviceKeyMonitor deviceKeyMonitor;
    /**
     * True only between a successful addViewSafely in show and the next hide. It guards both
     * methods against repeated calls.
     */
    private boolean isShow;
    /**
     * Element ordinal of the selected item. setBottomLayoutViews and show check the item held in
     * that slot.
     */
    private int position;
    private CallBack callBack;
    /**
     * Latest product from the data events. It is null until the first event arrives.
     */
    private UrlProduct urlProduct;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Rebuilds the bar for rebate data. A rebate counts only when its price is non-null and above
     * zero. In that case the buy and sames slots are emptied and the rebate item shows the
     * site-formatted price at weight 2. Otherwise only the buy slot is restored, and a rebate item
     * already in its slot stays.
     */
    private void onRebateDataChanged() {
        Rebate rebate = urlProduct.getRebate();
        boolean isClear = rebate == null || rebate.getPrice() == null || rebate.getPrice() <= 0;

        if (!isClear) {
            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), null);

            itemBottomViews.remove(Element.SAMES.ordinal());
            itemBottomViews.add(Element.SAMES.ordinal(), null);

            String txt = String.format("红包 %s", GWDHelper.getPrice(urlProduct.getSiteId(), rebate.getPrice()));
            itemBottomViews.remove(Element.Rebate.ordinal());
            rebateItemView.setText(txt);
            rebateItemView.setWeight(2);
            itemBottomViews.add(Element.Rebate.ordinal(), rebateItemView);
        } else {
            //去购买
            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), buyItemView);
        }

        setBottomLayoutViews();
    }

    /**
     * 重置
     */
    private void reset() {

        // Returns early if called before the layout has been inflated.
        if (bottomLayout == null) return;

        bottomLayout.removeAllViews();
        contentLayout.removeAllViews();
        pricesItemView.setPriceTrend(null);
        itemBottomViews = new ArrayList<ItemBottomView>();
        for (int i = 0; i < Element.values().length; i++) {
            itemBottomViews.add(null);
        }
        pricesItemView.setChecked(false);
        samesItemView.setChecked(false);
        itemBottomViews.add(Element.PRICES.ordinal(), pricesItemView);
        itemBottomViews.add(Element.BUY.ordinal(), buyItemView);

        priceContentView.setProduct(null);
        contentLayout.addView(priceContentView);

        setBottomLayoutViews();
    }

    /**
     * Rebuilds the sames slot. When a coupon or rebate with a positive price exists, the sames and
     * buy items are both hidden and the method returns, because those items take the bar.
     * Otherwise an empty list hides the sames item. A non-empty list fills the item text, the
     * sames content and the buy slot.
     */
    private void onSamesDataChanged() {
        List<QWProduct> products = urlProduct.getSames();

        itemBottomViews.remove(Element.SAMES.ordinal());
        Coupon coupon = urlProduct.getCoupon();
        Rebate rebate = urlProduct.getRebate();
        if ((coupon != null && coupon.price != null && coupon.price > 0) || (rebate != null && rebate.getPrice() != null && rebate.getPrice() > 0)) {
            itemBottomViews.add(Element.SAMES.ordinal(), null);

            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), null);

            setBottomLayoutViews();
            return;
        }
        if (products == null || products.isEmpty()) {
            itemBottomViews.add(Element.SAMES.ordinal(), null);
        } else {
            //同款
            Double price = products.get(0).getMinPriceOfList();
            String text;
            // The sames title decides the prefix: 同款 when it contains that word, 相似款 otherwise.
            if (urlProduct.getSamesTitle().contains("同款")) {
                text = String.format("同款%s%s元" + (products.size() > 1 ? "起" : ""), GWDHelper.rmbSymbol(), GWDHelper.formatPriceNum(price, "0.##"));
            } else {
                //相似款
                text = String.format("相似款%s%s元" + (products.size() > 1 ? "起" : ""), GWDHelper.rmbSymbol(), GWDHelper.formatPriceNum(price, "0.##"));
            }
            samesItemView.setText(text);
            itemBottomViews.add(Element.SAMES.ordinal(), samesItemView);

            this.samesContentView.setProducts(products);


            //去购买
            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), buyItemView);
        }

        setBottomLayoutViews();
    }


    /**
     * Shows the price content again for the new product, even if the sames tab was open. The
     * prices item gets a trend only when the history is non-empty. The buy slot is hidden when a
     * coupon or rebate with a positive price exists, and shown otherwise.
     */
    private void onPriceDataChanged() {
        List<PriceHistory> history = urlProduct.getPriceHistorys();
        contentLayout.removeAllViews();
        priceContentView.setProduct(urlProduct);
        if (history == null || history.isEmpty()) {
            pricesItemView.setPriceTrend(null);
        } else {
            PriceTrend trend = urlProduct.getPriceTrend();
            pricesItemView.setPriceTrend(trend);
        }
        contentLayout.addView(priceContentView);
        itemBottomViews.remove(Element.PRICES.ordinal());
        itemBottomViews.add(Element.PRICES.ordinal(), pricesItemView);

        itemBottomViews.remove(Element.BUY.ordinal());
        Coupon coupon = urlProduct.getCoupon();
        Rebate rebate = urlProduct.getRebate();
        if ((coupon != null && coupon.price != null && coupon.price > 0) || (rebate != null && rebate.getPrice() != null && rebate.getPrice() > 0)) {
            itemBottomViews.add(Element.BUY.ordinal(), null);
        } else {
            //去购买
            itemBottomViews.add(Element.BUY.ordinal(), buyItemView);
        }
        setBottomLayoutViews();
    }

    /**
     * Called by priceContentView with a trend to show on the prices item.
     */
    @Override
    public void onPriceTrend(PriceTrend priceTrend) {
        this.pricesItemView.setPriceTrend(priceTrend);
    }

    /**
     * Rebuilds the bar for coupon data, and a coupon takes priority over a rebate. A coupon with a
     * positive price hides buy and sames and shows the coupon item at weight 2. Failing that, a
     * positive rebate is handed to onRebateDataChanged. With neither, only the buy item is
     * restored.
     */
    private void onCouponDataChanged() {
        Coupon coupon = urlProduct.getCoupon();
        Rebate rebate = urlProduct.getRebate();
        if (coupon != null && coupon.price != null && coupon.price > 0) {
            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), null);

            itemBottomViews.remove(Element.SAMES.ordinal());
            itemBottomViews.add(Element.SAMES.ordinal(), null);

            // coupon.price is positive in this branch, so the label becomes the formatted price
            // followed by 元优惠券. For example, a price of 5 gives the rmb symbol, then 5, then 元优惠券.
            String text = coupon.detail;
            if (coupon.price != null && coupon.price > 0) {
                text = String.format("%s%s元优惠券", GWDHelper.rmbSymbol(), GWDHelper.formatPriceNum(coupon.price, "0.##"));
            }

            if (text != null) {
                itemBottomViews.remove(Element.COUPON.ordinal());
                couponItemView.setText(text);
                couponItemView.setWeight(2);
                itemBottomViews.add(Element.COUPON.ordinal(), couponItemView);
            } else {
                itemBottomViews.remove(Element.COUPON.ordinal());
                itemBottomViews.add(Element.COUPON.ordinal(), null);
            }
        } else if (rebate != null && rebate.getPrice() != null && rebate.getPrice() > 0) {
            // onRebateDataChanged refreshes the bar itself, and the refresh below repeats it with
            // the same list.
            onRebateDataChanged();
        } else {
            //去购买
            itemBottomViews.remove(Element.BUY.ordinal());
            itemBottomViews.add(Element.BUY.ordinal(), buyItemView);
        }
        setBottomLayoutViews();
    }

    /**
     * Re-adds the non-null slots in Element order and checks the one whose slot matches position.
     * indexOf finds the first slot holding a view, so each item is expected in one slot only.
     */
    private void setBottomLayoutViews() {
        bottomLayout.removeAllViews();
        for (ItemBottomView itemBottomView : itemBottomViews) {
            if (itemBottomView == null) continue;
            itemBottomView.setChecked(itemBottomViews.indexOf(itemBottomView) == this.position);
            bottomLayout.addView(itemBottomView);
        }
    }

    public void show() {
        show(Element.PRICES.ordinal());
    }

    /**
     * Does nothing while the window is shown. A position at or above the Element count falls back
     * to PRICES. onWindowAttach runs before the view is added. The key monitor, the checked states
     * and the item click only happen when the add succeeds.
     */
    public void show(int position) {
        if (isShow) return;
        this.position = Element.PRICES.ordinal();
        if (position < Element.values().length) {
            this.position = position;
        }
        if (this.callBack != null) {
            callBack.onWindowAttach();
        }
        isShow = WindowManagerCompat.addViewSafely(wm, this, wmParams);
        if (isShow) {
            deviceKeyMonitor = new DeviceKeyMonitor(getContext(), new DeviceKeyMonitor.OnKeyListener() {

                @Override
                public void onHomeClick() {
                    hide();
                }

                @Override
                public void onRecentClick() {
                    hide();
                }
            });
            for (ItemBottomView itemBottomView : this.itemBottomViews) {
                if (itemBottomView != null && this.itemBottomViews.indexOf(itemBottomView) == this.position) {
                    itemBottomView.setChecked(true);
                } else if (itemBottomView != null) {
                    itemBottomView.setChecked(false);
                }
            }
            // Only the content tabs are clicked here, so the matching content view replaces
            // whatever contentLayout holds. A click on coupon, buy or rebate would launch an
            // activity.
            if (this.position == Element.PRICES.ordinal() || this.position == Element.SAMES.ordinal()) {
                if (this.itemBottomViews != null && this.itemBottomViews.get(this.position) != null) {
                    this.itemBottomViews.get(this.position).performClick();
                }
            }
        }
    }

    /**
     * Reports the isShow flag rather than view visibility, so it stays false until the window has
     * actually been added.
     */
    @Override
    public boolean isShown() {
        if (!isShow) {
            return false;
        }
        return true;
    }


    /**
     * Repeated calls return early through isShow. It notifies the callback, removes the window at
     * once and stops key monitoring. It also finishes the proxy activity if one is open, so an
     * activity started from this window closes with it.
     */
    public void hide() {
        if (!isShow) {
            return;
        }
        if (callBack != null) {
            callBack.onWindowDetach();
        }
        WindowManagerCompat.removeViewImmediateSafely(wm, this);
        isShow = false;
        if (deviceKeyMonitor != null) {
            deviceKeyMonitor.unregister();
        }

        if (FloatBallProxyActivity.instance != null) {
            FloatBallProxyActivity.instance.finish();
        }
    }

    /**
     * Both methods are optional hooks, called just before the window is added and when it is
     * removed.
     */
    public interface CallBack {

        default void onWindowAttach() {

        }

        default void onWindowDetach() {

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and menu hide the window on both key down and key up. The second call returns early
        // because isShow is already false. The event is still passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                hide();
                break;
            default:

                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Tearing down hides the window and moves its lifecycle to DESTROYED.
     */
    public void onDestory() {
        hide();
        // At DESTROYED, LiveData drops the observers bound to this owner, so later product events
        // no longer reach the window.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
