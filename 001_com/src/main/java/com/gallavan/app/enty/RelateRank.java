/*
 * Carries one related ranking entry for a product: site id, url, category id, rank and name. It is
 * built by hand or parsed from JSON with the app's shared Gson, and toString turns it back into
 * JSON.
 */
package com.gallavan.app.enty;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.util.gson.GsonManager;

public class RelateRank {
    private  String url;
    private  String cid;
    private  String _p;
    private Integer ranking;
    private Integer site_id;
    private String name;

    public RelateRank(Integer siteId, String url){
        this.site_id = siteId;
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_p(String p) {
        this._p = p;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Integer getSiteId() {
        return site_id;
    }

    public String getName() {
        return name;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    public Integer getRanking() {
        return ranking;
    }

    public String getUrl() {
        return url;
    }

    public String getCid() {
        return cid;
    }

    public String get_P() { return _p; }

    /**
     * True only for a non-null site_id of 83; the null check avoids unboxing a missing id.
     */
    public boolean isTmall() {
        return site_id != null && site_id == 83;
    }

    public boolean isJD() {
        return site_id != null && site_id == 3;
    }


    @Override
    public String toString() {
        return GsonManager.getGson().toJson(this);
    }

    /**
     * Returns null for a null or empty string; otherwise Gson parses the text, and malformed JSON
     * makes fromJson throw.
     */
    public static RelateRank createItem(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Gson gson = GsonManager.getGson();

        java.lang.reflect.Type type = new TypeToken<RelateRank>() {}.getType();

        return gson.fromJson(value, type);
    }
}
