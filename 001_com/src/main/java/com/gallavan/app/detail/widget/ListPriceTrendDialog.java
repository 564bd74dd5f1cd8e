/*
 * Shows a pop-up for one list product with two tabs, a price-history chart and a list of same or
 * similar products, along with a promotion line, a follow button and a buy button. Callers get the
 * instance from shared and then call setData, setCallback and setProduct, in that order, because
 * setProduct runs reload at once and reload reads both the data and the callback. reload fills
 * every view from the product and picks the active tab through select. User actions go out through
 * Callback and are counted with UMengUtil ids taken from DialogData. Scrolling the list starts a
 * chain of in-time promotion requests that refreshes each row as its answer arrives.
 */
package com.gallavan.app.detail.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PriceHistory;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.adapter.ProductPromoInfoAdapter;
import com.gallavan.core.router.detail.IDetailProvider;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.chart.NewPriceHistoryView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.hjq.xtoast.XToast;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ListPriceTrendDialog extends XToast<ListPriceTrendDialog> {
    /**
     * Tab codes kept in state: 1 is the price-history tab and 2 is the same-products tab. The
     * footer also passes the value 3 to onClickSameFooter when the product has no sames.
     */
    private final int History = 1;
    private final int Same = 2;

    /**
     * The selected tab: 0 means none, otherwise History or Same. select returns early when asked
     * for the current tab, so cancel resets this to 0 and the next reload reapplies styling and
     * fires the exposure event again.
     */
    private int state;
    private QWProduct product;
    /**
     * The subscription of the latest promotion request chain, disposed before a new chain is
     * started.
     */
    private Disposable mListInTimePromoDisposable;
    /**
     * Identity marker for the active promotion chain. Each chain holds its own copy of the list
     * and keeps going only while that copy is still the list stored here.
     */
    private List<QWProduct> mInTimePromoProducts;

    private View mPriceLayout;
    private View mTabPriceHistory;
    private View mTabSames;
    private TextView mTVPriceHistory;
    private ImageView mIVPriceTrend;
    private TextView mTVSames;
    private RecyclerView mRecyclerView;
    private NewPriceHistoryView mPriceHistoryView;
    private TextView mTVFollow;
    private TextView mTVBuy;
    private View mTabPriceHistoryBottomDivider;
    private View mTabSamesBottomDivider;
    private View mTabLayout;
    private View mPriceHistoryConetntLayout;
    private View mView1;
    private StatePageView mStatePageView;
    private TextView mTVPromoInfo;
    private View mPromoInfoLayout;

    private SearchSameAdapter mSameAdapter;
    /**
     * Counts empty-state exposure events already sent. Only the value 0 lets another event go out,
     * so at most one is sent per showing, and cancel resets it.
     */
    private int emptyCount;
    /**
     * Optional configuration. When it is null, every statistics id getter returns null and the
     * isNeed getters return true.
     */
    private IDetailProvider.DialogData data;
    private Callback callback;

    /**
     * The single shared instance, replaced whenever it is no longer showing.
     */
    private static ListPriceTrendDialog dialog;

    /**
     * Hands back the live dialog if one is showing. Otherwise it drops the stored instance and
     * builds a new one bound to the given activity, so a later call with another activity gets a
     * fresh dialog once the old one has closed. Creation is double-checked under the class lock.
     */
    public static ListPriceTrendDialog shared(Activity activity) {
        if (dialog != null && !dialog.isShow()) {
            dialog = null;
        }
        if (dialog == null) {
            synchronized (ListPriceTrendDialog.class) {
                if (dialog == null) {
                    dialog = new ListPriceTrendDialog(activity);
                }
            }
        }
        return dialog;
    }

    protected ListPriceTrendDialog(Activity activity) {
        super(activity);
        // Starts with no tab selected, so the first select call always applies its styling.
        state = 0;

        setContentView(R.layout.detail_dialog_price_trend_layout);
        // 价格区域
        mPriceLayout = findViewById(R.id.price_layout);
        // 价格走势 Tab Item
        mTabPriceHistory = findViewById(R.id.tab_price_history);
        // 比价搜索 Tab Item
        mTabSames = findViewById(R.id.tab_sames);
        // 价格走势 Item 标题
        mTVPriceHistory = findViewById(R.id.tv_price_history);
        // 价格走势类型 ICON
        mIVPriceTrend = findViewById(R.id.iv_price_trend);
        mTVSames = findViewById(R.id.tv_sames);
        mRecyclerView = findViewById(R.id.recycler_view);
        mPriceHistoryView = findViewById(R.id.price_history_view);
        mTVFollow = findViewById(R.id.follow);
        mTVBuy = findViewById(R.id.buy);

        mTabPriceHistoryBottomDivider = findViewById(R.id.view_price_history_divider);
        mTabSamesBottomDivider = findViewById(R.id.view_sames_divider);
        mTabLayout = findViewById(R.id.tab_layout);
        mPriceHistoryConetntLayout = findViewById(R.id.price_content_layout);
        mView1 = findViewById(R.id.view_1);
        mStatePageView = findViewById(R.id.state_page_view);
        // Sets up the empty page with its own icon and text, which reload shows when the product
        // has neither a price history nor a product list.
        mStatePageView.isPageWhite();
        mStatePageView.getEmptyPage().imageView.setImageResource(R.drawable.detail_price_trend_dialog_empty_icon);
        mStatePageView.getEmptyPage().text1.setText("暂无价格走势～");
        // The blank area outside the panel closes the dialog. It sends the close event, cancels,
        // and only then tells the callback.
        findViewById(R.id.blank_view).setOnClickListener(v -> {
            UMengUtil.getInstance(getContext()).commit(getCloseDialogId());
            cancel();
            if (callback != null) {
                callback.onClickClose();
            }
        });
        mTVPromoInfo = findViewById(R.id.tv_promo_info);
        mPromoInfoLayout = findViewById(R.id.promo_info_layout);
        // Duration and animation style are both 0, and outside touches are off, so closing only
        // happens through the blank view, a promotion link, the footer, or a caller calling
        // cancel.
        setDuration(0);
        setAnimStyle(0);
        setOutsideTouchable(false);

        mTVFollow.setOnClickListener(v -> {
            // The follow event is counted only when the product is not yet collected, but the
            // callback runs in both cases and decides whether to follow or unfollow.
            if (!product.isCollected()) {
                UMengUtil.getInstance(getContext()).commit(getClickFollowId());
            }
            if (callback != null) {
                callback.onClickFollow(product);
            }
        });
        mTVBuy.setOnClickListener(v -> {
            UMengUtil.getInstance(getContext()).commit(getClickBuyId());
            if (callback != null) {
                callback.onClickBuy(product);
            }
        });
        mTabPriceHistory.setOnClickListener(v -> select(History));
        mTabSames.setOnClickListener(v -> select(Same));
        // 比价列表
        SearchSameAdapter adapter = new SearchSameAdapter();
        mSameAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // On every scroll, the row at the last visible position is found. Its tag, a QWProduct set
        // in bindView, is looked up in product.getSames(). All sames from index 0 through that row
        // are sent for promotion lookup. For example, if the last visible row is sames index 3,
        // the first four products are requested.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisiableItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                RecyclerView.ViewHolder lastView = recyclerView.findViewHolderForAdapterPosition(lastVisiableItem);
                // The last visible position may have no bound holder yet, and the footer row
                // carries no QWProduct tag. Both cases are skipped.
                if (lastView == null) {
                    return;
                }
                Object tag = lastView.itemView.getTag();
                if (tag == null || !(tag instanceof QWProduct)) {
                    return;
                }
                List<QWProduct> sames = product.getSames();
                if (sames == null || sames.isEmpty()) {
                    return;
                }
                // When the tagged product is not in the sames list, indexOf returns -1 and nothing
                // is requested.
                int last = sames.indexOf(tag);
                if (last >= 0) {
                    List<QWProduct> lastList = sames.subList(0, last + 1);
                    requestListProductInTimePromo(lastList);
                }
            }
        });

        // 价格走势
        mPriceHistoryView.setCallBack(new NewPriceHistoryView.Callback() {
            @Override
            public void onPriceTrendChanged(PriceTrend trend, String priceTip) {
                switch (trend) {
                    case DOWN:
                        mIVPriceTrend.setImageResource(com.wg.module_core.R.mipmap.icon_price_down);
                        break;
                    case UP:
                        mIVPriceTrend.setImageResource(com.wg.module_core.R.mipmap.icon_price_up);
                        break;
                    case LOWEST:
                        mIVPriceTrend.setImageResource(com.wg.module_core.R.mipmap.icon_price_lowest);
                        break;
                    case NOCHANGE:
                        mIVPriceTrend.setImageResource(com.wg.module_core.R.mipmap.icon_price_no_change);
                        break;
                }
                mTVPriceHistory.setText(priceTip);
            }
        });
    }

    /**
     * 设置推荐状态是否显示
     *
     * @param show
     */
    private void recommendState(boolean show) {
        // The text view and its surrounding layout are always shown or hidden together.
        mTVPromoInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        mPromoInfoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取分页选中商品的限时促销
     *
     * @param products
     */
    private void requestListProductInTimePromo(List<QWProduct> products) {
        // Nothing is requested while the dialog is hidden, for an empty list, or when the config
        // switch for list in-time promotions is off.
        if (!isShow() || products == null || products.isEmpty()) {
            return;
        }
        // 查询策略
        ConfigManager configManager = ConfigManager.shared();
        if (!configManager.needDetailListInTimePromotion()) {
            return;
        }
        // Only the latest scroll's request chain goes on; an older one stops at its next step.
        if (mListInTimePromoDisposable != null) {
            mListInTimePromoDisposable.dispose();
        }
        // A private copy gives this chain a unique list identity. A newer call replaces
        // mInTimePromoProducts, and the identity check in requestItemMarketProductInTimePromo then
        // stops this chain.
        final List<QWProduct> chainProducts = new ArrayList<>(products);
        mInTimePromoProducts = chainProducts;
        // The subscribe body only starts the first step. Further steps are driven by the provider
        // callbacks, not by emitted items, so the two consumers do nothing and the Observable
        // never emits.
        mListInTimePromoDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                requestItemMarketProductInTimePromo(0, chainProducts);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * 查询商品的限时促销
     *
     * @param index
     */
    private void requestItemMarketProductInTimePromo(int index, List<QWProduct> products) {
        // 是否所有都查询完成
        if (isShow() && index < products.size() && products == mInTimePromoProducts) {
            QWProduct product = products.get(index);

            // 是否加载过限时促销
            if (product.isInTimePromoLoaded()) {
                // Products that already have promotions loaded are skipped at once, without a
                // network call.
                requestItemMarketProductInTimePromo(index + 1, products);
                return;
            }

            IProductDetailProvider service = GoRouter.getInstance().getService(IProductDetailProvider.class);
            // If no provider is registered, the chain ends at this product.
            if (service != null) {
                service.requestInTimePromos(product, product.getFrom(), new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product product) {
                        // The lambda parameter shadows the outer product. The answered product is
                        // matched by equality in the adapter list, and only its row is refreshed
                        // before moving on to the next index.
                        mSameAdapter.notifyItemChanged(product);
                        requestItemMarketProductInTimePromo(index + 1, products);
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Stores the product and rebuilds all views right away. Passing null hides the promotion line
     * and the tabs.
     */
    public ListPriceTrendDialog setProduct(QWProduct product) {
        this.product = product;
        reload();
        return this;
    }

    public ListPriceTrendDialog setData(IDetailProvider.DialogData data) {
        this.data = data;
        return this;
    }

    private void reload() {
        // 清空促销信息
        mTVPromoInfo.setText(null);
        mTVFollow.setVisibility(isNeedFollow() ? View.VISIBLE : View.GONE);
        if (product == null) {
            mTVPromoInfo.setVisibility(View.GONE);
            mPromoInfoLayout.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            return;
        }
        // Each tab header is visible only when the product has that kind of content.
        mTabPriceHistory.setVisibility(product.hasPriceHistories() ? View.VISIBLE : View.GONE);
        mTabSames.setVisibility(product.hasSames() ? View.VISIBLE : View.GONE);
        boolean hasData = false;
        if (product.hasPriceHistories()) {
            // Builds one chart entry per price history. The promotion history at the same index is
            // paired in only when that list is long enough. For example, with 3 histories and 2
            // promotion histories, the third entry gets null.
            List<NewPriceHistoryView.Data> priceHistories = new ArrayList<>(product.getPriceHistorys().size());
            for (int i = 0; i < product.getPriceHistorys().size(); i++) {
                PriceHistory priceHistory = product.getPriceHistorys().get(i);
                PriceHistory promoPriceHistory = null;
                if (product.getPromoPriceHistories() != null && !product.getPromoPriceHistories().isEmpty() && i < product.getPromoPriceHistories().size()) {
                    promoPriceHistory = product.getPromoPriceHistories().get(i);
                }
                NewPriceHistoryView.Data data = new NewPriceHistoryView.Data(priceHistory, promoPriceHistory, product.getPromoHistories(), product.getPriceAnalysis(), product.getPriceTrend());
                priceHistories.add(data);
            }
            mPriceHistoryView.setCurrentSymbol(GWDHelper.getSymbol(product.getSiteId()));
            mPriceHistoryView.setMarket(product.getMarket());
            mPriceHistoryView.setDataSource(priceHistories);
            mPriceHistoryView.reloadData();
            // The default selected index is reset to 0 when it is out of range. For example, an
            // index of 3 with 2 entries becomes 0.
            int selectedIndex = product.getIndexOfPriceHistoryShowDefault();
            if (selectedIndex >= priceHistories.size()) {
                selectedIndex = 0;
            }
            mPriceHistoryView.setSelectedIndex(selectedIndex);
            // The History tab is chosen first. It may be switched to Same further down when there
            // is no history but the list has rows.
            select(History);
            hasData = true;
        }
        // The buy button reads "buy with coupon" only for a coupon that has a url and passes
        // couponInWhite. Any other coupon gives the plain title. The rebate title is used only
        // when there is no coupon at all.
        Coupon coupon = product.getCoupon();
        Rebate rebate = product.getRebate();
        String buyTitle;
        if (coupon != null) {
            if (coupon.url != null && product.couponInWhite()) {
                buyTitle = getContext().getString(R.string.detail_buy_with_coupon);
            } else {
                buyTitle = getContext().getString(R.string.detail_buy);
            }
        } else if (rebate != null) {
            buyTitle = getContext().getString(R.string.detail_buy_with_rebate);
        } else {
            buyTitle = getContext().getString(R.string.detail_buy);
        }
        mTVBuy.setText(buyTitle);

        if (product.hasSames()) {
            hasData = true;
            // 商品列表
            List<QWProduct> samesProducts = product.getSames();

            // The header price comes from the first same product's minimum list price.
            QWProduct sameProduct = samesProducts.get(0);
            String title = product.getSamesTitle();
            // A sames title containing 相似款 is shortened to exactly that word. Otherwise a title
            // containing 同款 is shortened to 同款. Any other title is kept as is, then formatted as
            // "title：price起".
            Pattern pattern = Pattern.compile("相似款");
            if (pattern.matcher(title).find()) {
                title = "相似款";
            } else {
                pattern = Pattern.compile("同款");
                if (pattern.matcher(title).find()) {
                    title = "同款";
                }
            }
            mTVSames.setText(String.format("%s：%s起", title, GWDHelper.getPrice(sameProduct.getSiteId(), sameProduct.getMinPriceOfList())));
            mSameAdapter.setDataSources(product.getSames());
        } else if (!product.hasSimilars()) {
            mSameAdapter.setDataSources(null);
        } else {
            QWProduct sameProduct = product.getSimilars().get(0);
            mTVSames.setText(String.format("相似款：%s起", GWDHelper.getPrice(sameProduct.getSiteId(), sameProduct.getMinPriceOfList())));
            mSameAdapter.setDataSources(product.getSimilars());
            hasData = true;
        }

        // 推荐
        reloadRecommend();

        mTabLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        // The list is first pinned to the price layout's top and bottom, so it overlays the chart
        // area.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        lp.topToTop = mPriceLayout.getId();
        lp.bottomToBottom = mPriceLayout.getId();
        mRecyclerView.setLayoutParams(lp);
        if (hasData) {
            // Once histories have loaded and turned out empty, mView1 is shown and the list is
            // pinned to it instead of to the chart area. While histories are still loading, the
            // chart area stays visible.
            if (product.isPriceHistoriesLoaded()) {
                if (product.hasPriceHistories()) {
                    mView1.setVisibility(View.GONE);
                    mPriceHistoryConetntLayout.setVisibility(View.VISIBLE);

                    lp.topToTop = mPriceLayout.getId();
                    lp.bottomToBottom = mPriceLayout.getId();
                    mRecyclerView.setLayoutParams(lp);
                } else {
                    mView1.setVisibility(View.VISIBLE);

                    lp.topToTop = mView1.getId();
                    lp.bottomToBottom = mView1.getId();
                    mRecyclerView.setLayoutParams(lp);
                }
            } else {
                mPriceHistoryConetntLayout.setVisibility(View.VISIBLE);
            }
            mStatePageView.hide();
            mStatePageView.setVisibility(View.GONE);
        } else {
            // 是否需要关注入口
            mTVFollow.setVisibility(View.GONE);

            mView1.setVisibility(View.GONE);
            mPriceHistoryConetntLayout.setVisibility(View.GONE);

            mPriceLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mStatePageView.show(StatePageView.State.empty);
            mStatePageView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onShowEmpty();
            }
        }

        // The empty-exposure event fires once both sources have finished loading and at least one
        // is empty. When sames are turned off, it fires once histories have loaded empty.
        if (isNeedSames()) {
            if (product.isPriceHistoriesLoaded() && product.isSamesLoaded()) {
                if (!product.hasPriceHistories() || !product.hasSames()) {
                    // 空白曝光
                    if (emptyCount == 0) {
                        UMengUtil.getInstance(getContext()).commit(getShowEmptyId());
                        emptyCount += 1;
                    }
                }
            }
        } else {
            if (product.isPriceHistoriesLoaded() && !product.hasPriceHistories()) {
                // 空白曝光
                if (emptyCount == 0) {
                    UMengUtil.getInstance(getContext()).commit(getShowEmptyId());
                    emptyCount += 1;
                }
            }
        }

        // When there is no price history but the list has rows, the Same tab is opened instead.
        if (!product.hasPriceHistories() && mSameAdapter.getItemCount() > 0) {
            select(Same);
        }

        // The follow button's label, background and text color all follow the collected flag, so
        // they are refreshed on every reload.
        mTVFollow.setText(product.isCollected() ? "取消提醒" : "降价提醒");
        mTVFollow.setBackgroundResource(product.isCollected() ? R.drawable.detail_dialog_list_item_follow_isfollowed_background : R.drawable.detail_dialog_list_item_follow_background);
        mTVFollow.setTextColor(Color.parseColor(product.isCollected() ? "#888888" : "#FF463D"));
    }

    /**
     * Builds the promotion line "  " + prefix + "  " + recommend. Here prefix is 到手价 plus the
     * formatted promotion price, or empty when there is no price. Promotion texts found inside it
     * become clickable.
     */
    private void reloadRecommend() {
        if (product == null) {
            return;
        }
        String recommend = product.getCurrentRecommend(false);
        List<PromoInfo> promoInfos = product.getCurrentPromoInfos();
        Double promotionPrice = product.getPromotionPrice();

        // 标红
        final Map<String, String> itemPromoInfos = new HashMap<>();
        // Promotion texts are keyed by id, falling back to url. Entries with neither are dropped,
        // and if two entries share a key, the later one wins.
        if (!TextUtils.isEmpty(recommend) && promoInfos != null && !promoInfos.isEmpty()) {
            for (PromoInfo promoInfo : promoInfos) {
                // 以 id 或 url 作为点击标识
                if (!TextUtils.isEmpty(promoInfo.getId())) {
                    itemPromoInfos.put(promoInfo.getId(), promoInfo.getText());
                } else if (!TextUtils.isEmpty(promoInfo.getUrl())) {
                    itemPromoInfos.put(promoInfo.getUrl(), promoInfo.getText());
                }
            }
        }

        // 价格内容
        String promoPriceString = GWDHelper.getPrice(product.getSiteId(), promotionPrice);
        String promoPricePrefix = TextUtils.isEmpty(promoPriceString) ? "" : "到手价" + promoPriceString;

        // 推荐内容
        String recommendContent = String.format("%s  %s", promoPricePrefix, recommend != null ? recommend : "");
        // The line is shown when there is a price or a recommend text, unless DialogData turns
        // promotion prices off.
        boolean showPromo = !TextUtils.isEmpty(promoPricePrefix) || !TextUtils.isEmpty(recommend);
        if (!isNeedShowPromoPrice()) {
            showPromo = false;
        }

        if (showPromo) {
            // The two leading spaces hold the label image, which spans index 0 to 1. Every offset
            // after that is shifted by 2 from its position in recommendContent.
            SpannableString spanString = new SpannableString(String.format("  %s", recommendContent));
            // 推荐标签
            spanString.setSpan(new CenterAlignImageSpan(R.drawable.detail_list_price_trend_dialog_promo_label), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // 到手价标红加粗
            if (!TextUtils.isEmpty(promoPricePrefix)) {
                // The price prefix sits at offsets 2 to prefix length + 2. For example, a
                // 6-character prefix colors and bolds offsets 2 through 7.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF463D")), 2, promoPricePrefix.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 2, promoPricePrefix.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (!TextUtils.isEmpty(recommend)) {
                // The default color runs from the end of the prefix to the end of the text. That
                // covers the two separator spaces and the recommend text.
                spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.detail_dialog_price_trend_promo_default_text_color)), promoPricePrefix.length() + 2, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // 标红
                if (!itemPromoInfos.isEmpty()) {
                    // A snapshot of all click keys is passed to onClickItemPromo whichever text
                    // was tapped.
                    List<String> itemPromoInfoKeys = new ArrayList<>();
                    Set<Map.Entry<String, String>> itemPromoInfosEntries = itemPromoInfos.entrySet();
                    for (Map.Entry<String, String> entry : itemPromoInfosEntries) {
                        itemPromoInfoKeys.add(entry.getKey());
                    }
                    Set<Map.Entry<String, String>> entries = itemPromoInfos.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        if (recommendContent.contains(entry.getValue())) {
                            // Only the first occurrence of each promotion text is linked. For
                            // example, with a 6-character prefix, a text found at index 8 of
                            // recommendContent gets the span 10 to 10 + its length.
                            int startIndex = recommendContent.indexOf(entry.getValue()) + 2;
                            int endIndex = recommendContent.indexOf(entry.getValue()) + 2 + entry.getValue().length();
                            spanString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    String html = entry.getKey();
                                    if (html != null) {
                                        Pattern pattern = Pattern.compile("^http[s]?://");
                                        if (pattern.matcher(html).find()) {
                                            if (callback != null) {
                                                callback.onClickItemPromo(html, itemPromoInfoKeys, recommend, product);
                                            }
                                        } else {
                                            if (callback != null) {
                                                callback.onClickItemPromo(null, itemPromoInfoKeys, recommend, product);
                                            }
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onClickItemPromo(html, itemPromoInfoKeys, recommend, product);
                                        }
                                    }
                                    cancel();
                                }
                            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.detail_dialog_price_trend_promo_default_text_color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // LinkMovementMethod is required for the ClickableSpan regions to receive taps.
            mTVPromoInfo.setMovementMethod(LinkMovementMethod.getInstance());
            mTVPromoInfo.setText(spanString);
        }
        recommendState(showPromo);
    }

    /**
     * Switches styling, visibility and dividers between the two tabs, sends that tab's exposure
     * event and notifies the callback. Selecting the tab already active does nothing.
     */
    private void select(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == History) { // 价格走势
            // 字体
            mTVPriceHistory.getPaint().setFakeBoldText(true);
            mTVSames.getPaint().setFakeBoldText(false);
            // 大小
            mTVPriceHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
            mTVSames.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));

            // The History branch shows the chart and hides the list. The Same branch only shows
            // the list on top, so the chart layout keeps its visibility.
            mPriceLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTabPriceHistoryBottomDivider.setVisibility(View.VISIBLE);
            mTabSamesBottomDivider.setVisibility(View.GONE);

            UMengUtil.getInstance(getContext()).commit(getShowPriceTrendId());

            if (callback != null) {
                callback.onToggleTabOfPriceTrend();
            }
        } else if (state == Same) {
            mTVPriceHistory.getPaint().setFakeBoldText(false);
            mTVSames.getPaint().setFakeBoldText(true);
            // 大小
            mTVSames.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
            mTVPriceHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));

            mRecyclerView.setVisibility(View.VISIBLE);
            mTabSamesBottomDivider.setVisibility(View.VISIBLE);
            mTabPriceHistoryBottomDivider.setVisibility(View.GONE);

            UMengUtil.getInstance(getContext()).commit(getShowProductsId());

            if (callback != null) {
                callback.onToggleTabOfSames();
            }
        }
    }

    /**
     * Resets state to 0, product to null and emptyCount to 0, so the next setProduct starts with
     * fresh tab styling and a fresh empty-exposure count.
     */
    @Override
    public void cancel() {
        super.cancel();
        this.state = 0;
        this.product = null;
        this.emptyCount = 0;
    }

    public ListPriceTrendDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 价格走势展示曝光
     *
     * @return
     */
    private String getShowPriceTrendId() {
        if (data == null) {
            return null;
        }
        return data.getShowPriceTrendId();
    }

    /**
     * 比价结果展示曝光
     *
     * @return
     */
    private String getShowProductsId() {
        if (data == null) {
            return null;
        }
        return data.getShowProductsId();
    }

    /**
     * 是否需要展示推荐价格
     *
     * @return
     */
    public boolean isNeedShowPromoPrice() {
        // Promotion prices are shown by default when no DialogData is set.
        if (data == null) {
            return true;
        }
        return data.isNeedPromoPrice();
    }

    /**
     * 关闭按钮点击
     *
     * @return
     */
    private String getCloseDialogId() {
        return data == null ? null : data.getCloseId();
    }

    /**
     * 降价提醒点击
     *
     * @return
     */
    private String getClickFollowId() {
        return data == null ? null : data.getClickFollowId();
    }

    /**
     * 点击去购买
     *
     * @return
     */
    private String getClickBuyId() {
        return data == null ? null : data.getClickBuyId();
    }

    /**
     * 点击相似款 Item
     *
     * @return
     */
    private String getClickItemProductId() {
        return data == null ? null : data.getClickItemProductId();
    }

    /**
     * 点击相似款更多
     *
     * @return
     */
    private String getClickMoreProductsId() {
        return data == null ? null : data.getClickMoreProductId();
    }

    /**
     * 展示空白 Item
     *
     * @return
     */
    private String getShowEmptyId() {
        return data == null ? null : data.getEmptyId();
    }

    /**
     * 是否显示比价搜索
     *
     * @return
     */
    private boolean isNeedSames() {
        // The same-products tab and the two-source empty check apply by default when no DialogData
        // is set.
        if (data == null) {
            return true;
        }
        return data.isNeedSame();
    }

    /**
     * 是否显示关注按钮
     *
     * @return
     */
    private boolean isNeedFollow() {
        if (data == null) {
            return true;
        }
        return data.isNeedFollow();
    }

    /**
     * Receives every user action and tab change. Every call is null-checked, so setting a callback
     * is optional.
     */
    public interface Callback {
        void onClickClose();

        void onClickFollow(Product product);

        void onClickItemPromo(String html, List<String> recommends, String recommend, Product product);

        void onClickBuy(Product product);

        void onClickSameProduct(Product product);

        void onClickSameFooter(Product product, int state);

        void onToggleTabOfSames();

        void onToggleTabOfPriceTrend();

        void onShowEmpty();
    }

    /**
     * Shows up to six products. When the list holds more than six, a seventh row becomes a "more
     * results" footer.
     */
    private class SearchSameAdapter extends RecyclerView.Adapter {
        private final int Item = 102;
        private final int Footer = 101;
        private List<QWProduct> products;

        private SearchSameAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the last position only when there are more than six products. For
            // example, with 10 products the count is 7 and position 6 is the footer.
            if (products.size() > 6 && getItemCount() > 0 && position == getItemCount() - 1) {
                return Footer;
            }
            return Item;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == Footer) {
                // The footer is built in code. Its text view gets the id R.id.title, which is how
                // FooterViewHolder finds it.
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(0, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), 0, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));

                GWDTextView textView = new GWDTextView(parent.getContext());
                textView.setId(R.id.title);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
                textView.setTextColor(Color.parseColor("#6B6761"));
                textView.setText("查看更多比价结果");
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, textView.getResources().getDrawable(R.drawable.detail_price_trend_dialog_same_row_icon), null);
                textView.setCompoundDrawablePadding(parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(textView);

                return new FooterViewHolder(linearLayout);
            }
            // getItemViewType only returns Footer or Item, so these two branches cover every view
            // type it produces.
            if (viewType == Item) {
                return new ItemSameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_dialog_item_same_product_layout, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemSameViewHolder) {
                ((ItemSameViewHolder) holder).bindView(position);
            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).bindView();
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows, and any list longer than six is capped at 7
            // rows.
            if (products == null) {
                return 0;
            }
            if (products.isEmpty()) {
                return 0;
            }
            if (products.size() > 6) {
                return 7;
            }

            return products.size();
        }

        public void setDataSources(List<QWProduct> samesProducts) {
            // Keeps the caller's list itself, not a copy, and refreshes all rows.
            products = samesProducts;
            SearchSameAdapter.this.notifyDataSetChanged();
        }

        public void notifyItemChanged(Product product) {
            if (products == null || products.isEmpty()) {
                return;
            }
            // Finds the product's row by equality in the current list. A product not in the list
            // refreshes nothing.
            int index = products.indexOf(product);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }

        /**
         * 比价 item
         */
        private class ItemSameViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;
            private TextView tvMarketName;
            private TextView tvTitle;
            private PriceTextView tvPrice;
            private TextView tvDesc;
            private View container;
            private ImageView ivPromoPriceLabel;
            private TextView tvOrgPrice;
            private FlowLayout mPromoFlowLayout;

            public ItemSameViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                tvMarketName = view.findViewById(R.id.market_name);
                tvTitle = view.findViewById(R.id.title);
                tvPrice = view.findViewById(R.id.price);
                mPromoFlowLayout = view.findViewById(R.id.promo_flowlayout);
                tvDesc = view.findViewById(R.id.desc);
                container = view.findViewById(R.id.container);
                ivPromoPriceLabel = view.findViewById(R.id.iv_promo_price_label);
                tvOrgPrice = view.findViewById(R.id.tv_org_price);
            }

            public void bindView(int position) {
                final QWProduct product = products.get(position);
                // The tag lets the scroll listener map the last visible row back to its product.
                itemView.setTag(product);
                ImageUtil.shared().load(image, product.getImageUrl());
                Market market = product.getMarket();
                tvMarketName.setText(market == null ? null : market.getSiteShopName());
                tvTitle.setText(product.getTitle());
                tvPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), product.getListOriginalPrice());
                // The promotion label and original price are hidden first, so a recycled row never
                // keeps them from an earlier product.
                ivPromoPriceLabel.setVisibility(View.GONE);
                tvOrgPrice.setVisibility(View.GONE);

                // Each bind creates a new promotion adapter, and the flow layout is hidden when
                // the product has no promotion infos.
                ProductPromoInfoAdapter promoInfoAdapter = new ProductPromoInfoAdapter();
                mPromoFlowLayout.setAdapter(promoInfoAdapter);
                promoInfoAdapter.clearAddAll(product.getCurrentPromoInfos());
                mPromoFlowLayout.setVisibility(promoInfoAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

                Double originalPrice = product.getListOriginalPrice();
                Double promoPrice = product.getListPrice();
                Coupon coupon = product.getListCoupon();
                Double rebatePrice = product.getListPromoPrice();
                Double bestPrice = null;

                // A coupon with a positive price gives original minus coupon when the original is
                // larger. For example, 100 with a coupon of 20 gives 80. Otherwise it gives the
                // list price. A coupon with no price but with a detail or url also gives the list
                // price.
                if (coupon != null) {
                    if (coupon.price != null && coupon.price > 0) {
                        if (originalPrice != null && originalPrice > 0 && originalPrice > coupon.price) {
                            bestPrice = GWDHelper.subtract(originalPrice, coupon.price);
                        } else {
                            bestPrice = promoPrice;
                        }
                    } else if (!TextUtils.isEmpty(coupon.detail) || !TextUtils.isEmpty(coupon.url)) {
                        bestPrice = promoPrice;
                    }
                }

                // A positive coupon-based price is shown first. Otherwise a positive list
                // promotion price is shown. In either case the original price appears beside it.
                // When neither applies, only the original list price is shown.
                if (bestPrice != null && bestPrice > 0) {
                    ivPromoPriceLabel.setVisibility(View.VISIBLE);
                    tvPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), bestPrice);
                    tvOrgPrice.setVisibility(View.VISIBLE);
                    tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPrice));
                } else if (rebatePrice != null && rebatePrice > 0) {
                    ivPromoPriceLabel.setVisibility(View.VISIBLE);
                    tvPrice.setPrice(GWDHelper.getSymbol(product.getSiteId()), rebatePrice);
                    tvOrgPrice.setVisibility(View.VISIBLE);
                    tvOrgPrice.setText(GWDHelper.getPrice(product.getSiteId(), originalPrice));
                }
                // Shows the sale count, falling back to the review count when the sale count is
                // empty.
                String saleCountString = product.getSaleCountString();
                if (TextUtils.isEmpty(saleCountString)) {
                    String reviewCountString = product.getReviewCountString();
                    tvDesc.setText(reviewCountString);
                } else {
                    tvDesc.setText(saleCountString);
                }

                // A row tap counts the click and hands the product to the callback. The dialog
                // stays open.
                container.setOnClickListener(v -> {
                    // 统计点击
                    UMengUtil.getInstance(getContext()).commit(getClickItemProductId());
                    if (callback != null) {
                        callback.onClickSameProduct(product);
                    }
                });
            }
        }

        /**
         * 比价 Footer
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;

            public FooterViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.title);
            }

            /**
             * A footer tap counts the click, reports Same or 3 depending on whether the product
             * has sames, and then closes the dialog.
             */
            public void bindView() {
                tvTitle.setOnClickListener(v -> {
                    // 多款比价结果点击量
                    UMengUtil.getInstance(getContext()).commit(getClickMoreProductsId());
                    // 无同款时传 3
                    int state = product.hasSames() ? Same : 3;
                    if (callback != null) {
                        callback.onClickSameFooter(product, state);
                    }
                    cancel();
                });
            }
        }
    }
}
