/*
 * Holds the state behind a paged product feed and a preference-word picker, and publishes results
 * through LiveData. loadProducts and reset go through loadProductPage, which asks ZDMProvider for
 * the next page using pageIndex and a cursor taken from the last product. Each page is posted to
 * getProducts, and failures go to getError. For the picker, loadPreferWords clears the stored
 * choices and fetches a word tree, and changePreferWord shows that tree's children one page at a
 * time. selectPreferWord collects the user's picks, and savePreferWords stores them locally and
 * uploads them. checkUpdate reads the stored save and close times and posts to getNeedUpdate
 * whether the picker should be offered.
 */
package com.gallavan.app.zdm.vm;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.app.home.model.ZDMData;
import com.gallavan.app.zdm.provider.ZDMProvider;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.provider.PreferWordProvider;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.gson.GsonManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ZDMViewModel extends AndroidViewModel {

    /**
     * Each LiveData field stays null until its getter creates it, so every post goes through the
     * getter rather than the field.
     */
    private MutableLiveData<PageResult> productList;
    private MutableLiveData<List<FilterItem>> categoryList;
    private MutableLiveData<Exception> errorData;
    private MutableLiveData<FilterItem> selectedItemData;
    private MutableLiveData<String> messageData;
    private MutableLiveData<Boolean> needUpdate;

    /**
     * Number of pages already loaded; a request always asks for pageIndex + 1. Zero means nothing
     * is loaded yet, which setInitialProducts checks.
     */
    private int pageIndex = 0;
    /**
     * Sent only with the category request; product requests pass -1 in this slot.
     */
    private int pageSize = 20;
    /**
     * Number of child words shown on each picker page in changePreferWord.
     */
    private int columnCount = 8;
    private String keyword;
    private String category;
    /**
     * Sent inverted to the product request.
     */
    private boolean filterFlag;
    private boolean onlyShopping;
    /**
     * Paging cursor: the last product's update time in seconds, as text, paired with
     * lastProductSp; reset clears both.
     */
    private  String lastProductTime;
    private String lastProductSp;
    private ZDMProvider zdmProvider;
    private PreferWordProvider preferWordProvider;
    /**
     * The running checkUpdate subscription, disposed before a new one replaces it.
     */
    private Disposable disposable;

    /**
     * Picks gathered by selectPreferWord; null until the first pick, and set back to null by
     * loadPreferWords.
     */
    private List<FilterItem> selectedWords;

    public ZDMViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Word tree returned by requestPreferWords; its subitems are paged by changePreferWord.
     */
    private FilterItem rootItem;
    /**
     * Index of the next page of rootItem.subitems to show.
     */
    private int childPage;

    private ZdmSpStore cache;

    /**
     * Walks the list from its end and keeps the cursor of the last item whose product has a
     * positive update time. Times are in milliseconds and are cut to whole seconds, so 12345678 ms
     * becomes "12345". Null items, null products and non-positive times are skipped, and if
     * nothing qualifies the previous cursor stays.
     */
    private void saveLastProduct(List<ZDMData> productItems) {
        if(productItems == null || productItems.isEmpty()) {
            return;
        }
        for(int i = productItems.size() - 1; i >= 0; i--) {
            ZDMData item = productItems.get(i);
            if(item != null) {
                ZDMProduct curProduct = item.getProduct();
                if(curProduct != null) {
                    Long time = curProduct.getUpdateTime() == null ? null : curProduct.getUpdateTime() / 1000;
                    if(time != null && time > 0) {
                       lastProductTime = String.valueOf(time);
                       lastProductSp = item.getProduct().getSp();
                       break;
                    }
                }
            }
        }
    }

    private void loadProductPage() {
        if(zdmProvider == null) {
            zdmProvider = new ZDMProvider();
        }
        // Sends the next page number, the current cursor, the keyword and category, and the
        // inverted filterFlag.
        zdmProvider.loadProducts(pageIndex + 1, -1, keyword, category, lastProductTime, lastProductSp, null, !filterFlag, onlyShopping, new ZDMProvider.ResultCallback() {
            @Override
            public void onProducts(@Nullable ZDMProvider.Result result, @Nullable Exception error) {
                // The page is counted first and rolled back on error. A failed request therefore
                // retries the same page, and it posts the error to the error LiveData.
                pageIndex += 1;
                if(error != null) {
                    pageIndex -= 1;
                    getError().postValue(error);
                    return;
                }
                // With no error, result is dereferenced directly.
                List<ZDMData> datas = result.toDatas();
                // Inserts the keyword card unless the keyword is "all". With 10 or fewer items it
                // goes at the end; otherwise it goes at min(size / 2, 10). For example, 8 items
                // gives index 8, 16 items gives index 8, and 30 items gives index 10.
                if(datas != null && !datas.isEmpty() && !"all".equals(keyword)) {
                    ZDMData keyWordItem = result.toKeyWord();
                    if(keyWordItem != null) {
                        int index = datas.size();
                        if(datas.size() > 10) {
                            index = Math.min(datas.size() / 2, 10);
                        }
                        datas.add(index, keyWordItem);
                    }
                }
                // The cursor for the next request comes from the provider's last product. A null
                // update time clears lastProductTime but still replaces lastProductSp.
                ZDMProduct lastProduct = result.toCurrentLastProduct();
                if(lastProduct != null) {
                    lastProductSp = lastProduct.getSp();
                    Long time = lastProduct.getUpdateTime() == null ? null : lastProduct.getUpdateTime() / 1000;
                    lastProductTime = time == null ? null : String.valueOf(time);
                }
                // pageIndex has already been advanced, so the first successful load is posted as
                // page 1.
                getProducts().postValue(new PageResult(datas, pageIndex));
            }
        });
    }

    /**
     * With no picks, a prompt is posted and nothing is stored or uploaded. Otherwise the JSON is
     * written locally before the upload starts, so the upload's outcome does not affect the local
     * copy.
     */
    public void savePreferWords() {
        if(selectedWords == null) {
            getMessage().postValue("请选择您的偏好~");
            return;
        }
        if(selectedWords.isEmpty()) {
            getMessage().postValue("请选择您的偏好~");
            return;
        }

        String json = GsonManager.getGson().toJson(selectedWords);
        GWDLoger.d("ZDMViewModel", "savePreferWords: " + json);
        if(cache == null) {
            cache = new ZdmSpStore();
        }
        cache.setSelectPreferWords(json);
        // Builds the upload text from each item's key, joined with commas; canAdd excludes null
        // items and items with empty keys.
        String preferWords = new List2String<FilterItem>(selectedWords) {

            @Override
            protected String addText(FilterItem value) {
                return value.key;
            }

            @Override
            protected boolean canAdd(FilterItem value) {
                return value != null && !TextUtils.isEmpty(value.key);
            }
        }.create(new List2String.Separator(","));
        if(preferWordProvider == null) {
            preferWordProvider = new PreferWordProvider();
        }
        preferWordProvider.setPreferWords(preferWords, new PreferWordProvider.OnSetPreferWordCallback() {
            @Override
            public void onPreferWordUpload(Exception e) {
                // The success branch records the save time in milliseconds, posts a null message
                // and sets needUpdate to false.
                if(e != null) {

                } else {
                    if(cache == null) {
                        cache = new ZdmSpStore();
                    }
                    cache.setLastSaveTime(Calendar.getInstance().getTime().getTime());
                    getMessage().postValue(null);
                    getNeedUpdate().postValue(false);
                }
            }
        });

    }

    /**
     * Applies only while no page has been loaded. These items count as page 1 and set the cursor.
     * setValue requires the main thread.
     */
    public void setInitialProducts(List<ZDMData> initialProducts) {
        if(initialProducts == null || initialProducts.isEmpty()) {
            return;
        }
        if(pageIndex == 0) {
            pageIndex = 1;
            saveLastProduct(initialProducts);
            getProducts().setValue(new PageResult(initialProducts, pageIndex));
        }
    }

    public void setFilterFlag(boolean filterFlag) {
        this.filterFlag = filterFlag;
    }

    public void setOnlyShopping(boolean onlyShopping) {
        this.onlyShopping = onlyShopping;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Posts the next slice of columnCount children, together with the saved selections decoded
     * from the local JSON. With 20 children and columnCount 8, the pages are 0..8, 8..16 and
     * 16..20. On the fourth call startIndex is 24 and endIndex is 20, so subList(20, 20) is empty.
     * That resets childPage to 0 and calls again. Nothing is posted when rootItem is null or has
     * no children.
     */
    public void changePreferWord() {
        FilterItem filterItem = new FilterItem("", "");
        if(rootItem != null && rootItem.hasChilds()) {
            int startIndex = childPage * columnCount;
            int endIndex = Math.min((childPage + 1) * columnCount, rootItem.subitems.size());
            // a page past the end yields an empty list, which starts over from the first page
            List<FilterItem> childItems = rootItem.subitems.subList(Math.min(startIndex, endIndex), endIndex);
            if(!childItems.isEmpty()) {
                // The slice is a subList view of rootItem.subitems, not a separate list.
                filterItem.subitems = childItems;
                childPage += 1;
                if(cache == null) {
                    cache = new ZdmSpStore();
                }
                String cacheJson = cache.getSelectPreferWords();
                Log.d("ZDMViewModel", "changePreferWord: 本地数据：" + cacheJson);
                if(!TextUtils.isEmpty(cacheJson)) {
                    List<FilterItem> selectedItems = GsonManager.getGson().fromJson(cacheJson, new TypeToken<List<FilterItem>>() {}.getType());
                    if(selectedItems != null) {
                        filterItem.selectedItems = selectedItems;
                    }
                }
                getSelectedItem().postValue(filterItem);
            } else {
                childPage = 0;
                changePreferWord();
            }
        }
    }

    /**
     * Stores the close time that checkUpdate measures its 7-day wait from, and hides the picker at
     * once.
     */
    public void markCloseTime() {
        if(cache == null) {
            cache = new ZdmSpStore();
        }
        cache.setLastCloseTime(Calendar.getInstance().getTime().getTime());
        getNeedUpdate().postValue(false);
    }

    public MutableLiveData<List<FilterItem>> getCategories() {
        if(categoryList == null) {
            categoryList = new MutableLiveData<>();
        }
        return categoryList;
    }

    public MutableLiveData<Exception> getError() {
        if(errorData == null) {
            errorData = new MutableLiveData<>();
        }
        return errorData;
    }

    public MutableLiveData<PageResult> getProducts() {
        if(productList == null) {
            productList = new MutableLiveData<>();
        }
        return productList;
    }

    public MutableLiveData<FilterItem> getSelectedItem() {
        if(selectedItemData == null) {
            selectedItemData = new MutableLiveData<>();
        }
        return selectedItemData;
    }

    public MutableLiveData<String> getMessage() {
        if(messageData == null) {
            messageData = new MutableLiveData<>();
        }
        return messageData;
    }

    public MutableLiveData<Boolean> getNeedUpdate() {
        if(needUpdate == null) {
            needUpdate = new MutableLiveData<>();
        }
        return needUpdate;
    }

    public void loadCategories() {
        if(zdmProvider == null) {
            zdmProvider = new ZDMProvider();
        }
        // Uses the same pageIndex + 1 as the product feed, plus pageSize and the category.
        zdmProvider.loadFirstTabCategories(pageIndex + 1, pageSize, category, new ZDMProvider.ResultCallback() {
            @Override
            public void onFirstTabCategory(@Nullable ZDMProvider.FirstTabCategoryResult result, @Nullable Exception error) {
                if(error != null) {
                    getError().postValue(error);
                } else {
                    List<FilterItem> datas = result.toCategories();
                    // An empty or null category list is reported as a DataException instead of
                    // being posted.
                    if(datas == null || datas.isEmpty()) {
                        getError().postValue(new DataException());
                    } else {
                        getCategories().postValue(datas);
                    }
                }
            }
        });
    }

    public void loadProducts() {
        loadProductPage();
    }

    /**
     * Runs the check on the io scheduler and delivers the result on the main thread. It gives true
     * in two cases: no words are saved and either the stored close time normalizes to 0 or at
     * least 7 days have passed since it; or the normalized save time is positive and at least 10
     * days old. Otherwise it gives false. Example: no saved words, closed 3 days ago and saved 12
     * days ago gives true through the save check.
     */
    public void checkUpdate() {
        if(disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                if(cache == null) {
                    cache = new ZdmSpStore();
                }
                String selectedPreferWord = cache.getSelectPreferWords();
                boolean lastCloseTimeFlag = true;
                // Both the close time and today are passed through DateUtils.getCalendarOfZero
                // before they are subtracted.
                long lastCloseTime = DateUtils.getCalendarOfZero(cache.getLastCloseTime()).getTime().getTime();
                if(lastCloseTime > 0) {
                    long today = DateUtils.getCalendarOfZero(Calendar.getInstance().getTime().getTime()).getTime().getTime();
                    // 7 days is 604,800,000 ms; the L suffix keeps the product a long.
                    lastCloseTimeFlag = today - lastCloseTime >= 7 * 24 * 60 * 60 * 1000L;
                }
                if(TextUtils.isEmpty(selectedPreferWord) && lastCloseTimeFlag) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }

                long lastSaveTime = DateUtils.getCalendarOfZero(cache.getLastSaveTime()).getTime().getTime();
                if(lastSaveTime > 0) {
                    long today = DateUtils.getCalendarOfZero(Calendar.getInstance().getTime().getTime()).getTime().getTime();
                    long dif = today - lastSaveTime;
                    // 10 days is 864,000,000 ms.
                    if(dif >= 10 * 24 * 60 * 60 * 1000L) {
                        emitter.onNext(true);
                        emitter.onComplete();
                        return;
                    }

                }
                emitter.onNext(false);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                getNeedUpdate().postValue(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Adds or removes one word. contains and remove rely on FilterItem equality, so adding a word
     * already present does nothing. A null item is ignored.
     */
    public void selectPreferWord(FilterItem item, boolean add) {
        if(item == null) {
            return;
        }
        if(selectedWords == null) {
            selectedWords = new ArrayList<>();
        }
        if(add) {
            if (!selectedWords.contains(item)) {
                selectedWords.add(item);
            }
        } else {
            if(selectedWords.contains(item)) {
                selectedWords.remove(item);
            }
        }
    }

    /**
     * Starts the feed over from page 1 with a cleared cursor; keyword, category and flags are
     * kept.
     */
    public void reset() {
        pageIndex = 0;
        lastProductSp = null;
        lastProductTime = null;
        loadProductPage();
    }

    /**
     * Wipes the saved words and both timestamps before fetching. If the load fails, rootItem keeps
     * its previous value and the error is posted.
     */
    public void loadPreferWords() {
        childPage = 0;
        selectedWords = null;
        if(cache == null) {
            cache = new ZdmSpStore();
        }
        cache.setLastCloseTime(0L);
        cache.setLastSaveTime(0L);
        cache.setSelectPreferWords("");
        if(preferWordProvider == null) {
            preferWordProvider = new PreferWordProvider();
        }
        // On success the tree replaces rootItem, and the first page of its children is shown
        // through changePreferWord.
        preferWordProvider.requestPreferWords(new PreferWordProvider.OnGetPreferWordCallback() {
            @Override
            public void onPreferWordGetDone(FilterItem item, Exception e) {
                if(e != null) {
                    getError().postValue(e);
                } else {
                    rootItem = item;
                    changePreferWord();
                }
            }
        });
    }

    /**
     * One loaded page together with its page number.
     */
    public static class PageResult {
        private List<ZDMData> items;
        private int page;

        public PageResult(List<ZDMData> items, int page) {
            this.items = items;
            this.page = page;
        }

        public List<ZDMData> getItems() {
            return items;
        }

        /**
         * Page 0 or 1 counts as the first page.
         */
        public boolean isFirstPage() {
            return page <= 1;
        }
    }

    /**
     * Key-value store for the picker's selections and timestamps.
     */
    private class ZdmSpStore extends KeyValueService {

        @Override
        protected String spName() {
            return "_gwd_zdm_service";
        }

        /**
         * Missing or negative stored values read as 0.
         */
        public long getLastCloseTime() {
            Long value = decodeLong("LastCloseTime");
            if(value == null) return 0;
            return value < 0 ? 0 : value;
        }

        public long getLastSaveTime() {
            Long value = decodeLong("LastSaveTime");
            if(value == null) return 0;
            return value < 0 ? 0 : value;
        }

        public String getSelectPreferWords() {
            return decodeString("SelectPreferWords");
        }

        public void setLastCloseTime(long time) {
            encode("LastCloseTime", time);
        }

        public void setLastSaveTime(long time) {
            encode("LastSaveTime", time);
        }

        public void setSelectPreferWords(String str) {
            encode("SelectPreferWords", str);
        }

    }
}
