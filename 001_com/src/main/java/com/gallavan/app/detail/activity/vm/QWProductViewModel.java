/*
 * Backs a product detail screen on top of ProductViewModel, exposing lazily created LiveData
 * holders for sections of same and similar products, promo-updated items, shop info, a ranked list
 * of cheaper sames and a primary product. The constructor subscribes to three bus events; each one
 * rebuilds a SortFilterState from the QWProduct stored by setProduct and then calls
 * checkAllLoaded. When onAllLoaded runs and isAutoLoadEnabled is true, loadDefaultSames picks up
 * to 20 default sames and asks the detail service for each one's in-time promo. rebuildSameLowest
 * waits until every candidate has its promo, then ranks the cheaper ones into productList and
 * sameLowest. Promo prices for displayed lists are fetched one item at a time by fetchPromoPrices.
 */
package com.gallavan.app.detail.activity.vm;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.core.SessionManager;
import com.gallavan.core.model.FilterItem;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public abstract class QWProductViewModel extends ProductViewModel {
    private MutableLiveData<LoadResult> loadResult;
    private MutableLiveData<SortFilterState> samesState;
    private MutableLiveData<SortFilterState> similarsState;
    private MutableLiveData<SortFilterState> similarPddState;
    private MutableLiveData<Product> sameProduct;
    private MutableLiveData<Product> similarProduct;

    private MutableLiveData<Product> similarPddProduct;
    //当前产品详情
    private MutableLiveData<Product> productDetail;
    private MutableLiveData<List<Product>> productList;

    /**
     * Assigned only by setProduct, and only for a QWProduct; the bus observers, refreshes,
     * search-image checks and the same-product ranking all read it.
     */
    private QWProduct product;

    private MutableLiveData<QWProduct> shopProduct;
    /**
     * Created eagerly, unlike the other holders; it receives the product once ranking finishes or
     * once it is known there are no sames to rank.
     */
    private MutableLiveData<QWProduct> primaryProduct = new MutableLiveData<>();

    /**
     * 同款产品候选列表
     */
    private List<QWProduct> candidates = new ArrayList<>();


    /**
     * Subscription of the last promo chain started by fetchPromoPrices; it is disposed before a
     * new chain starts.
     */
    private Disposable pendingTask;
    private Disposable samesTask;

    /**
     * Set in onCleared and checked at each step of loadPromoPricesFrom, so a chain still running
     * after clearing stops at its next step.
     */
    private boolean cleared;

    public MutableLiveData<SortFilterState> getSimilarPddState() {
        if (similarPddState == null) {
            similarPddState = new MutableLiveData<>();
        }
        return similarPddState;
    }

    /**
     * Snapshot of one recommendation section built by the bus observers; apart from the lazily
     * computed market filter, its fields are fixed by the constructor.
     */
    public static class SortFilterState {
        private String title;
        private FilterItem sortFilter;
        private List<QWProduct> products;
        private String tip;
        private FilterItem tagFilter;
        private String tag;
        private FilterItem marketFilter;

        public String getTip() {
            return tip;
        }

        public List<QWProduct> getProducts() {
            return products;
        }

        public FilterItem getTagFilter() {
            return tagFilter;
        }

        public FilterItem getSortFilter() {
            return sortFilter;
        }

        /**
         * Built on the first call and cached; while products are null or empty it returns null and
         * nothing is cached. Example: one self-operated and one flagship product give subitems 全部
         * (0), 自营 (1), 旗舰店 (2). A product that is both counts only as self-operated, and products
         * without a market give an empty subitem list.
         */
        public FilterItem getMarketFilter() {
            if (marketFilter != null) return marketFilter;
            if (getProducts() == null || getProducts().isEmpty()) return marketFilter;
            marketFilter = new FilterItem("sort", "排序");
            boolean hasZy = false, hasQj = false;
            for (QWProduct p : getProducts()) {
                if (p.getMarket() == null) continue;
                if (p.getMarket().isSelfOperated()) {
                    hasZy = true;
                } else if (p.getMarket().isFlagshipStore()) {
                    hasQj = true;
                }
            }
            List<FilterItem> items = new ArrayList<>();
            if (hasZy) items.add(new FilterItem("1", "自营"));
            if (hasQj) items.add(new FilterItem("2", "旗舰店"));
            // 全部 is added only when at least one real option exists, so it never appears alone.
            if (!items.isEmpty()) items.add(0, new FilterItem("0", "全部"));
            marketFilter.subitems = items;
            return marketFilter;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSameTag() {
            // A null tag counts as the same tag, so states built without a tag report true.
            return tag == null ? true : "same".equals(tag);
        }

        public boolean hasManyProducts() {
            // Strictly more than 10, so a list of exactly 10 returns false.
            return products != null && products.size() > 10;
        }

        public SortFilterState() {
        }

        public SortFilterState(String title, String tip, List<QWProduct> products, FilterItem sortFilter, FilterItem tagFilter) {
            // Leaves tag null; the similar sections are built this way, so isSameTag is true for
            // them.
            this(title, tip, products, sortFilter, tagFilter, null);
        }

        public SortFilterState(String title, String tip, List<QWProduct> products, FilterItem sortFilter, FilterItem tagFilter, String tag) {
            this.title = title;
            this.tip = tip;
            this.products = products;
            this.sortFilter = sortFilter;
            this.tagFilter = tagFilter;
            this.tag = tag;
        }
    }

    /**
     * Holds either a product or an error for readers; nothing in this class sets its fields.
     */
    public static class LoadResult {
        private Product product;
        private Exception error;

        public Exception getError() {
            return error;
        }

        public Product getProduct() {
            return product;
        }
    }

    public MutableLiveData<SortFilterState> getSamesState() {
        if (samesState == null) {
            samesState = new MutableLiveData<>();
        }
        return samesState;
    }

    public MutableLiveData<SortFilterState> getSimilarsState() {
        if (similarsState == null) {
            similarsState = new MutableLiveData<>();
        }
        return similarsState;
    }

    public MutableLiveData<LoadResult> getLoadResult() {
        if (loadResult == null) {
            this.loadResult = new MutableLiveData<>();
        }
        return loadResult;
    }

    /**
     * 获取同款
     */
    public MutableLiveData<Product> getSameProduct() {
        if (sameProduct == null) {
            sameProduct = new MutableLiveData<>();
        }
        return sameProduct;
    }

    /**
     * 获取近似
     */
    public MutableLiveData<Product> getSimilarProduct() {
        if (similarProduct == null) {
            similarProduct = new MutableLiveData<>();
        }
        return similarProduct;
    }

    /**
     * 获取拼多多推荐
     */
    public MutableLiveData<Product> getSimilarPddProduct() {
        if (similarPddProduct == null) {
            similarPddProduct = new MutableLiveData<>();
        }
        return similarPddProduct;
    }

    public MutableLiveData<Product> getProductDetail() {
        if (productDetail == null) {
            productDetail = new MutableLiveData<>();
        }
        return productDetail;
    }

    public MutableLiveData<List<Product>> getProductList() {
        if (productList == null) {
            productList = new MutableLiveData<>();
        }
        return productList;
    }

    public MutableLiveData<QWProduct> getShopProduct() {
        if (this.shopProduct == null) {
            this.shopProduct = new MutableLiveData<>();
        }
        return shopProduct;
    }

    public MutableLiveData<QWProduct> getPrimaryProduct() {
        return primaryProduct;
    }

    private MutableLiveData<Boolean> busy;
    public MutableLiveData<Boolean> getBusy() {
        if (this.busy == null) {
            this.busy = new MutableLiveData<>();
        }
        return busy;
    }

    public QWProductViewModel() {
        // Each observer reads the stored QWProduct, so these events must only arrive after
        // setProduct has stored one. Calling checkAllLoaded after publishing lets the base class
        // fire onAllLoaded once sames and similars are in.
        LiveEventBus.get("_msg_sames_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent event) {
                // Only the sames section passes its tag; the similar sections use the constructor
                // without one.
                SortFilterState value = new SortFilterState(product.getSamesTitle(), product.getSameOptTip(), product.getSames(), product.getSameSort(), product.getSameTab(), product.getSameTag());
                getSamesState().setValue(value);
                checkAllLoaded();
            }
        });
        LiveEventBus.get("_msg_similars_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent event) {
                SortFilterState value = new SortFilterState(product.getSimilarTitle(), product.getSimilarOptTip(), product.getSimilars(), product.getSimilarSort(), product.getSimilarTab());
                getSimilarsState().setValue(value);
                checkAllLoaded();
            }
        });

        LiveEventBus.get("_msg_similars_pdd_did_changed", Product.ChangeEvent.class).observe(this, new Observer<Product.ChangeEvent>() {
            @Override
            public void onChanged(Product.ChangeEvent event) {
                SortFilterState value = new SortFilterState(product.getSimilarPddTitle(), product.getSimilarPddOptTip(), product.getSimilarsOfPdd(), product.getSimilarPddSort(), product.getSimilarPddTab());
                getSimilarPddState().setValue(value);
                checkAllLoaded();
            }
        });
    }

    /**
     * Does nothing for null. Gets the detail service through the router, requests the detail, then
     * requests a promotion for it. productDetail can therefore get two values per call: the detail
     * first, then the same object again once the promotion succeeds or fails.
     */
    @Deprecated
    public void reloadDetail(Product product, boolean force) {
        if (product == null) {
            return;
        }
        IProductDetailProvider provider = (IProductDetailProvider) ARouter.getInstance()
                .build("/detail/product/service")
                .navigation();
        provider.requestDetail("list", product, product.getFrom(), null, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product detail) {
                getProductDetail().setValue(detail);
                provider.requestPromotion(null, detail, detail.getFrom(), null, false, false, new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product detail) {
                        getProductDetail().setValue(detail);
                        return null;
                    }
                }, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception t) {
                        getProductDetail().setValue(detail);
                        return null;
                    }
                });
                return null;
            }
        }, new Function1<Product, Unit>() {
            @Override
            public Unit invoke(Product detail) {
                getProductDetail().setValue(detail);
                return null;
            }
        }, new Function1<Exception, Unit>() {
            @Override
            public Unit invoke(Exception e) {
                // When the detail request fails, a promotion is still tried on the product passed
                // in; if that also fails, the original product is published, so observers always
                // receive a value.
                provider.requestPromotion(null, product, product.getFrom(), null, false, false, new Function1<Product, Unit>() {
                    @Override
                    public Unit invoke(Product detail) {
                        getProductDetail().setValue(detail);
                        return null;
                    }
                }, new Function1<Exception, Unit>() {
                    @Override
                    public Unit invoke(Exception t) {
                        getProductDetail().setValue(product);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    public void refreshSames() {
        // Clearing candidates and sameLowest makes the next loadDefaultSames run select again
        // instead of ignoring the call, and stops isSearchImageShown from seeing stale lowest
        // sames.
        this.candidates = null;
        if (this.product != null) {
            this.product.setSameLowest(null);
            // A source of "url" is requested as "default"; any other source is passed through
            // unchanged.
            String from = "url".equals(product.getFrom()) ? "default" : product.getFrom();
            this.product.requestSames(from);
        }
    }

    public void refreshSimilars() {
        if (this.product != null) {
            String from = "url".equals(product.getFrom()) ? "default" : product.getFrom();
            this.product.requestSimilars(from);
        }
    }

    /**
     * 是否自动加载同款，默认不加载
     * @return boolean
     */
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    protected void onAllLoaded() {
        super.onAllLoaded();
        // Automatic loading of default sames is off unless a subclass overrides isAutoLoadEnabled.
        if (this.isAutoLoadEnabled()) {
            this.loadDefaultSames();
        }
    }

    /**
     * Publishes the stored product, not the callback's argument, on both success and failure, so
     * shop observers get a value once the service answers. Nothing is published when the router
     * returns no service.
     */
    public void requestShopInfo() {
        IProductDetailProvider service = (IProductDetailProvider) ARouter.getInstance()
                .build("/detail/product/service")
                .navigation();
        if (service != null) {
            service.loadShopInfo(product, product.getFrom(), new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product detail) {
                    getShopProduct().setValue(product);
                    return null;
                }
            }, new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception t) {
                    getShopProduct().setValue(product);
                    return null;
                }
            });
        }
    }

    /**
     * Does nothing for a null or empty list or when the session is not enabled. Results go to the
     * target holder one product at a time as they arrive.
     */
    private void fetchPromoPrices(final List<QWProduct> products, final MutableLiveData<Product> target) {
        if (products == null) {
            return;
        }
        if (products.isEmpty()) {
            return;
        }
        if (!SessionManager.getInstance().isEnabled()) return;
        if (pendingTask != null) {
            pendingTask.dispose();
        }
        // No scheduler is set on this Observable, so loadPromoPricesFrom starts on the calling
        // thread when it is subscribed; errors are only logged.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                loadPromoPricesFrom(0, products, target);
            }
        }).subscribe(new io.reactivex.Observer<Object>() {
            @Override
            public void onError(Throwable e) {
                Log.d("QWProductViewModel", "onError: 出错啦~~~" + e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                pendingTask = d;
            }

            @Override
            public void onNext(Object t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onCleared() {
        this.cleared = true;
        super.onCleared();
    }

    /**
     * Walks the list by recursion. Items whose in-time promo is already loaded are skipped; for
     * any other item the next step starts from inside its request callback, so only one request is
     * in flight and they run in list order. Example: with three items where item 1 is loaded, it
     * requests item 0, posts it, skips item 1, then requests item 2. The chain ends at the end of
     * the list, after clearing, or when no provider is found.
     */
    private synchronized void loadPromoPricesFrom(final int index, final List<QWProduct> products, final MutableLiveData<Product> target) throws Exception {
        if (cleared) return;
        if (index >= products.size()) return;
        final QWProduct qwProduct = products.get(index);
        if (qwProduct.isInTimePromoLoaded()) {
            loadPromoPricesFrom(index + 1, products, target);
            return;
        }
        IProductDetailProvider provider = (IProductDetailProvider) ARouter
                .getInstance()
                .build("/detail/product/service")
                .navigation();
        if (provider != null) {
            provider.requestInTimePromo(qwProduct, qwProduct.getFrom(), new Function1<Product, Unit>() {
                @Override
                public Unit invoke(Product detail) {
                    // The promotion price is copied into the list promo price so list cells can
                    // show it, and postValue is used so that delivery works from the callback's
                    // thread.
                    detail.setListPromoPrice(detail.getPromotionPrice());
                    target.postValue(detail);
                    try {
                        loadPromoPricesFrom(index + 1, products, target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 为同款加载限时优惠
     *
     * @param products list
     */
    public void loadSames(List<QWProduct> products) {
        fetchPromoPrices(products, getSameProduct());
    }

    /**
     * 为近似推荐加载限时优惠
     *
     * @param products list
     */
    public void loadSimilars(List<QWProduct> products) {
        fetchPromoPrices(products, getSimilarProduct());
    }

    /**
     * 为拼多多推荐加载限时优惠
     *
     * @param products list
     */
    public void loadSimilarsPdd(List<QWProduct> products) {
        fetchPromoPrices(products, getSimilarPddProduct());
    }

    /**
     * A product that is not a QWProduct leaves the previously stored QWProduct unchanged.
     */
    @Override
    public void setProduct(Product product) {
        super.setProduct(product);
        if (product instanceof QWProduct) {
            this.product = (QWProduct) product;
        }
    }

    @Override
    protected boolean isAllLoaded() {
        if (product == null) return false;
        return super.isAllLoaded() && product.isSamesLoaded() && product.isSimilarsLoaded();
    }

    public boolean hasEnoughCandidates() {
        if (this.candidates == null) return false;
        // More than 2, so at least three candidates are needed.
        return this.candidates.size() > 2;
    }

    /**
     * The checks run in order: no product, a coupon, or a rebate-only product hides the search
     * image. With search-image priority, the switch alone decides. Without it, a non-empty
     * sameLowest hides it; otherwise the switch decides. Example: no coupon, no priority and two
     * lowest sames give false.
     */
    public boolean isSearchImageShown() {
        if (this.product == null) return false;
        if (this.product.hasCoupon()) return false;
        if (this.product.hasRebateOnly()) return false;
        if (this.product.isSearchImageProity()) {
            return this.product.isSearchImageSwitch();
        }
        if (this.product.getSameLowest() != null && !this.product.getSameLowest().isEmpty())  return false;
        return this.product.isSearchImageSwitch();
    }

    /**
     * True only for a product with no coupon, no rebate-only offer and no search-image priority.
     */
    public boolean isPlainProduct() {
        if (this.product == null) return false;
        if (this.product.hasCoupon()) return false;
        if (this.product.hasRebateOnly()) return false;
        return !this.product.isSearchImageProity();
    }

    private boolean isBusy() {
        // A busy holder with no value yet counts as not busy.
        return this.getBusy().getValue() != null && this.getBusy().getValue();
    }

    /**
     * 延迟加载默认同款的限时优惠
     */
    private void loadDefaultSames() {
        if (this.product == null) return;
        if (!product.isSamesLoaded()) return;
        if (this.product.getSames() == null || this.product.getSames().isEmpty()) {
            if (this.getPrimaryProduct().getValue() == null) {
                getPrimaryProduct().setValue(product);
            }
            return;
        }
        if (this.samesTask != null) {
            this.samesTask.dispose();
        }
        // The subscription is kept in samesTask so a repeated call disposes the earlier one;
        // errors from the chain are dropped by the empty consumer.
        this.samesTask = Observable.D(200, TimeUnit.MILLISECONDS)
                .C(1)
                .B(Schedulers.c())
                .t(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A non-empty candidate list means a selection already happened since the
                        // last refreshSames, so this run does nothing.
                        if (candidates != null && !candidates.isEmpty()) {
                            // 已经加载完成，忽略
                            return;
                        }
                        List<QWProduct> lowestSames = product.getDefaultSames();
                        if (lowestSames == null || lowestSames.isEmpty()) {
                            // 没有数据，返回
                            getProductList().setValue(null);
                            if (
                                product.isSamesLoaded() &&
                                getPrimaryProduct().getValue() == null
                            ) {
                                getPrimaryProduct().setValue(product);
                            }
                            return;
                        }
                        // Caps the selection at 20: with 35 default sames, the first 20 are kept.
                        // subList is a view of the product's list, so the sort in
                        // rebuildSameLowest also reorders those entries inside the default sames
                        // list.
                        int n = Math.min(20, lowestSames.size());
                        List<QWProduct> list = lowestSames.subList(0, n);
                        candidates = list;
                        // Each candidate is reset and gets its own promo request; every reply
                        // calls rebuildSameLowest, which only goes on once all candidates report
                        // their promo loaded.
                        for (final QWProduct qwProduct : candidates) {
                            qwProduct.resetInTimePromo();
                            final IProductDetailProvider provider = (IProductDetailProvider) ARouter.getInstance()
                                    .build("/detail/product/service")
                                    .navigation();
                            if (provider != null) {
                                provider.requestInTimePromo(qwProduct, qwProduct.getFrom(), new Function1<Product, Unit>() {
                                    @Override
                                    public Unit invoke(Product p) {
                                        rebuildSameLowest();
                                        return null;
                                    }
                                });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Runs once per promo reply. Only the reply that finds every candidate loaded does the
     * ranking; earlier replies return at the pending check.
     */
    private void rebuildSameLowest() {
        if (this.product == null) {
            if (isBusy()) {
                getBusy().setValue(false);
            }
            getProductList().setValue(null);
            return;
        }
        Coupon coupon = this.product.getCoupon();
        Rebate rebate = this.product.getRebate();

        // This line and the one below set productList to its own current value, which notifies
        // observers again without changing the list.
        if (this.product.isSearchImageProity()) {
            getProductList().setValue(getProductList().getValue());
        }
        if (coupon != null || rebate != null) {
            // 保持原样
            getProductList().setValue(getProductList().getValue());
        }

        // With no candidates, productList is cleared and the product becomes primary if nothing is
        // set yet.
        if (candidates == null || candidates.isEmpty()) {
            // 没有数据，返回
            getProductList().setValue(null);
            if (getPrimaryProduct().getValue() == null) {
                getPrimaryProduct().setValue(product);
            }
            return;
        }
        // 判断是否加载完成
        boolean noPendingTask = true;
        // A single candidate still waiting for its promo makes this call return, so the last reply
        // to arrive does the ranking.
        for (QWProduct sProduct : candidates) {
            if (!sProduct.isInTimePromoLoaded()) {
                noPendingTask = false;
                break;
            }
        }

        if (!noPendingTask) {
            // 未加载完成，继续等待
            return;
        }

        // Sorts ascending by minimum price, so the picks below take the cheapest match per group;
        // a pair with a null price compares as 0.
        Collections.sort(candidates, new Comparator<QWProduct>() {
            @Override
            public int compare(QWProduct sp1, QWProduct sp2) {
                Double mp1 = sp1.getMinPrice();
                Double mp2 = sp2.getMinPrice();
                if (mp1 == null || mp2 == null) return 0;
                return (mp1 - mp2) > 0 ? 1 : -1;
            }
        });
        QWProduct data = null;
        QWProduct data1 = null;
        List<QWProduct> data3 = new ArrayList<>();
        // Keeps only candidates cheaper than the product's own minimum price. The cheapest with
        // market id 3 goes to data1, the cheapest with id 123 or 83 goes to data, and all others
        // go to data3 in price order. Example: product at 100 with candidates 80 (id 3), 85 (id
        // 83), 90 (id 3), 95 (id 5) and 120 (id 83) gives data1=80, data=85, data3=[95]; 90 is
        // dropped as a second id-3 entry, and 120 is not cheaper.
        for (QWProduct sp : candidates) {
            if (this.product == null) continue;
            Double p1 = sp == null ? null : sp.getMinPrice();
            Double p2 = product == null ? null : product.getMinPrice();
            if (p1 == null || p2 == null) continue;
            if (p1 < p2) {
                if (sp.getMarketId() == 3) {
                    if (data1 == null) {
                        data1 = sp;
                    }
                } else if (sp.getMarketId() == 123 || sp.getMarketId() == 83) {
                    if (data == null) {
                        data = sp;
                    }
                } else {
                    data3.add(sp);
                }
            }
        }
        // Holds at most the two group picks, ordered by price by the sort below.
        List<Product> ds = new ArrayList<>();
        if (data1 != null && data != null) {
            ds.add(data1);
            ds.add(data);
        } else if (data1 != null) {
            ds.add(data1);
        } else if (data != null) {
            ds.add(data);
        }
        Collections.sort(ds, new Comparator<Product>() {
            @Override
            public int compare(Product sp1, Product sp2) {
                Double mp1 = sp1 == null ? null : sp1.getMinPrice();
                Double mp2 = sp2 == null ? null : sp2.getMinPrice();
                if (mp1 == null || mp2 == null) return 0;
                return (mp1 - mp2) > 0 ? 1 : -1;
            }
        });
        // The remaining cheaper candidates are appended after the picks. The whole list is
        // re-sorted by price only when no pick's market is preferred or pinned; otherwise the
        // picks stay at the head even if a later item is cheaper.
        if (!data3.isEmpty()) {
            boolean sContains = false;
            boolean qwContains = false;
            for (Product p : ds) {
                if (p.getMarket() == null) continue;
                if (p.getMarket().isPreferred()) sContains = true;
                if (p.getMarket().isPinned()) qwContains = true;
            }
            ds.addAll(data3);
            if (!sContains && !qwContains) {
                Collections.sort(ds, new Comparator<Product>() {
                    @Override
                    public int compare(Product sp1, Product sp2) {
                        Double mp1 = sp1 == null ? null : sp1.getMinPrice();
                        Double mp2 = sp2 == null ? null : sp2.getMinPrice();
                        if (mp1 == null || mp2 == null) return 0;
                        return (mp1 - mp2) > 0 ? 1 : -1;
                    }
                });
            }
        }
        // Stored on the product, where isSearchImageShown reads it, then published; the primary
        // product is set last, so its observers see the final list.
        this.product.setSameLowest(ds);

        getProductList().setValue(ds);

        getPrimaryProduct().setValue(product);
    }
}
