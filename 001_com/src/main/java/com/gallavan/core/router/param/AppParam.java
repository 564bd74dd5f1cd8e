/*
 * Carries the parameters for opening the app's main screen: the starting tab, a sub-tab serialized
 * as "tab", free-form string params, flags, two category key/title pairs and a scroll position.
 * The private constructor means instances come only from Builder, which writes straight into one
 * AppParam and hands that same object back from build. The category pairs are kept as private
 * ExtraItem records and turned into a new FilterItem on each getter call.
 */
package com.gallavan.core.router.param;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallavan.core.model.FilterItem;

import java.util.Map;

public class AppParam extends Param{

    /**
     * Defaults to "home" when the builder never sets a tab.
     */
    private String appTab = "home";

    /**
     * Gson reads and writes this field under the JSON key "tab", not "functionTab".
     */
    @SerializedName("tab")
    private String functionTab;

    private Map<String, String> params;

    /**
     * Stays -1 when setFlags is never called; zdmScrollPosition below uses the same -1 default.
     */
    private int flags = -1;

    private ExtraItem fromCategory;

    private ExtraItem categoryTab;

    private int zdmScrollPosition = -1;

    private AppParam() {
    }

    public String getAppTab() {
        return appTab;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns null when setCategoryTab was not called; otherwise a new FilterItem each time, built
     * from the stored key and title, so changing the result does not alter this param.
     */
    public FilterItem getCategoryTab(){
        if (categoryTab == null) return null;
        return new FilterItem(categoryTab.key, categoryTab.value);
    }

    public int getZdmScrollPosition() {
        return zdmScrollPosition;
    }

    /**
     * Yields -1 unless appTab is exactly "collection"; then 1 when functionTab is "down" and 0 for
     * anything else, including null. Example: appTab "collection" with tab "down" gives 1, with
     * tab "up" gives 0, and appTab "home" gives -1.
     */
    public int getCollectionPageIndex() {
        if (TextUtils.isEmpty(appTab)){
            return -1;
        }

        if (!"collection".equals(appTab)){
            return -1;
        }

        if (TextUtils.isEmpty(functionTab)){
            return 0;
        } else if ("down".equals(functionTab)){
            return 1;
        } else {
            return 0;
        }
    }

    public FilterItem getFromCategory() {
        if (fromCategory == null) return null;
        return new FilterItem(fromCategory.key, fromCategory.value);
    }

    private static class ExtraItem {
        private String key, value;

        public ExtraItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Setters write into the same AppParam that build returns, so calling a setter after build
     * still changes the object already handed out.
     */
    public final static class Builder {
        private AppParam param = new AppParam();

        public Builder setAppTab(String appTab) {
            this.param.appTab = appTab;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.param.params = params;
            return this;
        }

        public Builder setFunctionTab(String functionTab) {
            this.param.functionTab = functionTab;
            return this;
        }

        public Builder setFlags(int flags) {
            this.param.flags = flags;
            return this;
        }

        /**
         * Stores category as the key and displayTitle as the value; getFromCategory copies them
         * into a FilterItem.
         */
        public Builder setFromCategory(String category, String displayTitle) {
            param.fromCategory = new ExtraItem(category, displayTitle);
            return this;
        }

        public Builder setCategoryTab(String category, String displayTitle) {
            param.categoryTab = new ExtraItem(category, displayTitle);
            return this;
        }

        public Builder setZDMScrollPosition(int position) {
            param.zdmScrollPosition = position;
            return this;
        }

        public AppParam build() {
            return param;
        }
    }

}
