/*
 * Implements IZDMProvider on top of the ZDMProvider network client. Product page requests are
 * relayed to a callback. The category list is held in memory after the first successful load. Tab
 * refreshes look up a category by position and post the outcome on EventBus. Callers set the
 * loading flag through setLoading, which blocks refreshes.
 */
package com.gallavan.app.home.impl

import com.gallavan.app.home.net.ZDMProvider
import com.gallavan.core.exception.DataException
import com.gallavan.core.router.zdm.IZDMProvider
import com.gallavan.core.model.FilterItem
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class ZDMProviderIMPL : IZDMProvider {

    private val zdmProvider by lazy { ZDMProvider() }

    override fun init() {
    }

    /**
     * The callback gets the list only when it is non-empty, and a DataException when it is null or
     * empty. When the result itself is null, the callback is not called at all.
     */
    override fun requestDetailZDMProducts(page: Int, pageSize: Int, callBack: IZDMProvider.OnZDMProductsCallBack?): Disposable {
        return zdmProvider.requestProductList(page, pageSize, null, false, null, null, false, false
        ) {
            setOnSuccess { result ->
                if (result != null) {
                    if (result.getZDMProductList() != null && result.getZDMProductList()!!.isNotEmpty()) {
                        callBack?.onZDMProductsGetDone(result.getZDMProductList()!!, null)
                    } else {
                        callBack?.onZDMProductsGetDone(null, DataException())
                    }
                }
            }
            setOnError {
                callBack?.onZDMProductsGetDone(null, it)
            }
        }
    }

    /**
     * Filled by a successful loadCategories and read by refresh to map a tab position to a
     * category key.
     */
    private var categories: List<FilterItem>? = null
    private var loading = false

    override fun loadCategories(refresh: Boolean, notify: Boolean, callback: IZDMProvider.Callback?) {
        val loaded = categories
        // When refresh is false, a cached list skips the network. With notify false, the call only
        // warms the cache and reports nothing.
        if (!refresh && loaded != null) {
            if (notify) callback?.onCategoriesLoaded(loaded, null)
            return
        }
        zdmProvider.requestZDMCategoryList(1, 20, null) {
            setOnSuccess { result ->
                categories = result
                if (notify) callback?.onCategoriesLoaded(result, null)
            }
            setOnError {
                if (notify) callback?.onCategoriesLoaded(null, it)
            }
        }
    }

    override fun getCategories(): List<FilterItem>? = categories

    override fun refresh(position: Int, isAuto: Boolean) {
        // Stops silently when no categories are cached or the position is out of range, for
        // example position 5 with three categories.
        val category = categories?.getOrNull(position) ?: return
        if (loading) return
        zdmProvider.requestProductList(1, 20, category.key, false, null, null, isAuto, false) {
            setOnSuccess { result ->
                EventBus.getDefault().post(IZDMProvider.IndexDataEvent(position, result.getZDMProductList(), null))
            }
            setOnError {
                EventBus.getDefault().post(IZDMProvider.IndexDataEvent(position, null, it))
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

}
