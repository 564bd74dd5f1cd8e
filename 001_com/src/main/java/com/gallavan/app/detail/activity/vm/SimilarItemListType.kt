package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product2
import com.google.gson.reflect.TypeToken

/**
 * Captures the generic ArrayList<Product2> type so Gson can build Product2 elements instead of
 * maps.
 */
class SimilarItemListType : TypeToken<ArrayList<Product2>>() {}
