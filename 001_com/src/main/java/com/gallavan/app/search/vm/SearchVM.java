/*
 * Holds the state of a product search screen, turns it into paged search requests, and sends the
 * results out through LiveData streams. Setters record words, site, category, brand, price,
 * attribute groups, labels and sort. Most setters then call refresh, which resets the page
 * counters and calls request; loadMore calls request with the counters unchanged. request flattens
 * the state into SearchNewProvider parameters and gives a WeakSearchDataCallback the tag and the
 * clean flag. The callback bumps the active page counter and publishes products, filters, sort,
 * site and related words. On an empty or failed page it switches to the stk search when the site
 * key is lowest or zdm, and otherwise may load a short ZDM list.
 */
package com.gallavan.app.search.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Enty;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.provider.IProductDetailProvider;
import com.gallavan.app.search.bean.HotBJGroup;
import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.app.search.bean.SearchLabel;
import com.gallavan.app.search.bean.SearchResultBox;
import com.gallavan.app.search.provider.SearchNewProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.core.router.zdm.IZDMProvider;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.gson.GsonManager;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two page counters drive paging, pg for the normal search and stkPage for the stk search. Each
 * holds the number of pages already delivered, and request always asks for the active counter plus
 * one.
 */
public class SearchVM extends ViewModel {
    /**
     * Set from the parsed SearchParam in params and only read back through
     * getConstantCurrentMarket.
     */
    private FilterItem constantCurrentMarket;
    private List<SearchLabel> mSearchWords;
    private FilterItem site;
    /**
     * The fixed category from params. Its name goes out as the category, and when it is non-null
     * both setSelectedCategory and resetFilter put the selection back to it.
     */
    private FilterItem categoryChild;
    /**
     * The category whose key is sent as the category id, and the one matched against response
     * categories in initDrawerFilters.
     */
    private FilterItem selectCategoryChild;
    private FilterItem brandChild;
    /**
     * Kept only so the drawer can list the chosen price group among the selected ones. The price
     * sent in the request is priceRangeChild.name.
     */
    private SearchFilterItem priceRangeParent;
    private FilterItem priceRangeChild;
    /**
     * Attribute groups the user has touched. At request time, each group's own selects list
     * supplies the chosen value.
     */
    private List<SearchFilterItem> attrsParent;
    private boolean isClip;
    /**
     * Counts delivered pages of the normal search. 0 means nothing has been loaded since the last
     * refresh, and isFirstPage tests for that.
     */
    private int pg = 0;
    /**
     * Page size sent with every request.
     */
    private int ps = 20;

    private FilterItem sortChild;
    /**
     * Radio filters from params. Each key is sent in the extra map with the value "1".
     */
    private List<FilterItem> radioChild;
    private String requestTag;
    private String fromParam;

    private HotBJGroup.Item mHotLabel;
    private SearchNewProvider searchProvider;

    private MutableLiveData<FilterItem> mSiteLiveData;
    // 综合筛选：品牌、分类、属性
    private MutableLiveData<List<SearchFilterItem>> mDrawerFiltersLiveData;
    // 排序
    private MutableLiveData<FilterItem> mSButtonLiveData;
    // 是否有选中的筛选
    private MutableLiveData<Boolean> mHasFilterSelectedLiveData;

    private MutableLiveData<List<Enty>> mRefreshProductsLiveData;
    private MutableLiveData<Exception> mRefreshExceptionLiveData;
    private MutableLiveData<List<Enty>> mLoadMoreProductsLiveData;
    private MutableLiveData<Exception> mLoadMoreExceptionLiveData;
    private MutableLiveData<Exception> mSiteExceptionLiveData;
    private MutableLiveData<List<ZDMProduct>> mZDMProductsLiveData;
    private MutableLiveData<List<RelateRank>> mRankListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<SearchLabel>> mRWordsLiveData;

    private MutableLiveData<Boolean> mLoaingLiveData;
    private MutableLiveData<List<FilterItem>> mBelowsLiveData;

    private MutableLiveData<Product> mCoupoonItemLiveData;

    /**
     * True only between refreshStk and the next refresh. It picks stkPage as the counter, adds
     * stk=0 to the request, and routes results to the stk LiveData streams.
     */
    private boolean needLoadStk = false;
    private int stkPage = 0;
    private MutableLiveData<List<Enty>> mRefreshStkProductsLiveData;
    private MutableLiveData<Exception> mRefreshStkProductExceptionLiveData;
    private MutableLiveData<List<Enty>> mLoadMoreStkProductsLiveData;
    private MutableLiveData<Exception> mLoadMoreStkProductExceptionLiveData;


    /**
     * Labels chosen through toggleLabel. Their non-empty keys are joined into the label parameter.
     */
    private ArrayList<SearchFilterItem> labelSelecteds = new ArrayList<>();

    /**
     * brandNet, attrNet and labelNet cache groups from the first response that has them; attrNet
     * is filled again while it is empty. initLabelFilters rebuilds the label bar from these
     * caches, so groups missing from a later response can stay on screen.
     */
    private SearchFilterItem brandNet = null;

    private List<SearchFilterItem> attrNet = null;

    private List<SearchFilterItem> labelNet = null;

    /**
     * Both are set on every successful response from the result's box filter and box list.
     */
    public MutableLiveData<FilterItem> boxFilterLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SearchResultBox>> boxListLiveData = new MutableLiveData<>();

    public void setHotLabel(HotBJGroup.Item mHotLabel) {
        this.mHotLabel = mHotLabel;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * An empty string returns at once and keeps the earlier isClip. Otherwise isClip is reset to
     * false before parsing, so a JSON that parses to null leaves it false. setCategory fills both
     * the fixed and the selected category.
     */
    public void params(String params) {
        if (TextUtils.isEmpty(params)) return;
        isClip = false;
        SearchParam searchParam = GsonManager.getGson().fromJson(params, new TypeToken<SearchParam>() {
        }.getType());
        if (searchParam != null) {
            isClip = searchParam.isClip();
            fromParam = searchParam.getFromParam();
            radioChild = searchParam.toRadios();
            setCategory(searchParam.toCurrentCategory());
            constantCurrentMarket = searchParam.toCurrentMarket();
        }
    }

    /**
     * The word is wrapped in a SearchLabel, and it is added only if an equal label is not already
     * in the list. Only the first entry becomes the search word; the list size sets pm in request.
     */
    public void setWord(String word) {
        if (mSearchWords == null) {
            mSearchWords = new ArrayList<>();
        }
        if (!mSearchWords.contains(new SearchLabel(word))) {
            mSearchWords.add(new SearchLabel(word));
        }
    }

    public void setSite(FilterItem site) {
        this.site = site;
    }

    /**
     * Turns on the loading flag before refreshing. The callback turns it off on every response.
     */
    public void setSort(FilterItem sort) {
        sortChild = sort;
        getLoaingLiveData().setValue(true);
        refresh(false);
    }

    public void setCategory(FilterItem category) {
        this.categoryChild = category;
        this.selectCategoryChild = category;
    }
    /**
     * When a fixed category exists, the argument is ignored and the selection snaps back to the
     * fixed one. Only without a fixed category does the passed category become selected.
     */
    public void setSelectedCategory(FilterItem category) {
        if (null != categoryChild) {
            selectCategoryChild = categoryChild;
        } else {
            selectCategoryChild = category;
        }
        getLoaingLiveData().setValue(true);
        refresh(false);
    }

    public void setBrand(FilterItem brand) {
        this.brandChild = brand;
        getLoaingLiveData().setValue(true);
        refresh(false);
    }
    /**
     * Adds or removes by equals, so a duplicate select or a remove of a label that is absent
     * changes nothing. It refreshes without setting the loading flag.
     */
    public void toggleLabel(SearchFilterItem label,boolean selected){
        if (labelSelecteds==null) {
            labelSelecteds = new ArrayList<>();
        }
        if(selected) {
            if (!labelSelecteds.contains(label)) {
                labelSelecteds.add(label);//添加选中标签
            }
        } else {
            if (labelSelecteds.contains(label)) {
                labelSelecteds.remove(label);//删除取消选中标签
            }
        }
        refresh(false);
    }
    /**
     * Only the parent group is stored. request later reads the first selected child of each stored
     * group, so the group must already carry the selection in its own selects list.
     */
    public void putAttr(SearchFilterItem parent, SearchFilterItem child) {
        if (attrsParent == null) {
            attrsParent = new ArrayList<>();
        }
        if (!attrsParent.contains(parent)) {
            attrsParent.add(parent);
        }
        getLoaingLiveData().setValue(true);
        SearchVM.this.refresh(false);
    }

    /**
     * Removes the whole parent group. Any other values selected in that group are dropped from the
     * next request along with it.
     */
    public void removeAttr(SearchFilterItem parent, SearchFilterItem child) {
        if (attrsParent == null) {
            attrsParent = new ArrayList<>();
        }
        if (attrsParent.contains(parent)) {
            attrsParent.remove(parent);
        }
        getLoaingLiveData().setValue(true);
        SearchVM.this.refresh(false);
    }

    public boolean isFirstPage() {
        return pg == 0;
    }

    /**
     * Going back to page 0 makes the next response count as page 1, so it lands in the refresh
     * streams. clean is passed through to request, where it drops the site parameter and makes the
     * callback publish site data.
     */
    public void refresh(boolean clean) {
        pg = 0;
        stkPage = 0;
        needLoadStk = false;
        // Sets the stk list to null and leaves stk mode, so stk results from an earlier search do
        // not stay on screen.
        getRefreshStkProductsLiveData().setValue(null);
        request(clean);
    }

    /**
     * Keeps the current filters and restarts at stk page 1; request adds stk=0. pg is not touched
     * here.
     */
    private void refreshStk() {
        stkPage = 0;
        needLoadStk = true;
        request(false);
    }

    /**
     * Requests the active counter plus one. In stk mode that is the next stk page.
     */
    public void loadMore() {
        request(false);
    }

    /**
     * Reads every filter field at call time, so a setter that changes state and then refreshes
     * sends the new value at once.
     */
    private void request(boolean clean) {
        Map<String, String> labels = new HashMap<>();

        String attrs = null;
        // Groups with no selected child are skipped. For example, with groups whose first selected
        // keys are k1 and k3, plus one group with nothing selected, the comma Separator yields
        // k1,k3.
        if (attrsParent != null && !attrsParent.isEmpty()) {
            attrs = new List2String<SearchFilterItem>(attrsParent) {
                @Override
                protected boolean canAdd(SearchFilterItem item) {
                    return item.hasSelectedChilds();
                }

                @Override
                protected String addText(SearchFilterItem item) {
                    return item.selects.get(0).key;
                }

            }.create(new List2String.Separator(","));
        }

        String word = null;
        // Only the first recorded word is sent. Later labels affect only pm.
        if (mSearchWords != null && !mSearchWords.isEmpty()) {
            word = mSearchWords.get(0).getValue();
        }

        String site = null;

        // The extra map carries radio keys, from, is_clip, stk and the hot label pair, all as
        // strings.
        if (radioChild != null && !radioChild.isEmpty()) {
            for (FilterItem radio : radioChild) {
                labels.put(radio.key, "1");
            }
        }
        if (!TextUtils.isEmpty(fromParam)) {
            labels.put("from", fromParam);
        }
        if (isClip) {
            labels.put("is_clip", "1");
        }
        if (needLoadStk) {
            labels.put("stk", "0");
        }
        putHotLabelExtra(labels, mHotLabel);

        // True when there are fewer than two search words, including when there are none at all.
        boolean pm = mSearchWords == null || mSearchWords.size() < 2;
        String tag = "search";
        // The tag becomes search_<key> for any non-empty site key other than default. It is passed
        // to result.toList for the entries.
        if (this.site != null && !TextUtils.isEmpty(this.site.key) && !"default".equals(this.site.key)) {
            tag = String.format("search_%s", this.site.key);
        }

        // A clean request sends no site, even when one is set.
        if (!clean && this.site != null) {
            site = this.site.key;
        }

        String label = null;
        // Labels with an empty key are skipped, so a selection made only of such labels sends a
        // null label.
        if (labelSelecteds!=null&&!labelSelecteds.isEmpty()){
             label = new List2String<SearchFilterItem>(labelSelecteds) {

                 @Override
                 protected boolean canAdd(SearchFilterItem item) {
                     return !TextUtils.isEmpty(item.key);
                 }

                 @Override
                 protected String addText(SearchFilterItem item) {
                     return item.key;
                 }
             }.create(new List2String.Separator(","));
         }
        if (searchProvider == null) {
            searchProvider = new SearchNewProvider();
        }
        // The page sent is the active counter plus one. After refresh pg is 0, so the first page
        // is 1; the response bumps pg to 1, and loadMore then asks for page 2. actId is whatever
        // the last successful result returned.
        searchProvider.request(requestTag
                , word //搜索词
                , null == categoryChild ? null : categoryChild.name //分类
                , site //商城
                , clean
                , (needLoadStk ? stkPage : pg) + 1 //当前页【页码】
                , ps //每页条数
                , null == sortChild ? null : sortChild.key //排序
                , null == selectCategoryChild ? null : selectCategoryChild.key //分类ID
                , null == brandChild ? null : brandChild.key //品牌
                , null == priceRangeChild ? null : priceRangeChild.name //价格
                , attrs //属性
                , null
                , pm //少于两个搜索词
                , label // 标签
                , labels //其他的几个参数
                , actId
                , new WeakSearchDataCallback(this, tag, clean));
    }

    /**
     * Adds one pair keyed by the item's tkey, and only when that key is non-empty. The value is
     * the id when it is non-null, otherwise the title; an empty value adds nothing. For example,
     * tkey hot, id null and title abc puts hot=abc.
     */
    static void putHotLabelExtra(Map<String, String> labels, HotBJGroup.Item item) {
        if (labels != null && item != null) {
            if (item.getTkey() != null && !item.getTkey().isEmpty()) {
                String value = null;
                if (item.getId() != null) {
                    value = item.getId();
                } else {
                    value = item.getTitle();
                }
                if (value != null && !value.isEmpty()) {
                    labels.put(item.getTkey(), value);
                }
            }
        }
    }

    /**
     * A null label is ignored, and a label equal to one already present is not added again.
     */
    public void setLabel(SearchLabel label) {
        if (label != null) {
            if (mSearchWords == null) {
                mSearchWords = new ArrayList<>();
            }
            if (!mSearchWords.contains(label)) {
                mSearchWords.add(label);
            }
        }
    }

    public List<SearchLabel> getLabels() {
        return mSearchWords;
    }

    public FilterItem getCategoryChild() {
        return categoryChild;
    }

    public FilterItem getConstantCurrentMarket() {
        return constantCurrentMarket;
    }

    /**
     * The child's name is sent as the price, and the parent is kept so the drawer shows it as
     * selected.
     */
    public void setPriceRangeFilter(SearchFilterItem priceRange, SearchFilterItem priceRangeChild) {
        this.priceRangeChild = priceRangeChild;
        this.priceRangeParent = priceRange;

        getLoaingLiveData().setValue(true);
        refresh(false);
    }

    /**
     * Clears brand, price and attribute groups and keeps the fixed category. Labels, sort, site
     * and words stay as they are.
     */
    public void resetFilter() {
        if(null != categoryChild){
            selectCategoryChild = categoryChild;
        } else {
            selectCategoryChild = null;
        }
        brandChild = null;
        priceRangeParent = null;
        priceRangeChild = null;
        attrsParent = new ArrayList<>();
        getLoaingLiveData().setValue(true);
        refresh(false);
    }

    /**
     * Stores the caller's list itself. Later changes to that list change the search words, and
     * passing null makes pm true.
     */
    public void setLabels(List<SearchLabel> labels) {
        mSearchWords = labels;
    }

    /**
     * Receives one response for one request. tag and clean are fixed when the request is made,
     * while page counters and filters are read from the view model through the weak reference when
     * the response arrives.
     */
    private class WeakSearchDataCallback implements SearchNewProvider.Callback {
        private static final String TAG = "WeakSearchDataCallback";
        private WeakReference<SearchVM> weakReference;
        private String tag;
        private boolean clean;

        public WeakSearchDataCallback(SearchVM vm, String tag, boolean clean) {
            this.weakReference = new WeakReference<>(vm);
            this.tag = tag;
            this.clean = clean;
        }

        /**
         * The active counter is bumped before anything else, so a value of 1 marks the first page
         * of the current run. On success the method publishes products, rank list, box data,
         * related words, belows, sort, drawer filters, label filters and, for clean requests, the
         * site filter.
         */
        @Override
        public void onResultGetDone(SearchNewProvider.Result result, Exception e) {
            weakReference.get().getLoaingLiveData().setValue(false);
            // Captured before the error branches, because refreshStk can switch needLoadStk to
            // true inside them. The later decrement must still undo the counter that was bumped,
            // which is pg in that case.
            boolean stkMode = weakReference.get().needLoadStk;
            if (weakReference.get().needLoadStk) {
                weakReference.get().stkPage += 1;
            } else {
                weakReference.get().pg += 1;
            }
            if (e != null) {
                // Verification errors publish nothing. They undo the bump of the active counter.
                if (ExceptionManager.isVerificationException(e)) {
                    if (stkMode) {
                        weakReference.get().stkPage -= 1;
                    } else {
                        weakReference.get().pg -= 1;
                    }
                    return;
                }
                // A clean request reports its error to both the site stream and the refresh
                // stream, whatever the page.
                if (clean) {
                    weakReference.get().getSiteExceptionLiveData().setValue(e);
                    weakReference.get().getRefreshExceptionLiveData().setValue(e);
                } else {
                    if (weakReference.get().needLoadStk) {
                        if (weakReference.get().stkPage == 1) {
                            weakReference.get().getRefreshStkProductExceptionLiveData().setValue(e);
                        } else {
                            weakReference.get().getLoadMoreStkProductExceptionLiveData().setValue(e);
                        }
                    } else {
                        // For the lowest or zdm site, a failed normal page publishes no error and
                        // starts the stk search instead. needLoadStk is then true, so the ZDM
                        // check below is skipped.
                        if (isLowest()) {
                            refreshStk();
                        } else if (weakReference.get().pg == 1) {
                            weakReference.get().getRefreshExceptionLiveData().setValue(e);
                        } else {
                            weakReference.get().getLoadMoreExceptionLiveData().setValue(e);
                        }
                    }
                }
                // In normal mode, the first-page check runs before pg is decremented. A first-page
                // failure that is not a network error loads the ZDM fallback list, unless it
                // switched to the stk search.
                if (stkMode) {
                    weakReference.get().stkPage -= 1;
                } else {
                    if (weakReference.get().pg == 1 && ExceptionManager.isNetErr(e) == false && !weakReference.get().needLoadStk) {
                        loadZDMProducts();
                    }
                    weakReference.get().pg -= 1;
                }
                return;
            }
            // Kept so the next request sends it back.
            actId = result.actId;
            // Only the first page of a run publishes the rank list.
            if (weakReference.get().pg == 1) {
                List<RelateRank> relateRanks = result.toRankList();
                weakReference.get().getRankListLiveData().setValue(relateRanks);
            }

            FilterItem currentCategoryFilter = result.toBoxFilter();
            boxFilterLiveData.setValue(currentCategoryFilter);

            ArrayList<SearchResultBox> boxList = result.toBoxList();
            boxListLiveData.setValue(boxList);

            // initList publishes the products, and its result also decides how related words and
            // the default site are handled.
            List<Enty> enties = initList(result);
            List<SearchLabel> wordLabels = result.toRWords();
            // When products exist, related words already among the search words are removed before
            // publishing. When there are no products, null is published. When the response has no
            // related words, that null is published as is.
            if (wordLabels != null) {
                if (enties != null && !enties.isEmpty()) {
                    List<SearchLabel> remove = new ArrayList<>();
                    for (SearchLabel wordLabel : wordLabels) {
                        if (mSearchWords != null && mSearchWords.contains(wordLabel)) {
                            remove.add(wordLabel);
                        }
                    }
                    wordLabels.removeAll(remove);
                    weakReference.get().getRWordsLiveData().setValue(wordLabels);
                } else {
                    weakReference.get().getRWordsLiveData().setValue(null);
                }
            } else {
                weakReference.get().getRWordsLiveData().setValue(wordLabels);
            }

            List<FilterItem> belows = result.toBelows();
            weakReference.get().getBelowsLiveData().setValue(belows);
            // The sort button is built only while no value has been published. The first non-null
            // sort group gets a 综合 item with keyPath default at index 0, selected as the single
            // choice, and later responses do not replace it. A null sort group is published as
            // null, so a later response can try again.
            if (weakReference.get().getSButtonLiveData().getValue() == null) {
                FilterItem sButtonItem = result.toSButton();
                if (sButtonItem != null && sButtonItem.hasChilds()) {
                    FilterItem item = new FilterItem("", "综合");
                    item.keyPath = "default";
                    sButtonItem.subitems.add(0, item);
                    sButtonItem.singleToggleChild(item, true);
                }
                weakReference.get().getSButtonLiveData().setValue(sButtonItem);
            }
            //综合筛选：品牌、分类、价格、属性
            List<SearchFilterItem> drawerFilters = initDrawerFilters(result);
            // Drawer filters use postValue, so they arrive after the setValue updates made in this
            // call.
            getDrawerFiltersLiveData().postValue(drawerFilters);

            //标签筛选：标签、品牌、属性
            ArrayList<SearchFilterItem> searchFilterLabels = initLabelFilters(result);
            weakReference.get().getLabelFiltersLiveDataNew().setValue(searchFilterLabels);
            // Only clean requests publish the site. If the response has no site choices but
            // returned products, a one-item 商城 group holding an empty-key 全部 item is published.
            // With no products either, the site stream gets a DataException.
            if (clean) {
                FilterItem siteFilterItem = result.toSite();
                if (siteFilterItem != null && siteFilterItem.hasChilds()) {
                    getSiteExceptionLiveData().setValue(null);
                    getSiteLiveData().postValue(siteFilterItem);
                } else {
                    if (enties != null && !enties.isEmpty()) {
                        FilterItem siteDefault = new FilterItem("site", "商城");
                        FilterItem defaultItem = new FilterItem("", "全部");
                        siteDefault.subitems = new ArrayList<>();
                        siteDefault.subitems.add(defaultItem);
                        getSiteExceptionLiveData().setValue(null);
                        getSiteLiveData().setValue(siteDefault);
                    } else {
                        getSiteExceptionLiveData().setValue(new DataException());
                    }
                }
            }
        }

        /**
         * Returns the entries from result.toList and routes them to the refresh or load-more
         * streams of the active mode, using the already-bumped counter. Empty or null lists become
         * DataException errors, an stk switch, or a ZDM fallback.
         */
        private List<Enty> initList(SearchNewProvider.Result result) {
            // site here is the view model's site filter, and its name is sent as an empty string
            // when no site is set.
            List<Enty> list = result.toList(tag, weakReference.get().needLoadStk, site == null ? "" : site.name, isLowest());
            if (list != null && !list.isEmpty()) {
                if (weakReference.get().needLoadStk) {
                    weakReference.get().getRefreshStkProductExceptionLiveData().setValue(null);
                    // In stk mode the stk load-more stream is set to null before a list goes to
                    // either stk stream.
                    weakReference.get().getLoadMoreStkProductsLiveData().setValue(null);
                    if (weakReference.get().stkPage == 1) {
                        weakReference.get().getRefreshStkProductsLiveData().setValue(list);
                    } else {
                        weakReference.get().getLoadMoreStkProductsLiveData().setValue(list);
                    }
                } else {
                    weakReference.get().getRefreshExceptionLiveData().setValue(null);
                    weakReference.get().getLoadMoreExceptionLiveData().setValue(null);
                    if (weakReference.get().pg == 1) {
                        weakReference.get().getRefreshProductsLiveData().setValue(list);
                    } else {
                        weakReference.get().getLoadMoreProductsLiveData().setValue(list);
                    }
                }

                // For each product entry with a coupon tag, the coupon is requested separately.
                // When it returns, the product is published one at a time on the coupon stream
                // with its list coupon filled in. No request is made if the router finds no
                // IProductDetailProvider.
                for (Enty e : list) {
                    if (e.isProduct()) {
                        QWProduct p = (QWProduct) e;
                        String couponTag = p.getCouponTag();
                        if (!TextUtils.isEmpty(couponTag)) {
                            IProductDetailProvider service = GoRouter.getInstance().getService(IProductDetailProvider.class);
                            if (null != service) {
                                service.requestCouponWithOld(null, p, couponTag, new Function1<Product, Unit>() {
                                    @Override
                                    public Unit invoke(Product product) {
                                        product.setListCoupon(product.getCoupon());
                                        weakReference.get().getCoupoonItemLiveData().setValue(product);
                                        return null;
                                    }
                                });
                            }
                        }
                    }
                }
            } else {
                // An empty stk first page publishes a DataException. The ZDM list loads only if
                // the refresh stream still holds an error from the normal search.
                if (weakReference.get().needLoadStk) {
                    if (weakReference.get().stkPage == 1) {
                        weakReference.get().getRefreshStkProductExceptionLiveData().setValue(new DataException());
                        if (null != weakReference.get().getRefreshExceptionLiveData().getValue()) {
                            loadZDMProducts();
                        }
                    } else {
                        weakReference.get().getLoadMoreStkProductExceptionLiveData().setValue(new DataException());
                    }
                } else {
                    // An empty normal page on the lowest or zdm site starts the stk search and
                    // returns before any error is published.
                    if (isLowest()) {
                        refreshStk();
                        return list;
                    }
                    // An empty first normal page publishes a DataException on the refresh stream
                    // and then requests the ZDM fallback list. Later empty pages go only to the
                    // load-more error stream.
                    if (weakReference.get().pg == 1) {
                        weakReference.get().getRefreshExceptionLiveData().setValue(new DataException());
                        if (null != weakReference.get().getRefreshExceptionLiveData().getValue()) {
                            loadZDMProducts();
                        }
                    } else {
                        weakReference.get().getLoadMoreExceptionLiveData().setValue(new DataException());
                    }
                }
            }
            return list;
        }

        /**
         * Builds the drawer list with the selected groups first and the unselected ones after
         * them, and sets the has-selection flag. For example, a matched category, an unselected
         * brand, no price, attrsParent [A] and response attrs [A, B] give [category, A, brand, B]
         * and flag true.
         */
        private List<SearchFilterItem> initDrawerFilters(SearchNewProvider.Result result) {
            List<SearchFilterItem> list = new ArrayList<>();
            List<SearchFilterItem> selecteds = new ArrayList<>();

            // 分类
            SearchFilterItem categoryTemp = result.toCategory();
            SearchFilterItem category = null;
            // If the response has categories, the matching child is selected and the whole group
            // counts as selected. With no match, the group stays in the unselected part.
            if (null != selectCategoryChild) {
                if (categoryTemp != null && categoryTemp.hasChilds()) {
                    for (SearchFilterItem item : categoryTemp.subItems) {
                        if (item.equals(selectCategoryChild)) {
                            categoryTemp.toggleSelectItem(item);
                            category = categoryTemp;
                            break;
                        }
                    }
                } else {
                    // The response has no category children, so a one-child category group is made
                    // from the selected category and marked selected, which keeps the choice
                    // visible.
                    FilterItem categoryChild = selectCategoryChild;
                    category = new SearchFilterItem("category", "分类");
                    category.value = "category";
                    category.subItems = new ArrayList<>();

                    SearchFilterItem item = new SearchFilterItem(categoryChild.key, categoryChild.name);
                    item.value = "category_id";
                    category.subItems.add(item);
                    category.toggleSelectItem(item);
                }
            }
            if (null != category) {
                selecteds.add(category);
            } else if (null != categoryTemp) {
                list.add(categoryTemp);
            }



            // 品牌
            SearchFilterItem brand = result.toBrand();
            SearchFilterItem brandTemp = null;
            // The brand group is selected only when one of its children equals brandChild.
            // Otherwise it is listed unselected, and it is left out only when the response has no
            // brand.
            if (brand != null && brand.hasChilds()) {
                FilterItem brandItem = brandChild;
                for (SearchFilterItem item : brand.subItems) {
                    if (item.equals(brandItem)) {
                        brand.toggleSelectItem(item);
                        brandTemp = brand;
                        break;
                    }
                }
            }
            if (null != brandTemp) {
                selecteds.add(brandTemp);
            } else {
                if (null != brand)
                    list.add(brand);
            }

            // 价格
            SearchFilterItem range = result.toPriceRange();
            // A chosen price group is listed as selected even if the response has no price range.
            // Without a choice, the response's range is listed only when it exists.
            if (range != null) {
                if (null != priceRangeParent) {
                    selecteds.add(priceRangeParent);
                } else {
                    list.add(range);
                }
            } else {
                if (null != priceRangeParent && null == range) {
                    selecteds.add(priceRangeParent);
                }
            }

            // 属性
            List<SearchFilterItem> attrs = result.toAttrs();
            // 已选数据
            List<SearchFilterItem> attrSelect = new ArrayList<>();
            // Every stored attribute group counts as selected. Response attributes equal to a
            // stored group are skipped, so each group appears once.
            if (attrsParent != null && !attrsParent.isEmpty()) {
                attrSelect = attrsParent;
            }
            if (attrSelect != null && !attrSelect.isEmpty()) {
                selecteds.addAll(attrSelect);
            }
            if (attrs != null && !attrs.isEmpty()) {
                for (SearchFilterItem item : attrs) {
                    if (!attrSelect.contains(item)) {
                        list.add(item);
                    }
                }
            }
            if (!selecteds.isEmpty()) {
                list.addAll(0, selecteds);
            }
            getHasFilterSelectedLiveData().setValue(!selecteds.isEmpty());
            return list;
        }

        /**
         * Builds the label bar in the order labels, brand, visible attributes. It uses the cached
         * brandNet, attrNet and labelNet rather than only the current response.
         */
        private ArrayList<SearchFilterItem> initLabelFilters(SearchNewProvider.Result result) {
            ArrayList<SearchFilterItem> list = new ArrayList<>();
            ArrayList<SearchFilterItem> selectedsLabels = new ArrayList<>();

            // Each cache is filled once, from the first non-null response value. attrNet is filled
            // again while it is null or empty.
            if (brandNet == null) {
                brandNet = result.toBrand();
            }

            if (attrNet == null || (attrNet != null && attrNet.isEmpty())) {
                attrNet = result.toAttrs();
            }
            List<SearchFilterItem> labelAttrs = result.toAttrs();
            List<SearchFilterItem> tempAttrNet = new ArrayList<>();
            if (attrNet != null) {
                tempAttrNet.addAll(attrNet);
            }
            if (!tempAttrNet.isEmpty()) {   //所有属性
                // A cached attribute stays visible if the current response has it, in which case
                // its children are taken from the response. It also stays visible if it has a
                // selection, or if it is a stored group, in which case its children come from that
                // group. Every other cached attribute is hidden.
                for (SearchFilterItem attrn : tempAttrNet) {
                    //本次属性里面包含该属性
                    if (labelAttrs != null && labelAttrs.contains(attrn)) {
                        attrn.setHidden(false);
                        attrn.subItems = labelAttrs.get(labelAttrs.indexOf(attrn)).subItems;
                    }
                    //之前已勾选的
                    else if (attrn.hasSelectedChilds()) {
                        attrn.setHidden(false);
                    } else if (attrsParent != null && attrsParent.contains(attrn)) {
                        attrn.setHidden(false);
                        attrn.subItems = attrsParent.get(attrsParent.indexOf(attrn)).subItems;
                    } //多余属性
                    else {
                        attrn.setHidden(true);
                    }
                }
            }

            if (labelNet == null) {
                labelNet = result.toLabels();
            }

            //标签
            if (labelNet != null && !labelNet.isEmpty()) {
                //已选数据
               if(labelSelecteds != null && !labelSelecteds.isEmpty()){
                   // Any selected label that has children gets its first child selected, so the
                   // label keeps a checked state after a refresh.
                   for (SearchFilterItem item: labelNet) {
                       if(labelSelecteds.contains(item)){
                           if(item.hasChilds()) {
                               //刷新后标签不消失，标签勾选状态继续保持，默认选中第一项
                               item.selectItem(item.subItems.get(0));
                           }
                       }
                   }
               }
               list.addAll(labelNet);
            }
            // Brand selection is synced only for a brand group that has children and is marked
            // showOut: the child equal to brandChild is selected, or all selections are cleared
            // when there is no brand. The cached brand is still appended whenever it is non-null.
            SearchFilterItem brandTemp2 = null;

            //品牌
            if (brandNet != null && brandNet.hasChilds()&& brandNet.isShowOut()) {
                if (brandChild != null) {
                    for (SearchFilterItem item : brandNet.subItems) {
                        if (item.equals(brandChild)) {
                            brandNet.selectItem(item);
                            brandTemp2 = brandNet;
                            break;
                        }
                    }
                } else {
                    brandNet.selects.clear();
                }
            }
            if (null != brandTemp2) {
                selectedsLabels.add(brandTemp2);
            }


            if (brandNet != null) {
                list.add(brandNet);
            }

            List<SearchFilterItem> labelAttrsSelected = new ArrayList<>();//已选单选/多选属性

            // Only cached attributes marked showOut can reach the label bar.
            List<SearchFilterItem> tempAttrNetOk = new ArrayList<>();//可显示属性
            if (!tempAttrNet.isEmpty()) {   //所有属性
                for (SearchFilterItem attrn : tempAttrNet) {//显示属性
                    if (attrn.isShowOut() == false) {
                        continue;
                    }
                    tempAttrNetOk.add(attrn);
                }
            }

            //可显示已选属性
            if (weakReference.get().attrsParent != null && !weakReference.get().attrsParent.isEmpty()) {
                // Stored groups marked showOut count as the selected attributes for the label bar.
                for (SearchFilterItem attrn : weakReference.get().attrsParent) {//显示属性
                    if (attrn.isShowOut() == false) {
                        continue;
                    }
                    labelAttrsSelected.add(attrn);//加入显示属性
                }
            }

            //已选属性加入已选标签数组
            if (labelAttrsSelected != null && !labelAttrsSelected.isEmpty()) {
                selectedsLabels.addAll(labelAttrsSelected);
            }

            //可显示属性加入标签数组
            if (!tempAttrNetOk.isEmpty()) {   //所有属性
                // A showOut attribute that is not selected has its selections cleared. A selected
                // one takes the selects list of its equal stored group, so both share that list.
                for (SearchFilterItem attrn : tempAttrNetOk) {//显示属性
                    if (!labelAttrsSelected.contains(attrn)) {
                        attrn.selects.clear();
                    } else {
                        for (SearchFilterItem selectedAttrn : labelAttrsSelected) {
                            if (selectedAttrn.equals(attrn)) {
                                attrn.selects = selectedAttrn.selects;
                            }
                        }
                    }

                    // Hidden attributes are left out of the bar, but their selections were still
                    // updated above.
                    if (attrn.isHidden()) {//隐藏的不放入标签(多余)
                        continue;
                    }
                    list.add(attrn);
                }
            }

            return list;
        }
    }

    /**
     * Every stream getter below creates its LiveData on first use, except the rank list and label
     * streams, which are created with their fields.
     */
    public MutableLiveData<FilterItem> getSiteLiveData() {
        if (mSiteLiveData == null) {
            mSiteLiveData = new MutableLiveData<>();
        }
        return mSiteLiveData;
    }

    public MutableLiveData<List<SearchFilterItem>> getDrawerFiltersLiveData() {
        if (mDrawerFiltersLiveData == null) {
            mDrawerFiltersLiveData = new MutableLiveData<>();
        }
        return mDrawerFiltersLiveData;

    }

    private MutableLiveData<List<SearchFilterItem>> mRadioFiltersLiveData;
    public MutableLiveData<List<SearchFilterItem>> getRadioFiltersLiveData() {
        if (mRadioFiltersLiveData == null) {
            mRadioFiltersLiveData = new MutableLiveData<>();
        }
        return mRadioFiltersLiveData;
    }

    private MutableLiveData<ArrayList<SearchFilterItem>> labelsLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<SearchFilterItem>> getLabelFiltersLiveDataNew() {
        if (labelsLiveData == null) {
            labelsLiveData = new MutableLiveData<>();
        }
        return labelsLiveData;
    }

    public MutableLiveData<Boolean> getHasFilterSelectedLiveData() {
        if (mHasFilterSelectedLiveData == null) {
            mHasFilterSelectedLiveData = new MutableLiveData<>();
        }
        return mHasFilterSelectedLiveData;
    }

    public MutableLiveData<FilterItem> getSButtonLiveData() {
        if (mSButtonLiveData == null) {
            mSButtonLiveData = new MutableLiveData<>();
        }
        return mSButtonLiveData;
    }

    public MutableLiveData<List<Enty>> getRefreshProductsLiveData() {
        if (mRefreshProductsLiveData == null) {
            mRefreshProductsLiveData = new MutableLiveData<>();
        }
        return mRefreshProductsLiveData;
    }

    public MutableLiveData<Exception> getRefreshExceptionLiveData() {
        if (mRefreshExceptionLiveData == null) {
            mRefreshExceptionLiveData = new MutableLiveData<>();
        }
        return mRefreshExceptionLiveData;
    }

    public MutableLiveData<List<Enty>> getLoadMoreProductsLiveData() {
        if (mLoadMoreProductsLiveData == null) {
            mLoadMoreProductsLiveData = new MutableLiveData<>();
        }
        return mLoadMoreProductsLiveData;
    }

    public MutableLiveData<Exception> getLoadMoreExceptionLiveData() {
        if (mLoadMoreExceptionLiveData == null) {
            mLoadMoreExceptionLiveData = new MutableLiveData<>();
        }
        return mLoadMoreExceptionLiveData;
    }

    public MutableLiveData<Exception> getSiteExceptionLiveData() {
        if (mSiteExceptionLiveData == null) {
            mSiteExceptionLiveData = new MutableLiveData<>();
        }
        return mSiteExceptionLiveData;
    }

    public MutableLiveData<List<ZDMProduct>> getZDMProductsLiveData() {
        if (mZDMProductsLiveData == null) {
            mZDMProductsLiveData = new MutableLiveData<>();
        }
        return mZDMProductsLiveData;
    }

    public MutableLiveData<List<SearchLabel>> getRWordsLiveData() {
        if (mRWordsLiveData == null) {
            mRWordsLiveData = new MutableLiveData<>();
        }
        return mRWordsLiveData;
    }

    public MutableLiveData<Boolean> getLoaingLiveData() {
        if (mLoaingLiveData == null) {
            mLoaingLiveData = new MutableLiveData<>();
        }
        return mLoaingLiveData;
    }

    public MutableLiveData<Product> getCoupoonItemLiveData() {
        if (mCoupoonItemLiveData == null) {
            mCoupoonItemLiveData = new MutableLiveData<>();
        }
        return mCoupoonItemLiveData;
    }

    public MutableLiveData<List<FilterItem>> getBelowsLiveData() {
        if (mBelowsLiveData == null) {
            mBelowsLiveData = new MutableLiveData<>();
        }
        return mBelowsLiveData;
    }

    public MutableLiveData<List<Enty>> getRefreshStkProductsLiveData() {
        if (mRefreshStkProductsLiveData == null) {
            mRefreshStkProductsLiveData = new MutableLiveData<>();
        }
        return mRefreshStkProductsLiveData;
    }

    public MutableLiveData<Exception> getRefreshStkProductExceptionLiveData() {
        if (mRefreshStkProductExceptionLiveData == null) {
            mRefreshStkProductExceptionLiveData = new MutableLiveData<>();
        }
        return mRefreshStkProductExceptionLiveData;
    }

    public MutableLiveData<List<Enty>> getLoadMoreStkProductsLiveData() {
        if (mLoadMoreStkProductsLiveData == null) {
            mLoadMoreStkProductsLiveData = new MutableLiveData<>();
        }
        return mLoadMoreStkProductsLiveData;
    }

    public MutableLiveData<Exception> getLoadMoreStkProductExceptionLiveData() {
        if (mLoadMoreStkProductExceptionLiveData == null) {
            mLoadMoreStkProductExceptionLiveData = new MutableLiveData<>();
        }
        return mLoadMoreStkProductExceptionLiveData;
    }

    public MutableLiveData<List<RelateRank>> getRankListLiveData() {
        return mRankListLiveData;
    }

    /**
     * True only when a site is set and its key is lowest or zdm. This decides when empty or failed
     * normal pages switch to the stk search.
     */
    private boolean isLowest() {
        return site != null && ("lowest".equals(site.key) || "zdm".equals(site.key));
    }

    /**
     * Taken from each successful result and sent with every later request.
     */
    private String actId;

    /**
     * When no IZDMProvider is found, null is published at once. Otherwise page 1 with size 5 is
     * requested, and a failed request publishes null.
     */
    private void loadZDMProducts() {
        IZDMProvider service = GoRouter.getInstance().getService(IZDMProvider.class);
        if (service == null) {
            getZDMProductsLiveData().setValue(null);
        } else {
            service.requestDetailZDMProducts(1, 5, new IZDMProvider.OnZDMProductsCallBack() {
                @Override
                public void onZDMProductsGetDone(List<ZDMProduct> products, Exception e) {
                    if (e != null) {
                        getZDMProductsLiveData().setValue(null);
                        return;
                    }
                    List<ZDMProduct> list = products;
                    if (list != null && !list.isEmpty()) {
                        // Each product is marked with the from value search_none before it is
                        // published.
                        for (ZDMProduct product : products) {
                            product.setFrom("search_none");
                        }
                        // At most five products are published. For example, eight returned
                        // products become a subList view of the first five.
                        if (products.size() > 5) {
                            list = products.subList(0, 5);
                        }
                    }
                    // The list is posted rather than set, so it is delivered on the main thread.
                    getZDMProductsLiveData().postValue(list);
                }
            });
        }
    }
}
