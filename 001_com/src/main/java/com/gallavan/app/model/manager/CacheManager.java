/*
 * Keeps an in-memory set of product ids marked as collected, shared through one lazily created
 * instance. The factory calls setup right after construction, so the map always holds the set
 * before any public method reads it. Nothing is written to storage, so the set starts empty in
 * each process.
 */
package com.gallavan.app.model.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CacheManager {

    /**
     * Single shared instance; later calls to the factory return it and ignore their context
     * argument.
     */
    private static CacheManager mCacheManager;
    private Context mContext;

    private Map<String, Object> mCache;

    private static final String PRODUCT_COLLECTED_CACHE = "_product_collected_cache";

    private CacheManager(Context context) {
        mContext = context;
    }

    public static CacheManager sharedUserManager(Context context) {
        if (mCacheManager == null) {
            mCacheManager = new CacheManager(context);
            mCacheManager.setup();
        }
        return mCacheManager;
    }

    public void setProductCollected(String id) {
        Set<String> productCollectedCache = (Set<String>)mCache.get(PRODUCT_COLLECTED_CACHE);
        productCollectedCache.add(id);
    }

    public boolean isProductCollected(String id) {
        Set<String> productCollectedCache = (Set<String>)mCache.get(PRODUCT_COLLECTED_CACHE);
        return productCollectedCache.contains(id);
    }

    public void removeProductCollected(String id) {
        Set<String> productCollectedCache = (Set<String>)mCache.get(PRODUCT_COLLECTED_CACHE);
        productCollectedCache.remove(id);
    }

    /**
     * Empties the set but keeps it in the map, so later adds and checks still work.
     */
    public void clearMemoryCache() {
        Set<String> productCollectedCache = (Set<String>)mCache.get(PRODUCT_COLLECTED_CACHE);
        productCollectedCache.clear();
    }

    private void setup() {
        mCache = new HashMap<>();
        Set<String> productCollectedCache = new HashSet<>();
        mCache.put(PRODUCT_COLLECTED_CACHE, productCollectedCache);
    }
}
