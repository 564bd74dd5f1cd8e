/*
 * Shared state for the main screen. It keeps a collection tip counter in private SharedPreferences
 * and turns a JSON launch parameter into LiveData posts that select the bottom page, the category
 * tab, the source category, the zdm scroll position and the collection sub-tab. The remaining
 * LiveData and flags are holders that other code sets and observes. parseParam uses postValue, so
 * observers receive its values later on the main thread rather than during the call.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.router.IHomeProvider;
import com.gallavan.core.router.param.AppParam;
import com.dalrarix.router.GoRouter;

public class MainViewModel extends AndroidViewModel {

    /**
     * Held in memory only, so it starts as false again whenever the view model is recreated.
     */
    private boolean showFloatFunctionDialog = false;

    public void setShowFloatFunctionDialog(boolean showFloatFunctionDialog) {
        this.showFloatFunctionDialog = showFloatFunctionDialog;
    }

    public boolean isShowFloatFunctionDialog() {
        return showFloatFunctionDialog;
    }

    private MutableLiveData<Boolean> mHomeScorlledTopLiveData = new MutableLiveData<>();

    private SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file opened in private mode by the constructor.
     */
    private String GWD_CONFIG_SP_NAME = "_gwd_config_sp_name_";

    public MainViewModel(@NonNull Application application) {
        super(application);
        sharedPreferences = application.getSharedPreferences(GWD_CONFIG_SP_NAME, Context.MODE_PRIVATE);
    }

    private final String COLLECTION_COUNT = "_gwd_collection_count";

    /**
     * commit writes to storage synchronously on the calling thread; nothing is written if the
     * preferences are missing.
     */
    public void setCollectTipCount(int count) {
        if (sharedPreferences == null) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(COLLECTION_COUNT, count);
        editor.commit();
    }


    /**
     * Returns 0 both when no count was stored and when the preferences are missing.
     */
    public int getCollectTipCount() {
        if (sharedPreferences == null) return 0;
        return sharedPreferences.getInt(COLLECTION_COUNT, 0);
    }


    private MutableLiveData<FilterItem> fromCategoryLiveData;

    public MutableLiveData<FilterItem> getFromCategoryLiveData() {
        if (fromCategoryLiveData == null) {
            fromCategoryLiveData = new MutableLiveData<>();
        }
        return fromCategoryLiveData;
    }

    private MutableLiveData<FilterItem> categoryTabLiveData;

    public MutableLiveData<FilterItem> getCategoryTabLiveData() {
        if (categoryTabLiveData == null) {
            categoryTabLiveData = new MutableLiveData<>();
        }
        return categoryTabLiveData;
    }

    private MutableLiveData<Integer> zdmToPositionLiveData;

    public MutableLiveData<Integer> getZdmToPositionLiveData() {
        if (zdmToPositionLiveData == null) {
            zdmToPositionLiveData = new MutableLiveData<>();
        }
        return zdmToPositionLiveData;
    }

    private MutableLiveData<Integer> viewPagerCurrentIndexLiveData;

    public MutableLiveData<Integer> getViewPagerCurrentIndexLiveData() {
        if (viewPagerCurrentIndexLiveData == null) {
            viewPagerCurrentIndexLiveData = new MutableLiveData<>();
        }
        return viewPagerCurrentIndexLiveData;
    }

    private MutableLiveData<Integer> collectTabCurrentIndexLiveData;

    public MutableLiveData<Integer> getCollectTabCurrentIndexLiveData() {
        if (collectTabCurrentIndexLiveData == null) {
            collectTabCurrentIndexLiveData = new MutableLiveData<>();
        }
        return collectTabCurrentIndexLiveData;
    }

    /**
     * Maps the tab name to a page index: null or empty and "home" give 0, "collection" gives 1,
     * "priceProtection" gives 2, and "mine" gives 3. Any other string posts nothing, so the
     * current page stays.
     */
    private void parseTab(String appTab) {
        if (TextUtils.isEmpty(appTab)) {
            getViewPagerCurrentIndexLiveData().postValue(0);
        } else {
            switch (appTab) {
                case "mine":
                    getViewPagerCurrentIndexLiveData().postValue(3);
                    break;
                case "home":
                    getViewPagerCurrentIndexLiveData().postValue(0);
                    break;
                case "collection":
                    getViewPagerCurrentIndexLiveData().postValue(1);
                    break;
                case "priceProtection":
                    getViewPagerCurrentIndexLiveData().postValue(2);
                    break;
            }
        }
    }

    /**
     * An empty parameter does nothing. A malformed one makes Gson throw. Both category values are
     * posted even when null, which replaces whatever observers last saw.
     */
    public void parseParam(String param) {
        if (!TextUtils.isEmpty(param)) {
            Gson gson = new Gson();
            AppParam appParam = gson.fromJson(param, new TypeToken<AppParam>() {
            }.getType());
            if (appParam != null) {
                // tab参数解析
                parseTab(appParam.getAppTab());
                FilterItem categoryTab = appParam.getCategoryTab();
                getCategoryTabLiveData().postValue(categoryTab);
                FilterItem fromCategory = appParam.getFromCategory();
                getFromCategoryLiveData().postValue(fromCategory);

                // The zdm scroll position goes both to the home provider, when one is registered,
                // and to the LiveData.
                IHomeProvider homeProvider = GoRouter.getInstance().getService(IHomeProvider.class);
                if (homeProvider != null) {
                    homeProvider.zdmScrollTopPosition(appParam.getZdmScrollPosition());
                }
                getZdmToPositionLiveData().postValue(appParam.getZdmScrollPosition());
                // A negative index means no sub-tab was requested; for example, -1 posts nothing
                // and 2 posts 2.
                int collectionPageIndex = appParam.getCollectionPageIndex();
                if (collectionPageIndex >= 0) {
                    getCollectTabCurrentIndexLiveData().postValue(collectionPageIndex);
                }
            }
        }
    }


    public MutableLiveData<Boolean> getHomeScorlledTopLiveData() {
        return mHomeScorlledTopLiveData;
    }

    // The older home page (GWDHomeFragment): the bottom task login bar, the float ball switch, the
    // shortcut GIFs, the search hints and whether the app bar has been scrolled.
    private MutableLiveData<Boolean> taskLoginLiveData;
    private MutableLiveData<Boolean> openFloatBallLiveData;
    private MutableLiveData<Boolean> reloadGifLiveData;
    private MutableLiveData<List<String>> searchHintsLiveData;
    private boolean appBarScrolled;

    public MutableLiveData<Boolean> getTaskLoginLiveData() {
        if (taskLoginLiveData == null) {
            taskLoginLiveData = new MutableLiveData<>();
        }
        return taskLoginLiveData;
    }

    public MutableLiveData<Boolean> getOpenFloatBallLiveData() {
        if (openFloatBallLiveData == null) {
            openFloatBallLiveData = new MutableLiveData<>();
        }
        return openFloatBallLiveData;
    }

    public MutableLiveData<Boolean> getReloadGifLiveData() {
        if (reloadGifLiveData == null) {
            reloadGifLiveData = new MutableLiveData<>();
        }
        return reloadGifLiveData;
    }

    public MutableLiveData<List<String>> getSearchHintsLiveData() {
        if (searchHintsLiveData == null) {
            searchHintsLiveData = new MutableLiveData<>();
        }
        return searchHintsLiveData;
    }

    public void setAppBarScrolled(boolean scrolled) {
        this.appBarScrolled = scrolled;
    }

    /** A sticky event bus message to the home page; its code says what to do. */
    public static class Event {
        private final String code;

        public Event(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
