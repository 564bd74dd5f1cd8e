/*
 * Loads a paged list of collected products for three tabs, DEFAULT, DOWN and OUT, through
 * CollectProvider, and reports pages, filter tabs and errors to the UI through LiveData. refresh
 * resets the page counters and request picks a loader by tabIndex. In the DEFAULT tab a second
 * listing, counted by outPage, is chained on when the first listing runs short or fails with a
 * non-network error, and it continues on later load-more calls. The filter fields word, aid,
 * spinId and categoryId are read on every request. It also deletes products, opens follow, checks
 * WeChat binding and keeps a search history in MMKV as a JSON string array.
 */
package com.gallavan.app.user.collect.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.collect.provider.CollectProvider
import com.gallavan.core.ConfigManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.List2String
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.router.user.IUserService
import com.tencent.mmkv.MMKV
import com.dalrarix.router.GoRouter

class CollectViewModel: ViewModel() {

    private val TAG = "CollectViewModel"

    /**
     * Page size sent with every list request; half of it (10) is the threshold in requestDefault
     * below which the second listing is started.
     */
    private val pageSize = 20
    /**
     * Page counter shared by requestDefault, requestDown and requestOut. It is raised inside the
     * provider callback and lowered again on error, so a failed page is asked for again on the
     * next call. Example: from 0, page 1 is requested, the counter becomes 1 and the result goes
     * to refreshProductLiveData; an error sets it back to 0.
     */
    private var defaultPage = 0
    /**
     * Page counter of the second DEFAULT listing only; once it is above 0, request() sends DEFAULT
     * load-more calls to requestDefaultOut instead of requestDefault.
     */
    private var outPage = 0

    /**
     * Filter values passed unchanged to each requestList call; they take effect only on the next
     * request, so a refresh is needed to restart paging with them.
     */
    var word: String? = null
    var aid: String? = null
    var spinId: String? = null
    var categoryId: String? = null
    /**
     * Selects the loader in request(); expected to be DEFAULT, DOWN or OUT, and any other value
     * makes request() do nothing.
     */
    var tabIndex: Int = DEFAULT

    val addFollowDefaultUrlLiveData: MutableLiveData<String?> by lazy { MutableLiveData() }
    val hasExpiredLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val showManagerButtonLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val managerOfEditStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val searchHistoriesLiveData: MutableLiveData<ArrayList<String>?> by lazy { MutableLiveData() }
    val refreshProductLiveData: MutableLiveData<ArrayList<CollectionProduct>?> by lazy { MutableLiveData() }
    val refreshErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    val refreshDefaultOutProductLiveData: MutableLiveData<ArrayList<CollectionProduct>?> by lazy { MutableLiveData() }
    val refreshDefaultOutErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    val loadMoreProductLiveData: MutableLiveData<ArrayList<CollectionProduct>> by lazy { MutableLiveData() }
    val loadMoreDefaultOutProductLiveData: MutableLiveData<ArrayList<CollectionProduct>> by lazy { MutableLiveData() }
    val loadMoreErrorLiveData: MutableLiveData<Exception> by lazy { MutableLiveData() }
    // 删除商品
    val deleteProductListLiveData: MutableLiveData<ArrayList<CollectionProduct>?> by lazy { MutableLiveData() }
    val deleteAllStkOutListLiveData: MutableLiveData<Any> by lazy { MutableLiveData() }
    val deleteProductListErrorLiveData: MutableLiveData<Exception?> by lazy { MutableLiveData() }
    val keywordLiveData: MutableLiveData<Pair<Int, FilterItem>?> by lazy { MutableLiveData() }
    val categoryFilterTabLiveData: MutableLiveData<Pair<Int, FilterItem?>> by lazy { MutableLiveData() }
    val notifyWechatStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val openFollowLoadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val openFollowLiveData: MutableLiveData<ArrayList<CollectionProduct>?> by lazy { MutableLiveData() }
    val openFollowErrorLiveData: MutableLiveData<Exception?> by lazy { MutableLiveData() }

    val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    private val collectProvider: CollectProvider by lazy { CollectProvider() }

    /**
     * Both counters must be zeroed together, otherwise a leftover outPage would keep the DEFAULT
     * tab on the second listing.
     */
    fun refresh() {
        defaultPage = 0
        outPage = 0
        request()
    }

    fun request() {
        when (tabIndex) {
            DEFAULT -> {
                // A nonzero outPage means the first listing has already been handed over to the
                // second, so paging continues there.
                if (outPage > 0) {
                    requestDefaultOut()
                } else {
                    requestDefault()
                }

            }
            DOWN -> {
                requestDown()
            }
            OUT -> {
                requestOut()
            }
        }
    }

    private fun requestDefault() {
        // On the first page the second list is cleared so products chained from an earlier load
        // are not shown with the new first page.
        if (0 == defaultPage) {
            refreshDefaultOutProductLiveData.value = null
        }
        // The fifth argument is true only when page 1 is requested.
        collectProvider.requestList("default",defaultPage + 1, pageSize, word, defaultPage + 1 == 1, aid, 1, spinId, categoryId, "1") {
            defaultPage++
            it.setOnSuccess { response ->
                response?.let {
                    val products = it.toCollectProducts(true)

                    // 首页且无筛选条件时更新失效状态
                    if (defaultPage == 1 && TextUtils.isEmpty(word) && TextUtils.isEmpty(aid) &&
                        TextUtils.isEmpty(spinId) && TextUtils.isEmpty(categoryId)) {
                        // Together these branches assign only when the value is unset or differs,
                        // so observers are not notified again with an equal value.
                        if (hasExpiredLiveData.value == null) {
                            hasExpiredLiveData.value = it._hasExpired
                        } else if (hasExpiredLiveData.value != it._hasExpired) {
                            hasExpiredLiveData.value = it._hasExpired
                        }
                    }

                    // 渲染分类筛选Tab
                    if (defaultPage == 1) {
                        val categoryFilter = response.toCategoryFilterItem()
                        var updateCategoryFilter : FilterItem? = null
                        // Marks the subitem matching categoryId, found through FilterItem equality
                        // with an empty second field; if none matches nothing is marked, and with
                        // no categoryId the first subitem is marked.
                        if (categoryFilter != null && !categoryFilter.subitems.isNullOrEmpty()){
                            if (categoryId != null) {
                                val index = categoryFilter.subitems.indexOf(FilterItem(categoryId, ""))
                                if (index >= 0) {
                                    categoryFilter.singleToggleChild(categoryFilter.subitems[index],true)
                                }
                            } else {
                                categoryFilter.singleToggleChild(categoryFilter.subitems[0],true)
                            }
                        }

                        if (categoryFilter != null){
                            // The first filter received is published as is; after that the already
                            // published filter object is kept and only its selection is
                            // re-toggled, so later first pages do not replace its subitems.
                            if(categoryFilterTabLiveData.value?.second  == null){
                                categoryFilterTabLiveData.value = Pair(tabIndex, categoryFilter)
                            } else {
                               updateCategoryFilter = categoryFilterTabLiveData.value?.second?.let {
                                    if (categoryId != null) {
                                        val index = it.subitems.indexOf(FilterItem(categoryId, ""))
                                        if (index >= 0) {
                                            it.singleToggleChild(it.subitems[index],true)
                                        }
                                    } else if (!it.subitems.isNullOrEmpty()) {
                                        it.singleToggleChild(it.subitems[0],true)
                                    }
                                    it
                                }

                                categoryFilterTabLiveData.value = Pair(tabIndex, updateCategoryFilter)
                            }
                        } else if (products.isNullOrEmpty() && categoryFilterTabLiveData.value == null){
                            categoryFilterTabLiveData.value = Pair(tabIndex, null)
                        }
                    }

                    if (defaultPage == 1) {
                        refreshProductLiveData.value = products
                    } else {
                        loadMoreProductLiveData.value = products
                    }

                    // An empty page throws DataException. A page with fewer than pageSize / 2
                    // products also starts the second listing: for example 7 products reset
                    // outPage to 0 and requestDefaultOut asks for its page 1.
                    if (products.isNullOrEmpty()) {
                        throw DataException()
                    } else if (products.size < pageSize / 2) {
                        outPage = 0
                        requestDefaultOut()
                    }
                }
            }
            it.setOnError { err ->
                if (!ExceptionManager.isNetErr(err)) {
                    outPage = 0
                    requestDefaultOut()
                } else {
                    if (defaultPage == 1) {
                        refreshErrorLiveData.value = err
                    } else {
                        loadMoreErrorLiveData.value = err
                    }
                }
                // Runs after both branches so the failed page number is reused on retry.
                defaultPage--
            }
        }
    }

    private fun requestDefaultOut() {
        // With spinId or categoryId set, the second listing is not requested: DataException is
        // posted as its refresh error and outPage stays unchanged.
        if (!TextUtils.isEmpty(spinId) || !TextUtils.isEmpty(categoryId)) {
            refreshDefaultOutErrorLiveData.value = DataException()
            return
        }

        // Unlike requestDefault, the fifth argument here is always true, whatever the page.
        collectProvider.requestList("default",outPage + 1,pageSize, word, true, aid, 2, spinId, categoryId, "1") {
            outPage++
            it.setOnSuccess { response ->
                response?.let {
                    val products = it.toCollectProducts(false)
                    // outPage 1 means the second listing just began, so it replaces the second
                    // list; later pages are appended through the load-more LiveData.
                    if (outPage == 1) {
                        refreshDefaultOutProductLiveData.value = products
                    } else {
                        loadMoreDefaultOutProductLiveData.value = products
                    }
                    if (products.isNullOrEmpty()){
                        throw DataException()
                    }
                }
            }
            it.setOnError { err ->
                if (outPage == 1) {
                    refreshDefaultOutErrorLiveData.value = err
                } else {
                    loadMoreErrorLiveData.value = err
                }
                // Restores outPage so the same page of the second listing is requested again.
                outPage--
            }
        }
    }

    private fun requestDown() {
        // Shares defaultPage with the DEFAULT and OUT loaders, so switching tabs without refresh()
        // continues from the other tab's page number.
        collectProvider.requestList("down",defaultPage + 1, pageSize, word, defaultPage + 1 == 1, aid, 1, spinId, categoryId, "1") {
            defaultPage++
            it.setOnSuccess { response ->
                response?.let {
                    val keyword = it.toKeyWord()
                    // The keyword is published only the first time a non-null one arrives; later
                    // responses do not replace it.
                    if (keywordLiveData.value == null && keyword != null) {
                        keywordLiveData.value = Pair(tabIndex, keyword)
                    }
                    if (defaultPage == 1) {
                       // Selection follows spinId the same way the DEFAULT tab follows categoryId,
                       // but here the filter is published on every first page, even when null.
                       val categoryFilter =  response.toSpinFilterItem()
                        if (categoryFilter != null && !categoryFilter.subitems.isNullOrEmpty()){
                            if (spinId != null) {
                                val index = categoryFilter.subitems.indexOf(FilterItem(spinId, ""))
                                if (index >= 0) {
                                    categoryFilter.singleToggleChild(categoryFilter.subitems[index],true)
                                }
                            } else {
                                categoryFilter.singleToggleChild(categoryFilter.subitems[0],true)
                            }
                        }

                        categoryFilterTabLiveData.value = Pair(tabIndex, categoryFilter)
                    }
                    val products = it.toCollectProducts(true)
                    if (defaultPage == 1) {
                        refreshProductLiveData.value = products
                    } else {
                        loadMoreProductLiveData.value = products
                    }
                    if (products.isNullOrEmpty()){
                        throw DataException()
                    }
                }
            }
            it.setOnError { err->
                if (defaultPage == 1) {
                    refreshErrorLiveData.value = err
                } else {
                    loadMoreErrorLiveData.value = err
                }
                defaultPage--
            }
        }
    }

    private fun requestOut() {
        // Passes null as the first argument where the other loaders pass a tab name; paging and
        // error handling match requestDown.
        collectProvider.requestList(null, defaultPage + 1, pageSize, word, defaultPage + 1 == 1, aid, 2, spinId, categoryId, "1") {
            defaultPage++
            it.setOnSuccess { response ->
                response?.let {
                    val products = it.toCollectProducts(false)
                    if (defaultPage == 1) {
                        refreshProductLiveData.value = products
                    } else {
                        loadMoreProductLiveData.value = products
                    }
                    if (products.isNullOrEmpty()) {
                        throw DataException()
                    }
                }
            }
            it.setOnError { err ->
                if (defaultPage == 1) {
                    refreshErrorLiveData.value = err
                } else {
                    loadMoreErrorLiveData.value = err
                }
                defaultPage--
            }
        }
    }

    fun toggleNotifyWechat() {
        val userService: IUserService? = GoRouter.getInstance().getService(IUserService::class.java)
        userService?.let {
            // A user who is not logged in gets false and no bind check is made.
            if (!it.hasLogin()) {
                notifyWechatStateLiveData.value = false
                return
            }
        }
        // If the service lookup gives null, the safe call skips the bind check and nothing is
        // posted.
        val userService1: IUserService? = GoRouter.getInstance().getService(IUserService::class.java)
        userService1?.checkWxPublicBind(object : IUserService.OnConfigCallBack {
            override fun onHasWxBind(code: Int, data: String?) {
                // Code 1 is posted as false and any other code as true.
                notifyWechatStateLiveData.value = code != 1
            }

        })
    }

    // 删除商品
    fun deleteProducts(products: ArrayList<CollectionProduct>?) {
        // canAdd drops items with an empty collectionId and addText gives each id; create joins
        // the ids with commas into the value sent for deletion.
        val collectId = object : List2String<CollectionProduct>(products) {
            override fun canAdd(item: CollectionProduct?): Boolean {
                return !TextUtils.isEmpty(item?.collectionId)
            }

            override fun addText(item: CollectionProduct?): String {
                return item?.collectionId ?: ""
            }
        }.create(List2String.Separator(","))
        collectProvider.deleteProducts(collectId) {
            it.setOnSuccess {
                // The error is cleared before the list is posted, so an observer of the list sees
                // no stale error; the posted list is the same one passed in.
                deleteProductListErrorLiveData.value = null
                deleteProductListLiveData.value = products
            }
            it.setOnError {
                deleteProductListErrorLiveData.value = it
                // On failure the list LiveData is set to null after the error is posted.
                deleteProductListLiveData.value = null
            }
        }
    }

    fun deleteAllStkOutProducts() {
        // The literal "invalid" is sent as the id value, and the same string is posted on success
        // as the marker observers receive.
        collectProvider.deleteProducts("invalid") {
            it.setOnSuccess {
                deleteProductListErrorLiveData.value = null
                deleteAllStkOutListLiveData.value = "invalid"
            }
            it.setOnError {
                // Unlike deleteProducts, failure here leaves deleteAllStkOutListLiveData
                // unchanged.
                deleteProductListErrorLiveData.value = it
            }
        }
    }

    fun loadAddFollowDefaultUrl() {
        val url = ConfigManager.shared().valueOfConfig(ConfigManager.Config.AddFollowDefault)
        // Posts the config value as read, including null if the config returns none.
        addFollowDefaultUrlLiveData.value = url
    }

    // 开启关注
    fun openFollow(isAll: Boolean, products: ArrayList<CollectionProduct>? = null) {
        openFollowLoadingLiveData.value = true
        // collectId is "all" when isAll, null when the list is null or empty, and otherwise the
        // comma-joined collectionIds.
        val collectId: String? = if (isAll) {
            "all"
        } else {
            if (products.isNullOrEmpty()) {
                null
            } else {
                // The products are posted before the request is sent; the callback posts them
                // again on success or replaces them with null on error.
                openFollowErrorLiveData.value = null
                openFollowLiveData.value = products
                object : List2String<CollectionProduct>(products) {
                    override fun canAdd(item: CollectionProduct?): Boolean {
                        return !TextUtils.isEmpty(item?.collectionId)
                    }

                    override fun addText(item: CollectionProduct?): String {
                        return item!!.collectionId
                    }
                }.create(List2String.Separator(","))
            }
        }

        collectProvider.updateFollow(null, collectId, null, null, null,
            true, null, null) {
            // The callback receives an exception on failure and null on success.
            if (it != null) {
                openFollowErrorLiveData.value = it
                openFollowLiveData.value = null
            } else {
                openFollowErrorLiveData.value = null
                openFollowLiveData.value = products
            }
            // Loading is cleared after either outcome, matching the true set at the start.
            openFollowLoadingLiveData.value = false
        }
    }

    /************************************ 管理搜索记录 ********************/
    private val COLLECT_SEARCH_HISTORY = "com.gallavan.app.user.colllect:search_history"
    /**
     * Opened lazily on the first history call and shared by all history methods under one key.
     */
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("UserCollect")
    }

    fun requestSearchHistory() {
        val historyKey = mmkv.decodeString(COLLECT_SEARCH_HISTORY)
        if (!TextUtils.isEmpty(historyKey)) {
            // The stored value is a JSON array of strings, parsed with a TypeToken so Gson builds
            // an ArrayList<String>.
            val histories = GsonManager.getGson().fromJson<ArrayList<String>>(historyKey,object : TypeToken<ArrayList<String>>(){}.type)
            searchHistoriesLiveData.value = histories
        } else {
            searchHistoriesLiveData.value = null
        }
    }

    /**
     * Blank words are ignored. An existing entry is moved to the front, and the list is capped at
     * 100 by dropping the last entry: with 100 stored and a new word, the list reaches 101 and the
     * oldest is removed.
     */
    fun putSearchHistory(word: String) {
        if (TextUtils.isEmpty(word)) {
            return
        }
        var histories: ArrayList<String>
        val histotyKey = mmkv.decodeString(COLLECT_SEARCH_HISTORY)
        histories = if (!TextUtils.isEmpty(histotyKey)) {
            GsonManager.getGson().fromJson<ArrayList<String>>(histotyKey,object : TypeToken<ArrayList<String>>(){}.type)
                ?: ArrayList()
        } else {
            ArrayList()
        }

        if (histories.contains(word)) {
            histories.remove(word)
        }
        histories.add(0, word)
        if (histories.size > 100) {
            histories.removeAt(histories.lastIndex)
        }
        mmkv.encode(COLLECT_SEARCH_HISTORY, GsonManager.getGson().toJson(histories))
        // Re-reads the stored value so searchHistoriesLiveData shows what was saved.
        requestSearchHistory()
    }

    /**
     * Unlike putSearchHistory there is no empty-word check; a word not in the list still rewrites
     * the same list.
     */
    fun removeHistory(word: String) {
        var histories: ArrayList<String>
        val historyKey = mmkv.decodeString(COLLECT_SEARCH_HISTORY)
        histories = if (!TextUtils.isEmpty(historyKey)) {
            GsonManager.getGson().fromJson<ArrayList<String>>(historyKey,object : TypeToken<ArrayList<String>>(){}.type) ?: ArrayList()
        } else {
            ArrayList()
        }
        if (histories.contains(word)) {
            histories.remove(word)
        }
        mmkv.encode(COLLECT_SEARCH_HISTORY, GsonManager.getGson().toJson(histories))
        requestSearchHistory()
    }

    fun clearSearchHistory() {
        // After removal decodeString returns null, so requestSearchHistory posts null.
        mmkv.remove(COLLECT_SEARCH_HISTORY)
        requestSearchHistory()
    }

    companion object {
        /**
         * Tab indices compared against tabIndex in request().
         */
        val DEFAULT = 0
        val DOWN = 1
        val OUT = 2
    }
}
