/*
 * Backs a paged hot-product search list and a grouped home-hot list. Intents sent through a
 * channel are collected in init and dispatched one at a time to handleIntent, which resets or
 * keeps the page counter and issues signed Retrofit requests through NetWorkClient. The nested
 * response classes map replies into HotBJGroup items and a FilterItem sort tree. Results go out on
 * a SearchHotListUiState StateFlow, and a separate loading StateFlow is reset after each reply.
 * page advances only on success, so every request asks for page + 1.
 */
package com.gallavan.app.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.ui.LoadingLogoUiState
import com.gallavan.app.search.ui.SearchHotListIntent
import com.gallavan.app.search.ui.SearchHotListUiState
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError

import io.reactivex.Observable

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import retrofit2.http.GET
import retrofit2.http.Query

class HotViewModel : ViewModel() {

    /**
     * 已加载的页数，请求时使用 page + 1
     */
    var page: Int = 0
        private set

    /**
     * Sent as the "ps" query string through toString().
     */
    val pageSize = 10

    /**
     * Filled only from the first reply that carries a sort tree, because later replies keep the
     * stored value via the elvis at the mapping step.
     */
    internal var sortFilter: FilterItem? = null
    /**
     * Set by a Sort intent from the chosen child's key, then sent as "sort" on every later refresh
     * and load-more.
     */
    private var sortKey: String? = null
    /**
     * Changed only by InitData, and sent as "q" on every list request.
     */
    private var wordKey: String? = null

    private val _state = MutableStateFlow<SearchHotListUiState>(SearchHotListUiState.INIT)

    internal val state: StateFlow<SearchHotListUiState>
        get() = _state
    private val _loadingState = MutableStateFlow<LoadingLogoUiState>(LoadingLogoUiState.Finished)

    val loadingState: StateFlow<LoadingLogoUiState>
        get() = _loadingState
    /**
     * A default Channel is rendezvous, so send suspends until the init collector takes the intent,
     * and intents are handled in the order sent.
     */
    private val _uiIntent = Channel<SearchHotListIntent>()
    internal val uiIntentFlow: Flow<SearchHotListIntent> = _uiIntent.receiveAsFlow()

    val _filterLiveData = MutableLiveData<FilterItem>()

    val _loadingStateLiveData = MutableLiveData<Boolean>()


    /**
     * Holds the mapped groups from requestSearchHomeHot, or null on failure or when the reply has
     * no groups.
     */
    val _homeHotBJGroupListLiveData = MutableLiveData<ArrayList<HotBJGroup>?>()

    /**
     * Collects for the ViewModel's whole life; collect only ends when viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            uiIntentFlow.collect { intent ->
                handleIntent(intent)
            }
        }
    }

    internal fun sendUIIntent(intent: SearchHotListIntent) {
        // Launched because Channel.send suspends and callers are not coroutines.
        viewModelScope.launch {
            _uiIntent.send(intent)
        }
    }

    /**
     * 处理用户触发的意图
     */
    internal fun handleIntent(intent: SearchHotListIntent?) {
        when (intent) {
            is SearchHotListIntent.InitData -> {
                // Only InitData calls the refresh with its default withSort = true, so only this
                // path sends filter=options to request sort options.
                wordKey = intent.word
                viewModelScope.launch {
                    _state.value = SearchHotListUiState.INIT
                }
                refreshHotProductList()
            }

            is SearchHotListIntent.RefreshData -> {
                refreshHotProductList(false)
            }

            is SearchHotListIntent.LoadMoreData -> {
                loadMoreHotProductList()
            }

            is SearchHotListIntent.Sort -> {
                // Shows loading before the request; both reply callbacks set it back to Finished.
                _loadingState.value = LoadingLogoUiState.Loading
                sortKey = intent.child?.key
                refreshHotProductList(false)
            }

            else -> {}
        }
    }

    fun requestSearchHomeHot() {
        // Builds a signed Api instance for each call; the home-hot request passes column_tag
        // "hot".
        val builder = NetWorkManager.Build()
            .needSign(true)
            .builder().create(Api::class.java)


        NetWorkClient.getInstance()
            .call(
                builder.requestMarketStdOfHomeHot("hot"),
                object : GWDConsumerResponse<GWDTResponse<MarketStdResponse?>>() {
                    override fun response(resp: GWDTResponse<MarketStdResponse?>?) {
                        // A reply with no data throws DataException instead of posting a value.
                        val data = resp?.data ?: throw DataException()

                        _homeHotBJGroupListLiveData.value = data.toHotBJGroupList()
                    }
                }, object : NetWorkError() {
                    override fun onFailer(e: Exception?) {
                        _homeHotBJGroupListLiveData.value = null
                    }
                })
    }

    /**
     *  刷新
     */
    private fun refreshHotProductList(withSort: Boolean = true) {
        // Resetting to 0 makes the request ask for pg=1 and drops the place of any earlier
        // load-more.
        page = 0
        requestHotProductList(withSort)
    }

    /**
     * 加载下一页
     */
    private fun loadMoreHotProductList() {
        // Keeps page unchanged, so after two loaded pages this asks for pg=3, without sort
        // options.
        requestHotProductList()
    }

    private fun requestHotProductList(withSort: Boolean = false) {
        // "options" is sent only on the InitData refresh and is also what shouldInitFilter checks
        // later.
        val filterValue = if (withSort) "options" else null
        val builder = NetWorkManager.Build().needSign(true).builder()
            .create(Api::class.java)
        NetWorkClient.getInstance().call(
            builder.requestMarketStdOfWord(
                wordKey,
                page + 1,
                pageSize.toString(),
                sortKey,
                filterValue
            ),
            object : GWDConsumerResponse<GWDTResponse<MarketStdOfWordResponse?>>() {
                override fun response(resp: GWDTResponse<MarketStdOfWordResponse?>?) {
                    val data = resp?.data ?: throw DataException()
                    // Raised on success before publishing, so page == 1 marks a first page: a
                    // refresh goes from 0, requests pg=1, and reports true.
                    page++

                    viewModelScope.launch {
                        val list = data.toHotBJItemList()
                        val optOfSortFilter = data.toOptOfSortFilter()

                        // True only when options were asked for and no sort tree has been stored
                        // yet, so the filter is set up once per ViewModel.
                        val shouldInitFilter =
                            "options" == filterValue && sortFilter == null
                        sortFilter = sortFilter ?: optOfSortFilter

                        // An empty or missing list is reported as a DataException with a message,
                        // while the sort options from the same reply are still passed on.
                        val throwable: Exception? = if (list.isNullOrEmpty()) {
                            DataException("没有列表数据～")
                        } else {
                            null
                        }
                        _state.value = SearchHotListUiState.DataLoadFinished(
                            page == 1,
                            list,
                            optOfSortFilter,
                            shouldInitFilter,
                            throwable
                        )
                    }

                    // Set outside the launched block, right after the publish has been scheduled.
                    _loadingState.value = LoadingLogoUiState.Finished
                }
            },
            object : NetWorkError() {
                override fun onFailer(e: Exception) {
                    viewModelScope.launch {

                        // 临时按请求的页码判断是否为首页，随后恢复
                        page++

                        _state.value =
                            SearchHotListUiState.DataLoadFinished(page == 1, null, null, false, e)

                        // Example: a load-more failing at page 2 reports page 3 (not first) and
                        // goes back to 2, so a retry asks for pg=3 again.
                        page--
                    }
                    _loadingState.value = LoadingLogoUiState.Finished

                }
            }
        );
    }

    /**
     * Both calls hit the same path and differ only in their query parameters.
     */
    private interface Api {

        @GET("app/marketStd")
        fun requestMarketStdOfHomeHot(
            @Query("column_tag") columnTag: String? = null
        ): Observable<GWDTResponse<MarketStdResponse>>

        /**
         * 按关键词分页获取列表
         */
        @GET("app/marketStd")
        fun requestMarketStdOfWord(
            @Query("q") q: String? = null,
            @Query("pg") pg: Int = 1,
            @Query("ps") ps: String = "10",
            @Query("sort") sort: String? = null,
            @Query("filter") filter: String? = null
        ): Observable<GWDTResponse<MarketStdOfWordResponse>>

    }

    class MarketStdResponse {
        var list: ArrayList<ListResponse>? = null
            private set

        class ListResponse {
            var name: String? = null
                private set
            var sub: ArrayList<SubHotGroupItemResponse>? = null
                private set
            var wstd: String? = null
                private set

            /**
             * Maps name to head and wstd to wordKey; a null or empty sub gives a null list, not an
             * empty one.
             */
            fun toHotBJGroup(): HotBJGroup {
                val hotGroup = HotBJGroup()
                hotGroup.head = this.name
                hotGroup.wordKey = this.wstd
                hotGroup.list = if (sub.isNullOrEmpty()) null else {
                    val pItems = ArrayList<HotBJGroup.Item>()
                    for (sub in sub!!) {
                        pItems.add(sub.toHotBJItem())
                    }

                    pItems
                }
                return hotGroup
            }

        }

        /**
         * Returns null for a null or empty list, which the home-hot consumer posts as is.
         */
        fun toHotBJGroupList(): ArrayList<HotBJGroup>? {
            return if (list.isNullOrEmpty()) null else {
                val groups = arrayListOf<HotBJGroup>()
                for (pItem in list!!) {
                    groups.add(pItem.toHotBJGroup())
                }
                groups
            }
        }
    }

    class SubHotGroupItemResponse {

        var id: String? = null
            private set
        var img: String? = null
            private set
        var imgt: String? = null
            private set
        var prit: Double? = null
            private set
        var review_cnt: Long? = null
            private set
        var shop_cnt: Long? = null
            private set
        var tag: String? = null
            private set

        /**
         * id, tag, img, imgt and prit go to the constructor; review_cnt is set on the item
         * afterwards.
         */
        fun toHotBJItem(): HotBJGroup.Item {
            val item = HotBJGroup.Item(
                this.id,
                this.tag,
                this.img,
                this.imgt,
                this.prit
            )
            item.reviewCount = this.review_cnt
            return item
        }
    }

    class MarketStdOfWordResponse {

        var list: ArrayList<SubHotGroupItemResponse>? = null
            private set
        var opts: OptResponse? = null
            private set

        /**
         * Inner classes, so each instance is tied to an enclosing response instance.
         */
        inner class OptResponse {
            var sort: ArrayList<SortItemResponse>? = null
                private set

            inner class SortItemResponse {
                var name: String? = null
                    private set
                var value: ArrayList<ValueResponse>? = null
                    private set

                inner class ValueResponse {
                    var flag: String? = null
                        private set
                    var value: String? = null
                        private set

                    /**
                     * A value whose flag is null is dropped; otherwise its value is used as both
                     * FilterItem arguments.
                     */
                    fun toChildFilter(): FilterItem? {
                        return if (this.flag == null) null else FilterItem(
                            this.value,
                            this.value
                        )
                    }
                }

                /**
                 * 转为排序分组，子项为各排序方式
                 */
                fun toSortFilterItem(): FilterItem {
                    // The group name is used as both FilterItem arguments; subitems is always set,
                    // even if every value was dropped and the list is empty.
                    val item = FilterItem(this.name, this.name)
                    val childs = arrayListOf<FilterItem>()
                    if (value != null) {
                        for (value in value!!) {
                            val child = value.toChildFilter()
                            if (child != null) {
                                childs.add(child)
                            }
                        }
                    }
                    item.subitems = childs
                    return item
                }
            }

            /**
             * Builds a root "sort" item with one child group per sort entry, or returns null when
             * there are no sort entries.
             */
            fun toSortFilter(): FilterItem? {
                return if (sort.isNullOrEmpty()) {
                    null
                } else {
                    val sortFilter = FilterItem("sort", "排序")
                    val subItems = arrayListOf<FilterItem>()
                    for (sort in sort!!) {
                        subItems.add(sort.toSortFilterItem())
                    }
                    sortFilter.subitems = subItems

                    sortFilter
                }
            }
        }

        /**
         * Uses the same item mapping as the home-hot groups and gives null for an empty list.
         */
        fun toHotBJItemList(): ArrayList<HotBJGroup.Item>? {
            return if (list.isNullOrEmpty()) {
                null
            } else {
                val items = arrayListOf<HotBJGroup.Item>()
                for (sub in this.list!!) {
                    items.add(sub.toHotBJItem())
                }
                items
            }
        }

        /**
         * When the root has children, its first group is passed to singleToggleChild with true.
         * With groups A and B, A is the one passed before the tree is published.
         */
        fun toOptOfSortFilter(): FilterItem? {
            val rootFilter = opts?.toSortFilter()

            if (rootFilter != null && rootFilter.hasChilds()) {
                rootFilter.singleToggleChild(rootFilter.subitems[0], true)
            }

            return rootFilter
        }
    }
}
