package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.google.gson.reflect.TypeToken

/**
 * Captures the generic ArrayList<QWProduct> type so Gson can build QWProduct elements instead of
 * maps.
 */
class SimilarItemListType : TypeToken<ArrayList<QWProduct>>() {}
