/*
 * Keeps per-category lists of viewed product ids in an MMKV store, with one JSON array of Looked
 * records under each Config key. getInstance lazily builds a single shared instance.
 * getLocalProduct parses a category's list to find an id. saveProductConfig parses the list,
 * appends an id and rewrites the whole array. removeConfig drops a category entirely.
 */
package com.gallavan.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Product;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.gson.GsonManager;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LookedManager {
    private static volatile LookedManager manager;
    private final String SP_NAME = "_looked_manager";
    private MMKV mmkv;

    /**
     * The legacy SharedPreferences file and the MMKV store share one name. Legacy entries are
     * imported and the file is cleared, so the import repeats only while old data remains.
     */
    private LookedManager() {
        SharedPreferences sp =
                AppManager.shared().sharedContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mmkv = MMKV.mmkvWithID(SP_NAME);
        // migrate old SharedPreferences data into MMKV once
        boolean isEmpty = sp.getAll().isEmpty();
        if (isEmpty == false) {
            mmkv.importFromSharedPreferences(sp);
            sp.edit().clear().apply();
        }
    }

    /**
     * The volatile field plus the second null check inside the lock ensure that concurrent first
     * callers all get the same instance.
     */
    public static LookedManager getInstance() {
        if (manager == null) {
            synchronized (LookedManager.class) {
                if (manager == null) {
                    manager = new LookedManager();
                }
            }
        }
        return manager;
    }

    private String valueOfConfig(Config config, String value) {
        return mmkv.decodeString(config.value, value);
    }

    private void updateOfConfig(Config config, String value) {
        mmkv.encode(config.value, value);
    }

    // 获取指定配置 id 对应商品
    public Product getLocalProduct(Config config, String id) {
        if (TextUtils.isEmpty(id)) return null;
        // A missing key gives null here, which returns before any parsing.
        String productJson = valueOfConfig(config, null);
        if (TextUtils.isEmpty(productJson)) return null;
        Type productsType = new TypeToken<List<Looked>>() {
        }.getType();
        List<Looked> products = GsonManager.getGson().fromJson(productJson, productsType);
        // The first stored record whose id matches wins; null records and records without an id
        // are skipped.
        for (Looked product : products) {
            if (product == null) continue;
            if (product.id == null) continue;
            if (product.id.equals(id)) {
                return product.toProduct();
            }
        }
        return null;
    }

    // 保存配置
    public void saveProductConfig(Config config, String id) {
        if (TextUtils.isEmpty(id)) return;
        String productJson = valueOfConfig(config, null);
        List<Looked> products = new ArrayList<>();
        Looked product = new Looked(id);
        if (!TextUtils.isEmpty(productJson)) {
            Type productsType = new TypeToken<List<Looked>>() {
            }.getType();
            // The parsed list replaces the empty one, so a first save for a category starts from
            // an empty list.
            products = GsonManager.getGson().fromJson(productJson, productsType);
        }
        // contains uses Looked.equals, so an id already stored is not added a second time.
        if (products.contains(product) == false) {
            products.add(product);
        }
        // 限制缓存数量
        if (products.size() >= 1000) {
            products.remove(0);
        }
        // The whole list is serialized and written back under the category's key.
        updateOfConfig(config, GsonManager.getGson().toJson(products));
    }

    /**
     * Each constant's string is the storage key for one category's list.
     */
    public enum Config {
        ZDM("com.gallavan.app.LookedManager:zdm"),
        TAO_GOD_COUPON("com.gallavan.app.LookedManager:tao_god_coupon"),
        Search("com.gallavan.app.LookedManager:search"),
        HOME_LIMITED("com.gallavan.app.LookedManager:home_limited"),
        HOME_HOT("com.gallavan.app.LookedManager:home_hot"),
        HOME_9_9("com.gallavan.app.LookedManager:home_9_9"),
        HOME_BIG_COUPON("com.gallavan.app.LookedManager:home_big_coupon"),
        HISTORY_LOWEST("com.gallavan.app.LookedManager:home_histroy_lowest"),;

        private String value;

        Config(String value) {
            this.value = value;
        }
    }

    /**
     * Deletes the stored list for one category.
     */
    public void removeConfig(Config config) {
        mmkv.remove(config.value).commit();
    }
}
