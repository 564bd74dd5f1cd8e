/*
 * Classifies pasted text against a table of regex rules to find product links, keeps a capped
 * search history, and passes hot-word and product searches on to two providers. Rule matching
 * reads the rules JSON from remote config, or the built-in default string when config has none.
 * Each key in that JSON is tried as a regex, and the first key that matches decides the extracted
 * text and a numeric sign or market. History is one JSON array kept under a single storage key,
 * newest entry first. Each history write reads the whole array, changes it in memory and writes
 * all of it back.
 */
package com.gallavan.app.search.arouter

import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.search.bean.HistoryItem
import com.gallavan.app.search.provider.SearchHomeProvider
import com.gallavan.app.search.provider.SearchNewProvider
import com.gallavan.core.ConfigManager
import com.gallavan.core.util.KeyValueService
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.router.search.ISearchService
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class SearchServiceNew : ISearchService {

    /**
     * Wraps the key-value store that holds the whole history as one JSON string; it is created on
     * the first history call.
     */
    private val historyService: HistoryService by lazy { HistoryService() }
    /**
     * Runs the product search that loadSearchProductsByUrl delegates to.
     */
    private val searchProvider: SearchNewProvider by lazy { SearchNewProvider() }
    private val searchHomeProvider: SearchHomeProvider by lazy { SearchHomeProvider() }

    private val TAG: String = "SearchServiceNew"

    /**
     * Nothing is set up here, because each dependency is created lazily by the fields above.
     */
    override fun init() {}

    override fun loadHotWords(callback: ISearchService.HotWordCallback?) {
        searchHomeProvider.requestHot(object : SearchHomeProvider.HotCallBack {
            override fun onGetDone(result: SearchHomeProvider.NetworkResult?, e: Exception?) {
                super.onGetDone(result, e)
                // The list is null when the provider gives no result. Any error is passed on
                // unchanged, so callers must handle a null list and a non-null exception.
                callback?.onHotWordGetDone(result?.list, e)
            }
        })
    }


    /**
     * The result reaches the callback asynchronously. It is a Pair of extracted text and sign, or
     * null when no rule matches or the rules cannot be parsed.
     */
    override fun containsUrlNew(text: String?, callback: ISearchService.ContainCallback?) {
        // Empty or null text returns without calling the callback at all, unlike the no-match
        // case, which calls it with null.
        if (TextUtils.isEmpty(text)) {
            return
        }
        // 过滤应用内路由
        if (Pattern.compile("gallavan://").matcher(text).find()) {
            // In-app route links are never treated as product links, so they get a null result
            // before any rule is tried.
            callback?.onContainCallback(null)
            return
        }
        // The coroutine runs on the main dispatcher, so config reading, every regex search and the
        // callback all happen on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            // Stays null unless a rule matches and its value object is read without error.
            var flag: Pair<String, Int>? = null
            // The remote rules string is used when present, and getDefaultRules is passed as the
            // fallback.
            val jsonText = ConfigManager.shared()
                .stringOfConfig(ConfigManager.Config.ProductWebUrlRules, getDefaultRules())
            try {
                val jsonObject = JSONObject(jsonText)
                val iterator = jsonObject.keys()
                // Each JSON key is itself a regex. Keys are tried in the order the object yields
                // them, and a key counts as matching if it is found anywhere in the text.
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val matcher = Pattern.compile(key).matcher(text)
                    if (matcher.find()) {
                        // Only the part of the text that the rule matched is kept, so surrounding
                        // words in a pasted message are dropped.
                        var flagText = text!!.substring(matcher.start(), matcher.end())
                        Log.d(TAG, "containsUrlNew: $key")
                        //匹配成功
                        var sign: Int = 0
                        // The sign tells the callback how to treat the text: -1 for gallavan_code, 1
                        // for title, the numeric market for jump (3 when market is empty),
                        // Int.MAX_VALUE for imageSame, and 0 for any other or missing type.
                        jsonObject.getJSONObject(key).also { regulation ->
                            when (regulation.optString("type", "")) {
                                "gallavan_code" -> { //"gallavan_code" 类型，按 key_pattern 提取
                                    // The matched text is URL-decoded and narrowed only when the
                                    // gallavan_code rule has a key_pattern; if the key_pattern
                                    // finds nothing, the undecoded match is kept. Example: a match
                                    // "item|a%2Fb" with key_pattern ".*" decodes to "item|a/b",
                                    // which becomes the text, with sign -1.
                                    val keyPattern = regulation.optString("key_pattern", "")
                                    if (!TextUtils.isEmpty(keyPattern)) {
                                        val decodeUrl = try {
                                            URLDecoder.decode(flagText, "UTF-8")
                                        } catch (e: IllegalArgumentException) {
                                            // URLDecoder throws IllegalArgumentException on
                                            // malformed percent escapes, and the raw matched text
                                            // is then searched instead.
                                            flagText
                                        }
                                        // This inner matcher shadows the outer one, so the outer
                                        // match positions are no longer used after this point.
                                        val matcher = Pattern.compile(keyPattern).matcher(decodeUrl)
                                        if (matcher.find()) {
                                            flagText = decodeUrl.substring(
                                                matcher.start(),
                                                matcher.end()
                                            )
                                        }
                                    }
                                    sign = -1
                                }
                                "title" -> { //"title" 类型，匹配商品标题
                                    // Title rules keep the whole matched text unchanged.
                                    sign = 1
                                }
                                "jump" -> { //"jump" 类型，使用 market 值，缺省为 3
                                    // A missing market gives an empty string here, which selects
                                    // 3; a market of "25" gives sign 25.
                                    val marketStr = regulation.optString("market")
                                    sign =
                                        if (TextUtils.isEmpty(marketStr)) 3 else Integer.parseInt(
                                            marketStr
                                        )
                                }
                                "imageSame" -> { //"imageSame" 类型，图搜匹配
                                    // This sign lets the receiver tell image-search rules apart
                                    // from any market number.
                                    sign = Int.MAX_VALUE
                                }
                                else -> {
                                    //其他类型保持 0
                                }
                            }
                        }
                        // The Pair is built only here, just before leaving the loop, so later keys
                        // are never consulted once one matches.
                        flag = Pair.create(flagText, sign)
                        break
                    }
                }
            } catch (e: JSONException) {
                // A malformed rules string, or a rule value that is not an object, ends the
                // search. The callback below still runs, with null because no Pair was built.
                e.printStackTrace()
            }
            callback?.onContainCallback(flag)
        }

    }

    /**
     * Works synchronously and returns the matched text with the rule's raw market string. It
     * applies no type handling, URL decoding or key_pattern narrowing.
     */
    override fun containsUrlWithMarket(text: String?): Pair<String?, String?>? {
        val jsonText = ConfigManager.shared()
            .stringOfConfig(ConfigManager.Config.ProductWebUrlRules, getDefaultRules())
        try {
            val jsonObject = JSONObject(jsonText)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // A null text returns null as soon as the first key is reached; with no keys at
                // all, the method falls through to null as well.
                val matcher = Pattern.compile(key).matcher(text ?: return null)
                if (matcher.find()) {
                    //匹配成功
                    var flagText: String? = null
                    if (text != null) {
                        flagText = text.substring(matcher.start(), matcher.end())
                    }
                    // The market is read with optString, which gives an empty string when the rule
                    // has no market field.
                    return Pair.create(flagText, jsonObject.getJSONObject(key).optString("market"))
                }
            }
        } catch (e: JSONException) {
            // Parse failures are logged and reported as no match.
            e.printStackTrace()
        }
        return null
    }



    /**
     * Always allows price protection, whatever the url.
     */
    override fun canAddPriceProtect(url: String?): Boolean {
        return true
    }

    /**
     * Only key and name are stored, while id and url are accepted but not recorded. The entry is
     * marked as coming from the dialog and the clipboard, then merged into history by saveHistory.
     */
    override fun fromDialog(key: String?, name: String?, id: String?, url: String?) {
        val historyItem = HistoryItem(key, name)
        historyItem.fromDialog = true
        historyItem.isClip = true
        saveHistory(historyItem)
    }

    /**
     * Records a typed search word, merged with any equal existing entry by saveHistory.
     */
    override fun fromWord(key: String?, name: String?) {
        val historyItem = HistoryItem(key, name)
        historyItem.fromSearchWord = true
        saveHistory(historyItem)
    }

    /**
     * addClipHistory decides whether this entry later appears in loadCopyUrl and is removed by
     * clearCopyUrl.
     */
    override fun fromUrl(
        key: String?,
        name: String?,
        id: String?,
        url: String?,
        addClipHistory: Boolean
    ) {
        val historyItem = HistoryItem(key, name)
        historyItem.fromCopyUrlFunction = addClipHistory
        historyItem.fromProduct = true
        historyItem.id = id
        historyItem.url = url
        saveHistory(historyItem)
    }

    /**
     * There are three outcomes. Nothing stored gives null, a stored empty array gives an empty
     * list, and otherwise the callback gets the matching product entries, newest first.
     */
    override fun loadCopyUrl(callBack: ISearchService.CopyUrlCallBack?) {
        val historyItemList: ArrayList<HistoryItem>? = requestHistories()
        if (historyItemList == null) {
            callBack?.onCopyUrl(null)
        } else if (historyItemList.isEmpty()) {
            callBack?.onCopyUrl(ArrayList<ISearchService.Product>())
        } else {
            val products: ArrayList<ISearchService.Product> = ArrayList()
            for (item: HistoryItem in historyItemList) {
                // An entry is listed only if it is a product, has a non-empty id and was saved
                // through the copy-url path.
                if (item.fromProduct && !TextUtils.isEmpty(item.id) && item.fromCopyUrlFunction) {
                    products.add(ISearchService.Product(item.id, item.name))
                }
            }
            callBack?.onCopyUrl(products)
        }
    }

    /**
     * Removes every entry flagged fromCopyUrlFunction, even one that also carries word or dialog
     * flags, then rewrites the whole list.
     */
    override fun clearCopyUrl() {
        val historyItemList = requestHistories()
        val deleteList: MutableList<HistoryItem> = ArrayList()
        if (historyItemList == null || historyItemList.isEmpty()) {
            return
        }
        for (item: HistoryItem in historyItemList) {
            if (item.fromCopyUrlFunction) {
                deleteList.add(item)
            }
        }
        historyItemList.removeAll(deleteList)
        // The list is written back even when no entry was removed.
        val json = Gson().toJson(historyItemList)
        historyService.saveListData(json)
    }

    /**
     * Deletes every entry whose key equals the given key, whether or not it came from a copied
     * URL; a null key does nothing.
     */
    override fun clearItemCopyUrlHistory(key: String?) {
        key?.let {
            val historyItemList = requestHistories()
            if (historyItemList == null || historyItemList.isEmpty()) {
                return
            }
            val deleteList: MutableList<HistoryItem> = ArrayList()
            for (item: HistoryItem in historyItemList) {
                if (key == item.key) {
                    deleteList.add(item)
                }
            }
            historyItemList.removeAll(deleteList)
            val json = Gson().toJson(historyItemList)
            historyService.saveListData(json)
        }
    }

    /**
     * Only word, siteId, pg, ps and params reach the provider, while from and isStk are used only
     * when converting the result to products.
     */
    override fun loadSearchProductsByUrl(
        word: String?,
        siteId: String?,
        pg: Int,
        ps: Int,
        params: Map<String, String>?,
        from: String?,
        isStk: Boolean,
        callBack: ISearchService.SearchProductsCallBack<Any>?
    ): Disposable? {
        return searchProvider.request(
            null,
            word,
            null,
            siteId,
            true,
            pg,
            ps,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            params,
            null
        ) { result, e ->
            if (e != null) {
                // The error code passed on is the exception's hash code, which identifies that
                // exception object rather than a fixed kind of failure.
                callBack?.onSearchProductsGetDone(null, e.hashCode(), e.message)
            } else {
                val products: List<QWProduct>? = result.toProducts(
                    from,
                    isStk, null, false
                )
                // -1 marks an empty or missing product list, and 0 below marks success.
                if (products.isNullOrEmpty()) {
                    callBack?.onSearchProductsGetDone(null, -1, "数据空")
                } else {
                    for (product in products) {
                        // Each returned product is tagged "nores" before it is handed to the
                        // callback.
                        product.from = "nores"
                    }
                    callBack?.onSearchProductsGetDone(products, 0, "获取成功")
                }
            }
        }

    }

    /**
     * Keeps the history as one JSON string under a single key, in the store whose name spName
     * returns.
     */
    private class HistoryService : KeyValueService() {
        private val LIST = "_list"

        override fun spName(): String {
            return "_gwd_search_history"
        }

        fun getListData(): String {
            // requestHistories and saveHistory treat an empty string from this call as no stored
            // history.
            return decodeString(LIST)
        }

        fun saveListData(data: String) {
            encode(LIST, data)
        }

        fun clear() {
            // Drops the stored list entirely rather than writing an empty array.
            removeKey(LIST)
        }
    }

    /**
     * Returns null when nothing is stored, while a stored empty array decodes to an empty list.
     * The list is freshly deserialized, so callers must save it back for changes to last.
     */
    fun requestHistories(): ArrayList<HistoryItem>? {
        val json = historyService.getListData()
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val type = object : TypeToken<ArrayList<HistoryItem?>?>() {}.type
        return GsonManager.getGson().fromJson(json, type)
    }

    fun clearAllHistory() {
        historyService.clear()
    }

    /**
     * Reads the stored list, merges the item with an equal existing entry, moves it to the front
     * and writes the list back. HistoryItem.equals decides which entry counts as the same one,
     * through contains and indexOf.
     */
    fun saveHistory(item: HistoryItem) {
        val newHistoryList = historyService.getListData()
        var historyItems: MutableList<HistoryItem?> = ArrayList()
        val gson = Gson()
        if (!TextUtils.isEmpty(newHistoryList)) {
            historyItems = gson.fromJson(
                newHistoryList,
                object : TypeToken<List<HistoryItem?>?>() {}.type
            )
            // The flags fromDialog, fromHot, fromProduct and isClip carry over from the old entry
            // only when they are true there. fromSearchWord and fromCopyUrlFunction come from the
            // new item alone, and the old id and url are kept only where the new ones are null.
            if (historyItems.contains(item)) {
                val old = historyItems[historyItems.indexOf(item)]
                if (old!!.fromDialog) item.fromDialog = old.fromDialog
                if (old.fromHot) item.fromHot = old.fromHot
                if (old.fromProduct) item.fromProduct = old.fromProduct
                if (old.isClip) item.isClip = old.isClip
                if (item.id == null) item.id = old.id
                if (item.url == null) item.url = old.url
                // The old entry is removed so the merged item appears once, at the front.
                historyItems.remove(old)
            }
        }
        historyItems.add(0, item)
        // At most one entry is added per call, so dropping the last one keeps the list at 100 at
        // most. Adding a new item to a full list of 100 gives 101, and the oldest entry is then
        // removed.
        if (historyItems.size > 100) {
            historyItems.removeAt(historyItems.size - 1)
        }
        val json = gson.toJson(historyItems)
        historyService.saveListData(json)
    }

    /**
     * Overwrites the whole stored list as given, with no merge, duplicate check or size cap.
     */
    fun saveHistory(itemList: List<HistoryItem?>?) {
        val json = GsonManager.getGson().toJson(itemList)
        historyService.saveListData(json)
    }

    /*
    * 默认商品网址匹配规则
    * */
    private fun getDefaultRules(): String {
        // Used only as the fallback when remote config has no rules. The JSON maps regex keys to
        // rule objects, each with a market value and, in some entries, key_pattern, type or
        // get_title; get_title is not read in this class.
        return "{\"^(item)\\\\|.*\": {\"type\": \"gallavan_code\",\"market\": \"0\",\"key_pattern\": \".*\"},\"http[s]?://item\\\\.taobao\\\\.com.*/item.*?[\\\\?&]id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},\"http[s]?://h5\\\\.m\\\\.taobao\\\\.com.*/detail.*?[\\\\?&]id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},\"http[s]?://h5\\\\.m\\\\.taobao\\\\.com/need/weex/container.*?[\\\\?&]itemId=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]itemId=)\\\\d+\"},\"http[s]?://detail\\\\.ju\\\\.taobao\\\\.com.*/home.*?[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},\"http[s]?://.*?\\\\.juhuasuan\\\\.com.*/detail_wap\\\\.php.*[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},\"http[s]?://ju\\\\.taobao\\\\.com.*/detailwap.*[\\\\?&]item_id=.*\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]item_id=)\\\\d+\"},\"http[s]?://detail\\\\.ju\\\\.taobao\\\\.com.*/item.htm.*\":{\"market\":\"123\",\"key_pattern\":\"\"},\"http[s]?://market\\\\.m\\\\.taobao\\\\.com/app/(mtb/h5-tb-detail-old|dinamic/h5-tb-detail)/index\\\\.html.*[\\\\?&]id=\\\\d+\":{\"market\":\"123\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\",\"get_title\":\"function getProductTitle() { var nodes = document.getElementsByTagName('span'); for (var i = 0; i < nodes.length; i++) { var node = nodes[i]; var attr = node.getAttribute('data-reactid'); if (attr == '.0.0:2.${'$'}title_share_default_undefined.0.1') { return node.textContent; }} return '';} getProductTitle();\"},\"http[s]?://a\\\\.m\\\\.(taobao|tmall)\\\\.com/i\\\\d+\\\\.htm\":{\"market\":\"123\",\"key_pattern\":\"\"},\"http[s]://s\\\\.click\\\\.taobao\\\\.com/[\\\\w\\\\?=%:&]+\":{\"market\":\"123\"},\"http[s]?://c\\\\.b\\\\d\\\\w{2}\\\\.com.*\":{\"market\":\"123\",\"key_pattern\":\"\"},\"^.+http[s]?://m\\\\.tb\\\\.cn/h\\\\..*$\":{\"market\":\"123\",\"key_pattern\":\"\"},\"^.*[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4]\\\\w+[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4].*$\":{\"market\":\"123\",\"key_pattern\":\"\"},\"http[s]?://(chaoshi\\\\.)?detail\\\\.(?:m\\\\.)?tmall\\\\.com.*/item.*?[\\\\?&]id=.*\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},\"http[s]?://pages\\\\.tmall\\\\.com/wow/huanxin/act/refreshment-detail.*?[\\\\?&]itemId=.*\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]itemId=)\\\\d+\"},\"http[s]?://detail\\\\.m\\\\.tmall\\\\.hk/item.*?[\\\\?&]id=.\":{\"market\":\"83\",\"key_pattern\":\"(?<=[\\\\?&]id=)\\\\d+\"},\"http[s]?://zmnxbc\\\\.com/s/.*\":{\"market\":\"83\",\"key_pattern\":\"\"},\"http[s]?://yukhj\\\\.com/s/[0-9a-zA-Z]+\\\\?tm=[0-9a-zA-Z]+\":{\"market\":\"83\",\"key_pattern\":\"\"},\"http[s]?://(item|mitem)(\\\\.m)?\\\\.jd\\\\.(com|hk)(/product)?/\\\\w+\\\\.html\":{\"market\":\"3\",\"key_pattern\":\"(?<=/)\\\\d+\"},\"http[s]?://(item\\\\.m|mitem)\\\\.jd\\\\.(com|hk)/ware/view\\\\.action.*?[\\\\?&]wareId=\\\\w+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]wareId=)\\\\d+\"},\"https://h5\\\\.m\\\\.jd\\\\.com/dev/\\\\w+/index\\\\.html.*?[\\\\?&]skuId=\\\\d+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]skuId=)\\\\d+\"},\"http[s]?://wq(item)?\\\\.jd\\\\.(com|hk)/item/view.*?[\\\\?&]sku=\\\\d+\":{\"market\":\"3\",\"key_pattern\":\"(?<=[\\\\?&]sku=)\\\\d+\"},\"http[s]?://u\\\\.jd\\\\.com/\\\\w+\":{\"market\":\"3\",\"key_pattern\":\"\"},\"http[s]?://(product|m)\\\\.suning\\\\.com(/product)?/\\\\w+?/\\\\w+\\\\.html\":{\"market\":\"25\",\"key_pattern\":\"\"},\"http[s]?://t\\\\.suning\\\\.cn/.*\":{\"market\":\"25\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.(gome|gomeplus)\\\\.com.*?/[\\\\w\\\\-]+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},\"http[s]?://(?:item\\\\.)?m\\\\.(gome|gomeplus)\\\\.com.*?/product-[\\\\w\\\\-]+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},\"http[s]?://(.+)\\\\.m\\\\.(gome|gomeplus)\\\\.com.*/(rushbuy|groupon)_detail-.*\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.m\\\\.gome\\\\.com\\\\.cn/p-(pop)?\\\\d+\\\\.html\":{\"market\":\"28\",\"key_pattern\":\"\"},\"http[s]?://(www|m|detail)\\\\.vip\\\\.com/(detail|product)-[\\\\d\\\\-]+\\\\.html\":{\"market\":\"129\",\"key_pattern\":\"\"},\"http[s]?://www\\\\.amazon\\\\..*?/(dp|gp/aw/d)/\\\\w+\":{\"market\":\"1\",\"key_pattern\":\"\"},\"http[s]?://product\\\\.(?:m\\\\.)?dangdang\\\\.com.*?/\\\\d+\\\\.html\":{\"market\":\"2\",\"key_pattern\":\"\"},\"http[s]?://product\\\\.m\\\\.dangdang\\\\.com.*?/product\\\\.php.*?[\\\\?&]pid=\\\\d+\":{\"market\":\"2\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.(?:m\\\\.)?yhd\\\\..*?/item.*?/\\\\w+\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://click\\\\.yhd\\\\.com/decodeShortUrl\\\\.do.*?[\\\\?&]sl=\\\\w+\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://t\\\\.m\\\\.yhd\\\\.com/detail/\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.m\\\\.yhd\\\\.com/\\\\d+\\\\.html\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.yhd\\\\.com/item/\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://s\\\\.m\\\\.yhd\\\\.com/mingpin/item/\\\\d+_\\\\d+\":{\"market\":\"31\",\"key_pattern\":\"\"},\"http[s]?://(?:.+)\\\\.jumei\\\\.com/product/detail.*[\\\\?&]item_id=.*\":{\"market\":\"86\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.jumei\\\\.com/\\\\w+\\\\.html\":{\"market\":\"86\",\"key_pattern\":\"\"},\"http[s]?://(www|m(-goods)?|goods)\\\\.kaola\\\\.com/product.*?(\\\\d+)\\\\.html\":{\"market\":\"223\",\"key_pattern\":\"\"},\"http[s]?://cps\\\\.kaola\\\\.com/share/profit/mark.*\":{\"market\":\"223\",\"key_pattern\":\"\"},\"http[s]?://(m\\\\.)?you\\\\.163\\\\.com/item.*?/detail.*?[\\\\?&]id=\\\\d+\":{\"market\":\"349\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.yohobuy\\\\.com/product/pro_[\\\\d_]+\":{\"market\":\"184\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.yohobuy\\\\.com/product/\\\\d+\\\\.html\":{\"market\":\"184\",\"key_pattern\":\"\"},\"http[s]?://item\\\\.yohobuy\\\\.com.*?/p\\\\d+\\\\.html\":{\"market\":\"184\",\"key_pattern\":\"\"},\"http[s]?://(m\\\\.)?(home|youpin)\\\\.mi\\\\.com(/shop)?/detail.*?[\\\\?&]gid=\\\\d+\":{\"market\":\"39\",\"key_pattern\":\"\"},\"https?://.+\\\\.xiaomiyoupin\\\\.com/detail.*?[\\\\?&]gid=\\\\d+\":{\"market\":\"39\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.vmall\\\\.com/product/\\\\d+\\\\.html\":{\"market\":\"134\",\"key_pattern\":\"\"},\"http[s]?://(m|www)\\\\.mi\\\\.com/#/product/view.*?[\\\\?&]product_id=\\\\d+\":{\"market\":\"167\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.beidian\\\\.com/detail/detail\\\\.html.*?[\\\\?&]iid=\\\\d+.*?[\\\\?&]shop_id=\\\\d+\":{\"market\":\"176\",\"key_pattern\":\"\"},\"http[s]?://pages\\\\.xiaohongshu\\\\.com/goods/\\\\w+\":{\"market\":\"15\",\"key_pattern\":\"\"},\"http[s]?://m\\\\.wandougongzhu\\\\.cn/product/\\\\d+\\\\.html\":{\"market\":\"24\",\"key_pattern\":\"\"},\"http[s]?://mobile\\\\.yangkeduo\\\\.com/goods[2]?\\\\.html.*?[\\\\?&]goods_id=\\\\d+\":{\"market\":\"370\"},\"^(?!.*(http[s]?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]|[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4]\\\\w+[\\\\u20ac\\\\uffe5\\\\$\\\\u20b4\\\\u20b0\\\\u00a5\\\\u00a2\\\\u20b4])).{8,}$\":{\"market\":\"\",\"key_pattern\":\"\",\"type\":\"title\"}}"
    }

}
