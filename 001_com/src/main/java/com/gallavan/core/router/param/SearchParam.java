package com.gallavan.core.router.param;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.common.Event;
import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class SearchParam {

    /**
     * Default is the empty string; toCurrentSort tests the site lists against it when the market
     * argument is null.
     */
    public static final String Default = "";
    public static final String Lowest = "zdm";
    public static final String Taobao = "83";

    /**
     * The annotation declares no members, retention or target, so it documents intent only and the
     * compiler accepts any String where it is used.
     */
    public @interface Market {
    }

    public ExtraItem category;

    public List<ExtraItem> radio;

    public ExtraItem sort;

    @Market
    public String market = Default;

    /**
     * Serialized under their own field names; hint and fromParam have getters but no setters
     * outside Builder.
     */
    private String word, hint, from, fromParam;

    @SerializedName("isClip")
    private String isClipValue;

    /**
     * Transient. setClip writes it into isClipValue as well.
     */
    private transient boolean isClip;

    private transient Event eventOfCopyTextHasData;

    private transient Event eventOfCopyTextClickData;

    private SearchParam() {
    }

    public String getIsClipValue() {
        return isClipValue;
    }

    /**
     * Keeps both forms in step: true writes "1" and false writes "0" into the serialized field.
     */
    public void setClip(boolean clip) {
        isClip = clip;
        isClipValue = clip ? "1" : "0";
    }

    public String getWord() {
        return word;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Recomputes the flag from isClipValue and overwrites isClip. A flag set with setClip or
     * Builder.isClip shows up here at once, since both write isClipValue.
     */
    public boolean isClip() {
        // Any value other than "1", e.g. "true" or "0", reads as false, as does null or "".
        if (TextUtils.isEmpty(isClipValue)) {
            isClip = false;
        } else {
            isClip = "1".equals(isClipValue);
        }
        return isClip;
    }

    public String getFrom() {
        return from;
    }

    public Event getEventOfCopyTextHasData() {
        return eventOfCopyTextHasData;
    }

    public Event getEventOfCopyTextClickData() {
        return eventOfCopyTextClickData;
    }

    /**
     * A sort shows only if the market passes both site lists: it must be absent from eSite when
     * that list is non-empty, and present in cSite when that list is non-empty. A null market is
     * checked as the empty Default. Example: eSite ["a"] with market "a" gives null; cSite ["b"]
     * with market "a" gives null; both lists null or empty return the item unchanged.
     */
    public FilterItem toCurrentSort(@Market String market) {
        if (sort == null) return null;
        FilterItem item = this.sort.toItem();
        if (item == null) return null;

        if ((this.sort.excludeMarkets != null && !this.sort.excludeMarkets.isEmpty()) ||
                (this.sort.markets != null && !this.sort.markets.isEmpty())) {
            if (this.sort.excludeMarkets != null && !this.sort.excludeMarkets.isEmpty()) {
                // 如果当前站点的 Key，在待排除列表中，则不显示
                item = (market != null ? !this.sort.excludeMarkets.contains(market) : !this.sort.excludeMarkets.contains(Default)) ? item : null;
            }

            if (this.sort.markets != null && !this.sort.markets.isEmpty()) {
                // 如果当前站点的 Key，不在待显示列表中，则不显示
                item = (market != null ? this.sort.markets.contains(market) : this.sort.markets.contains(Default)) ? item : null;
            }
        }
        return item;
    }

    public FilterItem toCurrentCategory() {
        if (this.category == null) return null;
        return this.category.toItem();
    }

    /**
     * Uses the market string as both key and name of the FilterItem; null or "" gives null.
     */
    public FilterItem toCurrentMarket() {
        if (TextUtils.isEmpty(this.market)) return null;
        return new FilterItem(this.market, this.market);
    }

    /**
     * Returns null when no radio was ever added; otherwise a new list in insertion order.
     */
    public List<FilterItem> toRadios() {
        if (this.radio == null) return null;
        List<FilterItem> items = new ArrayList<>();
        for (ExtraItem item : this.radio) {
            FilterItem filterItem = item.toItem();
            if (filterItem == null) continue;
            items.add(filterItem);
        }

        return items;
    }

    /**
     * One filter entry: key and name for display, a value, and optional site lists read from JSON
     * keys "cSite" (sites to show in) and "eSite" (sites to hide in).
     */
    public static class ExtraItem {

        @SerializedName("cSite")
        public List<String> markets;

        @SerializedName("eSite")
        public List<String> excludeMarkets;

        public String key;

        public String name;

        public String value;

        public ExtraItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * The FilterItem is constructed from key and name, and value is then copied in separately.
         */
        public FilterItem toItem() {
            FilterItem item = new FilterItem(key, name);
            item.value = value;
            return item;
        }

    }

    public static class Builder {

        /**
         * Builder(SearchParam) edits the passed instance in place rather than a copy; a null
         * argument starts a new SearchParam.
         */
        private SearchParam param;

        public Builder() {
            this(new SearchParam());
        }

        public Builder setHint(String hint) {
            this.param.hint = hint;
            return this;
        }

        public Builder(SearchParam param) {
            this.param = param != null ? param : new SearchParam();
        }

        public Builder setMarket(@Market String market) {
            this.param.market = market;
            return this;
        }

        public Builder setCategory(String key, String name, String value) {
            ExtraItem item = new ExtraItem(key, value);
            item.name = name;
            this.param.category = item;
            return this;
        }

        public Builder setWord(String word) {
            this.param.word = word;
            return this;
        }

        /** The sort the result opens with, by its key (e.g. "lowest"). */
        public Builder setSort(String sort) {
            // Replaces any earlier sort with one that has no site lists and a null name, so
            // toCurrentSort returns it for every market.
            this.param.sort = new ExtraItem(sort, null);
            return this;
        }

        public Builder isClip(boolean isClip) {
            this.param.setClip(isClip);
            return this;
        }

        /**
         * The name fills both value and name of the entry; each call appends, so adding the same
         * key twice keeps two entries.
         */
        public Builder putRadio(String key, String name) {
            ExtraItem item = new ExtraItem(key, name);
            item.name = name;

            if (this.param.radio == null) {
                this.param.radio = new ArrayList<>();
            }

            this.param.radio.add(item);
            return this;
        }

        public Builder from(String from) {
            this.param.from = from;
            return this;
        }

        public Builder fromParam(String fromParam) {
            this.param.fromParam = fromParam;
            return this;
        }

        public Builder setEventOfCopyTextHasData(Event event) {
            this.param.eventOfCopyTextHasData = event;
            return this;
        }

        public Builder setEventOfCopyTextClickData(Event event) {
            this.param.eventOfCopyTextClickData = event;
            return this;
        }

        public SearchParam build() {
            return param;
        }

    }

    @Override
    public String toString() {
        // Normalizes isClipValue to "1" or "0" before serializing. The flag set through the
        // builder wins over any isClipValue read earlier, since the builder writes isClipValue.
        this.isClipValue = this.isClip() ? "1" : "0";
        // The transient isClip and both Event fields are skipped by Gson, so the clip flag reaches
        // JSON only through "isClip".
        return new Gson().toJson(this);
    }

    public String getFromParam() {
        return fromParam;
    }
}
