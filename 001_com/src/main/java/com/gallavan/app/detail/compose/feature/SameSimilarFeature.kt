/*
 * Fetches same-product or similar-product lists for a product through the routed product detail
 * provider and publishes them as a StateFlow of SameSimilarsUIState. Both request methods start
 * with beginRequest, which bumps a version counter, disposes the previous call and clears the
 * state. Their callbacks launch on the scope and return early once a newer request has started.
 * Results are written onto the passed QWProduct as well as into the state, and failures reset the
 * state. sortSames reorders a deep copy of originList and records the chosen sort.
 */
package com.gallavan.app.detail.compose.feature

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.gallavan.app.detail.compose.SameSimilarsUIState
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.gson.GsonManager
import com.dalrarix.router.GoRouter
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 同款/相似商品 feature，负责同款、相似商品请求及同款排序。 */
class SameSimilarFeature(private val scope: CoroutineScope) {

    /**
     * Single mutable state, written only inside this class and read through uiState.
     */
    private val _uiState = MutableStateFlow(SameSimilarsUIState())
    val uiState: StateFlow<SameSimilarsUIState> = _uiState.asStateFlow()

    /**
     * Resolved on the first request, not at construction.
     */
    private val productProvider by lazy {
        GoRouter.getInstance().getService(IProductDetailProvider::class.java) as IProductDetailProvider
    }

    /**
     * Holds only the latest provider call; beginRequest and scope completion dispose it.
     */
    private var requestDisposable: Disposable? = null

    /** 每次发起请求递增，用于丢弃过期请求的回调。 */
    private val requestVersion = AtomicLong(0L)

    init {
        // If the scope has no Job, nothing disposes the pending call at teardown.
        scope.coroutineContext[Job]?.invokeOnCompletion {
            requestDisposable?.dispose()
        }
    }

    /**
     * Clears only the shown list; originList, title and filters stay, so sortSames can still
     * rebuild the list.
     */
    fun reset() {
        _uiState.update { state ->
            state.copy(list = null)
        }
    }

    fun requestSames(product: QWProduct) {
        val version = beginRequest()
        // Only the "url" origin is mapped to "default"; any other value, null included, passes
        // through unchanged.
        val fromValue = if (product.from == "url") "default" else product.from
        requestDisposable = productProvider.requestListOfSameSimilarProductV4(
            product,
            fromValue,
            null,
            { res ->
                scope.launch {
                    // Example: requestSames gets version 1 and a later requestSimilars gets 2, so
                    // a late callback for 1 sees 2 and is dropped.
                    if (!isCurrentRequest(version)) return@launch
                    product.sameTag = if (res.isSames()) "same" else "similar"

                    val sortFilter: FilterItem?
                    val similarLeast: QWProduct?

                    if (res.isSames()) {
                        // When several items carry isBetlower, the last one wins.
                        var leastSample: QWProduct? = null
                        (res.getSameProductList() ?: emptyList()).forEach { itemProduct ->
                            if (itemProduct.isBetlower) {
                                // Gson builds a new QWProduct, so the edits below change this copy
                                // rather than the entry kept in sames.
                                leastSample = GsonManager.getGson().fromJson(
                                    itemProduct.toString(),
                                    QWProduct::class.java
                                )
                                leastSample?.let {
                                    // The flagged item must have a non-null from, or this throws.
                                    val sub = it.from!!
                                    // Example: "detail:x" becomes "detail:same_least", while a
                                    // from without a colon takes the parent product's from plus
                                    // ":same_least".
                                    if (sub.contains(":")) {
                                        val str = sub.split(":")[0]
                                        it.from = "$str:same_least"
                                    } else {
                                        it.from = "${product.from}:same_least"
                                    }

                                    // transformTag gets the same rewrite only if it was non-empty;
                                    // otherwise it is set to null.
                                    it.transformTag = if (!TextUtils.isEmpty(it.transformTag)) {
                                        if (sub.contains(":")) {
                                            val str = sub.split(":")[0]
                                            "$str:same_least"
                                        } else {
                                            "${product.from}:same_least"
                                        }
                                    } else null
                                }
                            }
                        }

                        // The full list is kept, flagged item included.
                        product.sames = res.getSameProductList()
                        sortFilter = res.getSortFilter()
                        similarLeast = leastSample
                    } else {
                        // The similar branch carries no sort filter and no lowest-price item.
                        product.sames = res.getSimilarProductList()
                        sortFilter = null
                        similarLeast = null
                    }

                    product.samesTitle = res.getHeaderName()
                    // originList and list start out identical; sortSames later replaces only list.
                    _uiState.update { state ->
                        state.copy(
                            title = product.samesTitle,
                            originList = product.sames,
                            list = product.sames,
                            sortFilter = sortFilter,
                            siteFilter = res.getSiteFilter(),
                            lowerSame = similarLeast
                        )
                    }
                }
            },
            {
                scope.launch {
                    if (!isCurrentRequest(version)) return@launch
                    // Failure leaves an empty state rather than the previous result.
                    _uiState.value = SameSimilarsUIState()
                }
            }
        )
    }

    fun requestSimilars(product: QWProduct) {
        val version = beginRequest()
        val fromValue = if (product.from == "url") "default" else product.from
        // On success only title and list are set; the other fields keep the empty values from
        // beginRequest.
        requestDisposable = productProvider.requestListOfTBSimilarProductV4(
            product,
            fromValue,
            null,
            { res ->
                scope.launch {
                    if (!isCurrentRequest(version)) return@launch
                    product.similars = res.getTBPDDSimilarProductList()
                    product.similarTitle = res.getHeaderName()
                    _uiState.update { state ->
                        state.copy(
                            title = product.similarTitle,
                            list = product.similars
                        )
                    }
                }
            },
            {
                scope.launch {
                    if (!isCurrentRequest(version)) return@launch
                    _uiState.value = SameSimilarsUIState()
                }
            }
        )
    }

    private fun beginRequest(): Long {
        // The version is bumped before disposing, so a callback already queued for the old call
        // sees the new version and does nothing.
        val version = requestVersion.incrementAndGet()
        requestDisposable?.dispose()
        requestDisposable = null
        _uiState.value = SameSimilarsUIState()
        return version
    }

    private fun isCurrentRequest(version: Long): Boolean {
        return requestVersion.get() == version
    }

    fun sortSames(parent: FilterItem?, sort: FilterItem?) {
        scope.launch {
            // A JSON round trip gives a deep copy, so sorting never reorders originList.
            val sorted = GsonManager.getGson()
                .fromJson<ArrayList<QWProduct>>(
                    GsonManager.getGson().toJson(uiState.value.originList.orEmpty()),
                    object : TypeToken<ArrayList<QWProduct>>() {}.type
                )

            Collections.sort(sorted, object : Comparator<QWProduct> {
                override fun compare(p0: QWProduct, p1: QWProduct): Int {
                    // "-1" sorts with the larger key first, "1" sorts with the smaller key first,
                    // and any other value or null compares equal, leaving the order as it was.
                    return when (sort?.value) {
                        "-1" -> desc(p0, p1)
                        "1" -> 0 - desc(p0, p1)
                        else -> 0
                    }
                }

                private fun desc(p0: QWProduct, p1: QWProduct): Int {
                    sort ?: return 0
                    // Keys come from each product's sort map; a missing key or a pair of differing
                    // types compares as equal.
                    val left = p0.sort?.get(sort.keyPath)
                    val right = p1.sort?.get(sort.keyPath)
                    if (left != null && right != null) {
                        when {
                            left is Double && right is Double -> {
                                // Example: left 3.5 and right 5.0 give 1.5, which is above zero
                                // and returns 1, so the product with 5.0 comes first.
                                val sub = GWDHelper.subtract(right, left) ?: 0.0
                                return when {
                                    sub == 0.0 -> 0
                                    sub > 0 -> 1
                                    else -> -1
                                }
                            }

                            // Ints are compared by their plain difference.
                            left is Int && right is Int -> return right - left
                            left is Long && right is Long -> {
                                val sub = GWDHelper.subtract(right, left) ?: 0L
                                return when {
                                    sub == 0L -> 0
                                    sub > 0 -> 1
                                    else -> -1
                                }
                            }
                        }
                    }
                    return 0
                }
            })

            // The chosen sort is toggled within parent only when it is one of parent's children.
            parent?.let {
                if (it.hasChild(sort)) {
                    it.singleToggleChild(sort, true)
                }
            }
            // Parent is then toggled within the top-level sort filter, even when sort is null.
            uiState.value.sortFilter?.singleToggleChild(parent, true)
            // The reordered list is published only when both parent and sort are given, though the
            // toggles above have already run.
            if (parent != null && sort != null) {
                _uiState.update { state ->
                    state.copy(selectedSort = parent, list = sorted)
                }
            }
        }
    }
}
