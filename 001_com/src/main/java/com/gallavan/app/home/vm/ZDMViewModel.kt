/*
 * Drives a paged product feed plus two side flows: a delayed count of newer products that raises a
 * refresh tip, and a preference-word picker whose state persists in a key-value store. refresh and
 * loadMore go through request, which advances page and routes each result to first-page, load-more
 * or supplement LiveData. A pull refresh on the "all" tab with pages already loaded runs
 * requestRefresh instead, walking server pages into one merged list. All request paths share
 * lessTime, greaterTime, indexLastRefreshTime and the persisted gt, and sortKey carries the last
 * product's sp forward.
 */
package com.gallavan.app.home.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.gallavan.app.home.model.ZDMData
import com.gallavan.app.home.net.ZDMProvider
import com.gallavan.core.ConfigManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.KeyValueService
import com.gallavan.core.util.List2String
import com.gallavan.core.util.gson.GsonManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 值得买 VM
 */
class ZDMViewModel : ViewModel() {

    /**
     * Sent as a flag by request; requestRefresh and checkRefreshTip pass true in this slot
     * instead.
     */
    var fr = false

    var fr2 = false

    /**
     * 上一次刷新的时间
     */
    internal var indexLastRefreshTime: Long? = null
    /**
     * Upper time bound sent by request only when hasCount is true; refresh, the end of a merged
     * refresh and a raised tip set it.
     */
    internal var lessTime: Long? = null
    /**
     * Lower time bound sent with lessTime by request; refresh copies it from the persisted gt
     * before a pull refresh on the "all" tab.
     */
    private var greaterTime: Long? = null
    private var defaultRefreshTime: Long? = null

    /**
     * Taken from sp of the last product in each successful request response and sent with the next
     * request; checkRefreshTip sends null instead.
     */
    private var sortKey: String? = null


    /**
     * Empty strings read back as null, so the provider receives null rather than "" for an unset
     * tab.
     */
    var firstTab: String? = null
        get() = if (TextUtils.isEmpty(field)) null else field
    var tab: String? = null
        get() = if (TextUtils.isEmpty(field)) null else field
    var cid: String? = null
    /**
     * When true, the first page's response also fills categoryFilterLiveData.
     */
    var onlyOptions = false
    var optKey: String? = null

    /**
     * 总共请求的页数
     */
    var page = 0
        private set
    /**
     * Server page size; request divides its size by this, so a 100-item request moves page by 5.
     */
    internal val pageSize = 20
    /**
     * 大于 0 时，加载更多沿用 lt / gt 参数
     */
    private var count = 0

    /**
     * checkRefreshTip does not start another job while this one is active.
     */
    var jobOfCheckRefresh: Job? = null
        private set

    internal val zdmProvider by lazy { ZDMProvider() }

    val categoryFilterLiveData by lazy { MutableLiveData<FilterItem>() }
    /**
     * 筛选条件
     */
    val optFilterLiveData by lazy { MutableLiveData<FilterItem?>() }
    /**
     * Set on a failed first page only when onlyOptions is true, alongside
     * refreshDataErrorLiveData.
     */
    val categoryFilterErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 偏好设置
     */
    val preferWordLiveData by lazy { MutableLiveData<FilterItem?>() }
    val preferSelectTipLiveData by lazy { MutableLiveData<String?>() }
    /**
     * 下拉刷新得到的数据
     */
    val refreshData2LiveData by lazy { MutableLiveData<ArrayList<ZDMData>?>() }

    /**
     * 第一页的数据
     */
    val refreshDataListLiveData by lazy { MutableLiveData<ArrayList<ZDMData>?>() }
    val refreshDataErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 加载更多数据
     */
    val loadMoreDataListLiveData by lazy { MutableLiveData<ArrayList<ZDMData>?>() }
    val loadMoreDataErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * 分类列表数据
     */
    val zdmCategoryListLiveData by lazy { MutableLiveData<ArrayList<FilterItem>?>() }
    val zdmCategoryListErrorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * Accumulates every page fetched by requestRefresh; the whole list is published through
     * refreshData2LiveData on completion or error.
     */
    val refresh2ZDMDataList by lazy { arrayListOf<ZDMData>() }

    /**
     * True only after the delayed check counts enough new products; any requestRefresh response, a
     * failed check or a low count sets it false.
     */
    val showRefreshTip by lazy { MutableLiveData<Boolean>() }

    internal val TAG = "ZDMViewModel"

    /**
     * Number of preference words shown per page by changePreferWord.
     */
    private val preferWordRange = 8

    private val zdmDataService by lazy { ZDMDataService() }

    /**
     * A null, empty or "all" tab counts as the "all" tab, the only tab that uses time bounds and
     * incremental refresh.
     */
    private fun isAllTab(): Boolean {
        return TextUtils.isEmpty(tab) || "all" == tab
    }

    /**
     * 进入、切换页面或下拉刷新
     */
    fun refresh(isIntoApp: Boolean = false, isRefresh: Boolean = false) {
        // Entering the app stamps the baseline that requestRefresh and checkRefreshTip later send
        // as their lower bound.
        if (isIntoApp) {
            indexLastRefreshTime = Calendar.getInstance().time.time
            defaultRefreshTime = indexLastRefreshTime
        }
        // A pull refresh on the "all" tab captures now as the upper bound and the persisted gt as
        // the lower bound before choosing a path.
        if (isAllTab() && isRefresh) {
            lessTime = Calendar.getInstance().time.time
            greaterTime = zdmDataService.gt
        }
        // On the "all" tab a pull refresh with pages already loaded fetches only newer items;
        // every other case resets page to 0 and reloads the first page.
        if (isAllTab()) {
            if (page == 0) {
                request(false)
            } else {
                if (isRefresh) {
                    requestRefresh()
                } else {
                    page = 0
                    request(false)
                }
            }
        } else {
            page = 0
            request(false)
        }
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        // hasCount is true only while count is positive, which makes request send the stored
        // lessTime and greaterTime.
        request(count > 0)
    }

    /**
     * hasCount false starts a fresh sequence: count is cleared and, on the "all" tab, gt is reset
     * to now and, when page is 0, indexLastRefreshTime is stamped.
     */
    private fun request(hasCount: Boolean, defaultPageSize: Int = pageSize) {
        if (!hasCount) {
            // 如果非后面请求
            count = 0
            if (isAllTab()) {
                resetGt()
                if (1 == page + 1) {
                    indexLastRefreshTime = Calendar.getInstance().time.time
                }
            }
        }
        // Page step: 20 / 20 gives 1 and the 100-item supplement gives 5, so page stays counted in
        // units of pageSize.
        val i = defaultPageSize / pageSize
        val i1 = page + 1
        val _lessTime = if (hasCount) lessTime?.toString() else null
        val _gt = if (hasCount) greaterTime?.toString() else null
        val loading = page + 1 == 1
        zdmProvider.requestProductList(i1,
                defaultPageSize,
                tab,
                onlyOptions,
                firstTab,
                sortKey,
                fr,
                fr2,
                optKey,
                loading,
                cid,
                _lessTime,
                _gt
        ) {
            // The handlers below test page after this step, so a first default-size request sees
            // page == 1; setOnError undoes the step.
            page += i
            setOnSuccess {
                it ?: throw DataException()
                // 设置分类数据
                if (page == 1 && onlyOptions) {
                    // Builds a root filter from the response's categories, falling back to one
                    // empty item, and selects the first child, so subitems[0] always exists.
                    val item = FilterItem("", "")
                    item.subitems = it.getCategoryFilters()
                            ?: arrayListOf<FilterItem?>().also { lit -> lit.add(FilterItem("", "")) }
                    item.singleToggleChild(item.subitems[0], true)
                    categoryFilterLiveData.value = item
                }

                // 设置属性数据
                if (page == 1 && (optFilterLiveData.value == null || optKey == null)) {
                    optFilterLiveData.value = it.opt
                }

                val zdmDataList = it.getZDMDataList()
                val currentListOfLastProduct = it.getCurrentListOfLastProduct()
                currentListOfLastProduct?.run {
                    sortKey = sp
                }
                if (zdmDataList != null && zdmDataList.isNotEmpty()) {
                    // A default-size request goes to the first-page or load-more LiveData
                    // according to page; the larger request from requestRefresh goes to
                    // refreshData2LiveData.
                    if (defaultPageSize == pageSize) {
                        if (page == 1) {
                            refreshDataListLiveData.value = zdmDataList
                        } else {
                            // 加载更多
                            loadMoreDataListLiveData.value = zdmDataList
                        }
                    } else {
                        // 非默认页大小的请求（刷新时补充请求）
                        refreshData2LiveData.value = zdmDataList
                    }
                } else {
                    // A null or empty list is reported as DataException on the error LiveData that
                    // matches the page.
                    if (page == 1) {
                        refreshDataErrorLiveData.value = DataException()
                    } else {
                        // 加载更多
                        loadMoreDataErrorLiveData.value = DataException()
                    }
                }
            }
            setOnError {
                if (page == 1 && onlyOptions) {
                    categoryFilterErrorLiveData.value = it
                }
                if (page == 1) {
                    refreshDataErrorLiveData.value = it
                } else {
                    // 加载更多
                    loadMoreDataErrorLiveData.value = it
                }
                // Rolls page back by the same step, so the failed page is requested again next
                // time.
                page -= i
            }
        }
    }

    /**
     * Recursive: page starts at 0 and the server page is page + 1. The current time goes in the
     * slot request uses for lessTime and indexLastRefreshTime in its gt slot, with onlyOptions and
     * loading off and fr on.
     */
    private fun requestRefresh(page: Int = 0) {
        val i = page + 1
        val _gt = Calendar.getInstance().time.time
        val _lessTime = indexLastRefreshTime
        zdmProvider.requestProductList(i,
                pageSize,
                tab,
                false,
                firstTab,
                sortKey,
                true,
                fr2,
                optKey,
                false,
                cid,
                _gt.toString(),
                _lessTime?.toString()
        ) {
            showRefreshTip.value = false
            setOnSuccess {
                var productListCount = it?.productListCount ?: 0
                // No newer items on the first call falls back to request(false, 100), a 100-item
                // reload whose result also lands in refreshData2LiveData.
                if (productListCount == 0 && page + 1 == 1) {
                    // 如果第一次刷新就获取到了0
                    request(false, 100)
                } else {
                    // 获取到的结果多余了一页，就清空分页
                    if (productListCount > 100) {
                        // A count over 100 is cut to 20, so only one page is walked; for example,
                        // 150 gives totalPage 1.
                        productListCount = 20
                    }
                    // Ceiling division: 45 items give 45 / 20 = 2, plus 1 for the remainder 5, so
                    // 3 pages.
                    val totalPage = if (productListCount % pageSize == 0) {
                        productListCount / pageSize
                    } else {
                        (productListCount / pageSize) + 1
                    }
                    val zdmDatas = it?.getZDMDataList()
                    if (zdmDatas != null) refresh2ZDMDataList.addAll(zdmDatas)
                    if (zdmDatas == null || zdmDatas.isEmpty())
                        // An empty page moves the baseline to now.
                        indexLastRefreshTime = Calendar.getInstance().time.time
                    // page starts at 0 here and the server page is page + 1. With totalPage 3,
                    // calls run for page 0 through 2 before the collected list is published.
                    if (page + 1 < totalPage) {
                        requestRefresh(page + 1)
                    } else {
                        // After the last page, gt and lessTime move to now before the merged list
                        // is published.
                        resetGt()
                        lessTime = Calendar.getInstance().time.time
                        refreshData2LiveData.value = refresh2ZDMDataList
                    }
                }
            }
            setOnError {
                // On failure the pages collected so far are still published.
                refreshData2LiveData.value = refresh2ZDMDataList
            }
        }
    }

    /**
     * Persists the current time as gt; refresh later reads it back as the lower bound.
     */
    fun resetGt() {
        zdmDataService.gt = Calendar.getInstance().time.time
    }

    /**
     * zdmRefreshTipDuration is in minutes and a negative value disables the check; each call
     * schedules one check.
     */
    fun checkRefreshTip() {
        val durationM = ConfigManager.shared().zdmRefreshTipDuration
        if (durationM >= 0) {
            if (jobOfCheckRefresh?.isActive == true) {
                Log.d(TAG, "checkRefreshTip: 正在执行，不需要往下！")
                return
            }
            Log.d(TAG, "checkRefreshTip: 需要延迟！")
            // Seeds gt when the store holds none or 0.
            if (zdmDataService.gt == null) {
                zdmDataService.gt = Calendar.getInstance().time.time
            }
            jobOfCheckRefresh = GlobalScope.launch(Dispatchers.Main) {
                // For example, durationM 3 waits 1000 * 60 * 3 = 180000 ms.
                val time = 1000L * 60 * durationM
                Log.d(TAG, "checkRefreshTip: 执行1~ ${jobOfCheckRefresh?.isActive},time=${time},durationM=${durationM}")
                delay(time)
                // Taken after the delay; becomes lessTime when the tip is raised.
                val currentTime = Calendar.getInstance().time.time
                Log.d(TAG, "checkRefreshTip: 执行2~ ${jobOfCheckRefresh?.isActive}")
                val _gt = Calendar.getInstance().time.time
                val _lessTime = indexLastRefreshTime
                // Requests the first server page with no sort key, bounded by now and
                // indexLastRefreshTime in the same argument order as requestRefresh.
                zdmProvider.requestProductList(1,
                        pageSize,
                        tab,
                        true,
                        firstTab,
                        null,
                        true,
                        fr2,
                        optKey,
                        true,
                        cid,
                        _gt.toString(),
                        _lessTime?.toString()
                ) {
                    setOnSuccess {
                        val tipValue = ConfigManager.shared().zdmRefreshTipCount
                        // A negative zdmRefreshTipCount disables the tip; otherwise, with a
                        // threshold of 10, a count of 12 raises it and 9 hides it.
                        if (tipValue >= 0) {
                            Log.d(TAG, "checkRefreshTip: 执行2~ count = ${it?.productListCount ?: 0}")
                            if ((it?.productListCount ?: 0) >= tipValue) {
                                lessTime = currentTime
                                showRefreshTip.value = true
                            } else {
                                showRefreshTip.value = false
                            }
                        } else {
                            showRefreshTip.value = false
                        }
                    }
                    setOnError {
                        showRefreshTip.value = false
                    }
                }
            }
        }
    }

    /**
     * 请求分类数据
     */
    fun requestCCategory() {
        // Requests categories for the page after the current one; a null or empty list is thrown
        // as DataException.
        zdmProvider.requestZDMCategoryList(page + 1, pageSize, firstTab) {
            setOnSuccess {
                if (it.isNullOrEmpty()) throw DataException()
                zdmCategoryListLiveData.value = it
            }
            setOnError {
                zdmCategoryListErrorLiveData.value = it
            }
        }
    }

    private var preferWordDisposable: Disposable? = null

    /**
     * 检查是否需要偏好设置
     */
    fun checkPreferWord() {
        // Runs only on the "all" tab while no preference word is shown; a pending earlier check is
        // disposed first.
        if (isAllTab() && preferWordLiveData.value == null) {
            preferWordDisposable?.dispose()
            preferWordDisposable = Observable.create<Boolean> { emitter ->
                val lastCloseTime = DateUtils.getCalendarOfZero(zdmDataService.lastCloseTime).time.time
                // Both times go through DateUtils.getCalendarOfZero; the picker is due when no
                // close time is stored or the last close is at least 7 days back.
                val isExit7Day = !(lastCloseTime > 0 && DateUtils.getCalendarOfZero(Calendar.getInstance().time.time).time.time - lastCloseTime < 7 * 24 * 60 * 60 * 1000L)
                if (TextUtils.isEmpty(zdmDataService.selectPreferWords) && isExit7Day) {
                    // 没有用户的选择，且 7 天内没有关闭过，进行弹窗
                    emitter.onNext(true)
                    emitter.onComplete()
                } else {
                    // Otherwise the picker returns only when the last save is at least 10 days
                    // old; a zero save time keeps it hidden.
                    val zdmLastSaveTime = DateUtils.getCalendarOfZero(zdmDataService.lastSaveTime).time.time
                    if (zdmLastSaveTime > 0) {
                        // 10天之前保存过，重新再弹窗去选择
                        if (DateUtils.getCalendarOfZero(Calendar.getInstance().time.time).time.time - zdmLastSaveTime >= 10 * 24 * 60 * 60 * 1000L) {
                            emitter.onNext(true)
                            emitter.onComplete()
                        } else {
                            // 10天内选择过，不再弹窗
                            emitter.onNext(false)
                            emitter.onComplete()
                        }
                    } else {
                        // 自己没有保存过，不弹窗
                        emitter.onNext(false)
                        emitter.onComplete()
                    }
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it != null) {
                    if (it) {
                        requestPreferWord()
                    } else {
                        preferWordLiveData.value = null
                    }
                }
            }, {})
        }

    }

    /**
     * Clears the local selection and the persisted close time, save time and selection before
     * fetching the word list, so later checks start from nothing.
     */
    private fun requestPreferWord() {
        currentPreferWordPage = 0
        selectPreferWordList = null
        zdmDataService.lastCloseTime = 0
        zdmDataService.lastSaveTime = 0
        zdmDataService.selectPreferWords = ""
        zdmProvider.requestPreferWord {
            setOnSuccess {
                if (it != null) {
                    originPreferWord = it
                    changePreferWord()
                }
            }
            setOnError {
            }
        }
    }

    private var originPreferWord: FilterItem? = null
    private var currentPreferWordPage = 0

    /**
     * 更换“偏好设置”中的内容
     */
    fun changePreferWord() {
        // Pages through originPreferWord's subitems 8 at a time. With 20 words the pages are 0..8,
        // 8..16 and 16..20; the next call gets an empty range, resets to page 0 and shows 0..8
        // again.
        if (originPreferWord?.hasChilds() == true) {
            val min = Math.min((currentPreferWordPage + 1) * preferWordRange, originPreferWord?.subitems?.size
                    ?: 0)
            val subItems = if (originPreferWord != null) originPreferWord?.subitems?.subList(Math.min(currentPreferWordPage * preferWordRange, min), min) else null
            if (subItems != null && subItems.isNotEmpty()) {
                val preferWord = FilterItem("", "")
                preferWord.subitems = subItems
                currentPreferWordPage++
                val selectPreferWords = zdmDataService.selectPreferWords
                if (!TextUtils.isEmpty(selectPreferWords)) {
                    // Previously saved words are restored from their JSON so they show as
                    // selected.
                    val selectedItems = GsonManager.getGson().fromJson<List<FilterItem>>(selectPreferWords, object : TypeToken<List<FilterItem>>() {}.type)
                    if (selectedItems != null) {
                        preferWord.selectedItems = selectedItems
                    }
                }
                preferWordLiveData.value = preferWord
            } else {
                currentPreferWordPage = 0
                changePreferWord()
            }
        }
    }

    private var selectPreferWordList: ArrayList<FilterItem>? = null

    fun onTogglePreferWord(item: FilterItem?, isChecked: Boolean) {
        if (item != null) {
            // The list is created on the first toggle; the contains checks keep each item in it at
            // most once.
            val list = if (selectPreferWordList == null) arrayListOf() else selectPreferWordList!!
            if (isChecked) {
                // 如果被选中
                if (!list.contains(item))
                    list.add(item)
            } else {
                // 如果被取消选中
                if (list.contains(item))
                    list.remove(item)
            }
            selectPreferWordList = list
        }
    }

    /**
     * 保存偏好设置
     */
    fun savePreferWords() {
        // Saving with no selection only posts the prompt message.
        if (selectPreferWordList.isNullOrEmpty()) {
            preferSelectTipLiveData.value = "请选择您的偏好~"
            return
        }
        // The JSON is stored before the network call, so it stays even if the upload fails.
        zdmDataService.selectPreferWords = GsonManager.getGson().toJson(selectPreferWordList)
        // Joins the keys with ","; items with a null or empty key are skipped.
        val keyWords = object : List2String<FilterItem?>(selectPreferWordList) {
            override fun canAdd(item: FilterItem?): Boolean {
                return item?.key.isNullOrEmpty().not()
            }

            override fun addText(item: FilterItem?): String {
                return item?.key!!
            }
        }.create(List2String.Separator(","))
        zdmProvider.addPreferWords(keyWords) {
            setOnSuccess {
                // Only a successful upload records the save time and clears the tip and the shown
                // picker.
                zdmDataService.lastSaveTime = Calendar.getInstance().time.time
                preferSelectTipLiveData.value = null
                preferWordLiveData.value = null
            }
        }
    }

    /**
     * 关闭偏好设置功能
     */
    fun closePreferWordFunction() {
        // Recording the close time keeps checkPreferWord from reopening the picker for 7 days
        // while no selection is saved.
        zdmDataService.lastCloseTime = Calendar.getInstance().time.time
        preferWordLiveData.value = null
    }

    /**
     * Store named "_gwd_zdm_service", read and written through KeyValueService's decode and encode
     * calls.
     */
    private class ZDMDataService : KeyValueService() {

        private val SELECT_PREFER_WORDS = "SelectPreferWords"
        private val LAST_CLOSE_TIME = "LastCloseTime"
        private val LAST_SAVE_TIME = "LastSaveTime"

        private val LAST_REFRESH_TIME = "Last_Refresh_Time"

        private val G_T = "gt"

        override fun spName(): String {
            return "_gwd_zdm_service"
        }

        /**
         * 已选择的偏好词（JSON）
         */
        var selectPreferWords: String?
            get() = decodeString(SELECT_PREFER_WORDS)
            set(value) {
                encode(SELECT_PREFER_WORDS, value)
            }

        /**
         * 偏好，选择界面上一次“X”掉的时间
         */
        var lastCloseTime: Long
            get() = decodeLong(LAST_CLOSE_TIME) ?: 0
            set(closeTime) {
                // A missing close time reads back as 0.
                encode(LAST_CLOSE_TIME, closeTime)
            }

        /**
         * 偏好，最后一次保存的时间
         */
        var lastSaveTime: Long
            get() = decodeLong(LAST_SAVE_TIME)!!
            set(saveTime) {
                encode(LAST_SAVE_TIME, saveTime)
            }

        /**
         * gt
         */
        var gt: Long?
            get() {
                // A stored 0 reads as null, so checkRefreshTip treats it as unset and seeds it
                // again.
                val l = decodeLong(G_T)
                // 0 视为未设置
                return if (l != null && l == 0L) null else l
            }
            set(gt) {
                encode(G_T, gt)
            }
    }
}
