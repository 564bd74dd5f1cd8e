/*
 * Turns an incoming Android intent into navigation to a page of the app, showing a loading state
 * while it works and closing the proxy page afterward. The reduce method handles the init intent.
 * It first updates the app config and only then calls parse1Intent. parse1Intent picks a source:
 * shared plain text, an "_open_url" extra, or the intent's data URI. A data URI goes to
 * parse2Intent, which checks the URI against the scheme/host pattern and then against an ordered
 * list of paths, and calls one goPath_ handler per path. Each handler reads query parameters and
 * passes them to RouterManager, GoRouter or UrlRouterManager, and falls back to goHome when
 * required input is missing.
 */
package com.gallavan.app.proxy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.home.model.HomeModel
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.mvi.BaseMVIViewModel
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.detail.ZDMPromoDetailRouter
import com.gallavan.core.router.param.AppParam
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.ImageSameDetailParam
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.router.config.IGWDConfigProvider
import com.dalrarix.router.GoRouter
import com.dalrarix.router.callback.GoCallback
import com.dalrarix.router.model.Card
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * An MVI view model that starts in ProxyUIState.Inital. Its only state changes are isLoading, and
 * finishPage once routing has been started.
 */
class ProxyViewModel : BaseMVIViewModel<ProxyUIState, ProxyIntent, ProxySingleEvent>(ProxyUIState.Inital) {

    private val TAG: String = "ProxyViewModel"

    /**
     * Used only to refresh the app config before any intent is parsed, so routing runs after that
     * update reports back.
     */
    private val homeModel = HomeModel()

    /**
     * Only ProxyIntent.InitIntentDatas is handled. Loading is switched on at once, and the intent
     * is parsed inside the config-update callback rather than straight away.
     */
    override suspend fun reduce(intent: ProxyIntent) {
        when (intent) {
            is ProxyIntent.InitIntentDatas -> {
                startLoading()
                homeModel.updateAppConfig(false, 1000) {
                    // The callback starts a coroutine in viewModelScope so it can call the suspend
                    // parse1Intent.
                    viewModelScope.launch {
                        parse1Intent(intent.activity, intent._intent)
                    }
                }
            }
        }
    }

    private val regex =  "^(gwdang|gwd|gallavan)://app\\.(gwdang|gallavan)\\.com"
    private suspend fun startLoading() {
        updateState {
            copy(isLoading = true)
        }
    }

    /**
     * Every branch ends by setting isLoading to false and finishPage to true, so the proxy page
     * closes after it has started the target page. The branches are checked in order: a null
     * intent, then a shared text/plain send, then the "_open_url" extra, then the data URI.
     */
    suspend fun parse1Intent(activity: Activity, intent: Intent?) {
        if (intent == null) {
            updateState {
                copy(isLoading = false, finishPage = true)
            }
            return
        }
        val action = intent.action
        val type = intent.type
        //分享三方app链接
        if ((android.content.Intent.ACTION_SEND == action) && ("text/plain" == type)) {
            var url = intent.getStringExtra(android.content.Intent.EXTRA_TEXT)
            if (!TextUtils.isEmpty(url)) {
                val imgUrl = intent.getStringExtra("imgUrl")
                val params: UrlDetailParam = UrlDetailParam.Builder().setUrl(url).build()
                RouterManager.shared().startUrlProductDetailNew(activity, params, null)
            }
            updateState {
                copy(isLoading = false, finishPage = true)
            }
            return
        }

        // The "_open_url" extra takes priority over the intent data. When it is present and
        // non-empty, the data URI is never looked at.
        var urlString = intent.getStringExtra("_open_url")
        Log.d(TAG, ": URL is $urlString")
        if (urlString != null && urlString.isNotEmpty()) {
            UrlRouterManager.getInstance().openUrl(activity, urlString)
            updateState {
                copy(isLoading = false, finishPage = true)
            }
        } else {
            val data = intent.data
            if (data == null) {
                updateState {
                    copy(isLoading = false, finishPage = true)
                }
                return
            }
            // Routing is started before the state update, so the target page is launched before
            // finishPage is set.
            parse2Intent(activity, data.toString())
            updateState {
                copy(isLoading = false, finishPage = true)
            }
        }
    }

    /**
     * A null or empty URL, or one whose scheme and host do not match the regex, goes to the home
     * tab. Paths are tested in order with find() on the start-anchored pattern, and the first
     * match wins. That is why "/priceProtection/helper" is tested before "/priceProtection": the
     * shorter pattern also matches helper URLs and would send them to the price-protection tab. A
     * matching host with an unknown path also goes home.
     */
    private suspend fun parse2Intent(activity: Activity, url: String?) {
        if (!url.isNullOrEmpty()) {
            // Each check compiles its Pattern anew on every call.
            if (!Pattern.compile(regex).matcher(url).find()) {
                goHome(activity, null)
            } else {
                if (Pattern.compile(getPath("/item")).matcher(url).find()) {
                    goPath_item(activity, url)
                    return
                } else if (Pattern.compile(getPath("/collection")).matcher(url).find()){
                    goPath_collect(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/default")).matcher(url).find()){
                    goPath_Default(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/rebate")).matcher(url).find()){
                    goPath_rebate(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/priceProtection/helper")).matcher(url).find()){
                    goPath_WorthHelper(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/priceProtection")).matcher(url).find()){
                    goPath_Worth(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/recommend")).matcher(url).find()){
                    goPath_Recommend(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/search")).matcher(url).find()){
                    goPath_Search(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/web")).matcher(url).find()){
                    goPath_WebUrl(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/url")).matcher(url).find()){
                    goPath_Url(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/userSetting")).matcher(url).find()){
                    goPath_UserSetting(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/bindwx")).matcher(url).find()){
                    goPath_BindWx(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/tasklist")).matcher(url).find()){
                    goPath_TaskList(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/addFollowProduct")).matcher(url).find()){
                    goPath_AddFollow(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/path")).matcher(url).find()){
                    goPath_Path(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/imageSame/home")).matcher(url).find()){
                    // The "/imageSame/home" route takes no parameters, so it is handled inline
                    // instead of by a goPath_ handler.
                    val card = GoRouter.getInstance().build("/image/same/home")
                    RouterManager.shared().startActivity(activity, card, null)
                    return
                } else if (Pattern.compile(getPath("/imageSame/detail")).matcher(url).find()){
                    goPath_IamgeSameDetail(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/history")).matcher(url).find()){
                    goPath_History(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/link")).matcher(url).find()){
                    goPath_Link(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/detail")).matcher(url).find()){
                    goPath_Detail(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/promoDetail")).matcher(url).find()){
                    goPath_ZDMPromoDetail(activity, url!!)
                    return
                } else if (Pattern.compile(getPath("/hotAlerts")).matcher(url).find()) {
                    goPath_HJXBList(activity, url!!)
                    return
                } else {
                    goHome(activity, null)
                    return
                }

            }
        } else {
            goHome(activity, null)
        }
    }

    /**
     * Joins the scheme/host regex with a path. For example, "/item" gives
     * "^(gwdang|gwd|gallavan)://app\\.(gwdang|gallavan)\\.com/item".
     */
    private fun getPath(path: String): String {
        return "$regex$path"
    }

    /**
     * Opens the "home" tab with FLAG_ACTIVITY_NEW_TASK. The optional params map is passed through
     * AppParam; most fallbacks pass null.
     */
    private fun goHome(activity: Activity, params: Map<String, String>?) {
        val par: AppParam = AppParam.Builder().setAppTab("home").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setParams(params).build()
        RouterManager.shared().appHomePage(activity, par, null)
    }

    private fun goPath_item(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            val value = uri.getQueryParameter(name) ?: ""
            hashMap[name] = value
        }
        if (hashMap.isNotEmpty()) {
            var p = hashMap["p"]
            if (TextUtils.isEmpty(p)) {
                p = "url"
            }
            var url2 = hashMap["url2"]
            var id2 = hashMap["id2"]
            if (TextUtils.isEmpty(url2) && TextUtils.isEmpty(id2)) {
                val id = hashMap["id"]
                val value1 = hashMap["url"]
                // With no id or url there is nothing to identify the product, so it falls back to
                // home.
                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(value1)) {
                    goHome(activity, null)
                    return
                }
                val urlDetailParam = UrlDetailParam.Builder().setFromPage(p).setP(p).setUrl(value1).setDpId(id).setFlag(Intent.FLAG_ACTIVITY_NEW_TASK).build()
                // p chooses the page: "collection" opens the collection product detail, and any
                // other value opens the URL product detail.
                if ("collection" == p) {
                    RouterManager.shared().collectProductDetail(activity, urlDetailParam, null)
                } else {
                    RouterManager.shared().urlProductDetail(activity, urlDetailParam, true, null)
                }
                return
            }
            val urlDetailParam = UrlDetailParam.Builder().setFromPage(p).setP(p).setUrl(url2).setDpId(id2).setFlag(Intent.FLAG_ACTIVITY_NEW_TASK).build()
            if ("collection" == p) {
                RouterManager.shared().collectProductDetail(activity, urlDetailParam, null)
            } else {
                urlDetailParam.setNeedComeBackApp(true)
                RouterManager.shared().startUrlProductDetailNew(activity, urlDetailParam, null)
            }
        } else {
            goHome(activity, null)
        }
    }


    /**
     * Opens the app's "collection" tab. The function tab comes from the "tab" parameter. A query
     * with no parameters gets tab "default", but a query that has parameters without "tab" passes
     * null.
     */
    private fun goPath_collect(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        // The default is filled in only when the map is empty, not when "tab" alone is missing.
        if (hashMap.isEmpty()) {
            hashMap["tab"] = "default"
        }
        val par: AppParam = AppParam.Builder().setAppTab("collection").setFunctionTab(hashMap["tab"]).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).build()
        RouterManager.shared().appHomePage(activity, par, null)
    }


    //跳转首页
    private fun goPath_Default(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        goHome(activity, hashMap)
    }

    /**
     * Rebate handling requires dp_id; without it, it goes home. Only the activity and dp_id are
     * given to transformRebate, and its completion callback does nothing here.
     */
    private fun goPath_rebate(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        var dpid: String? = uri.getQueryParameter("dp_id")

        if (!dpid.isNullOrEmpty()) {
            val url = uri.getQueryParameter("url")
            val p = uri.getQueryParameter("p")
            //获取跟单优惠返利服务
            val service: IProductDetailProvider? = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
            service?.transformRebate(activity, null, dpid, null) {

            }
        } else {
            goHome(activity, null)
        }
    }

    /**
     * Every query parameter becomes a string extra on the price-protection helper route, along
     * with the boolean NeedComeBackApp set to true.
     */
    private fun goPath_WorthHelper(activity: Activity, url: String?) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val card = GoRouter.getInstance().build("/price/protection/helper").withBoolean("NeedComeBackApp", true)
        for (key in hashMap.keys) {
            card.withString(key, hashMap[key])
        }
        RouterManager.shared().startActivity(activity, card, null)
    }

    /**
     * Opens the "priceProtection" tab of the home page and passes every query parameter in the
     * AppParam params.
     */
    private fun goPath_Worth(activity: Activity, url: String?) {

        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val par: AppParam = AppParam.Builder().setAppTab("priceProtection").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setParams(hashMap).build()
        RouterManager.shared().appHomePage(activity, par, null)
    }

    /**
     * p chooses one of three recommendation routes: lastestWorthy, burst or taocoupon. Each
     * receives the "tab" parameter, or null if it is absent. An empty query goes home. A query
     * with a missing or unrecognised p opens nothing.
     */
    private fun goPath_Recommend(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        if (hashMap.isNotEmpty()) {
            val p = hashMap["p"]
            if (!TextUtils.isEmpty(p)) {
                when (p) {
                    "lastestWorthy" -> {
                        val card = GoRouter.getInstance().build("/recommend/lastestWorthy").withString("tab", hashMap["tab"])
                        RouterManager.shared().startActivity(activity, card, null)
                    }
                    "burst" -> {
                        val card = GoRouter.getInstance().build("/recommend/burst").withString("tab", hashMap["tab"])
                        RouterManager.shared().startActivity(activity, card, null)
                    }
                    "taocoupon" -> {
                        val card = GoRouter.getInstance().build("/recommend/taocoupon").withString("tab", hashMap["tab"])
                        RouterManager.shared().startActivity(activity, card, null)
                    }
                    else -> {}
                }
            }
        } else {
            goHome(activity, null)
        }
    }

    /**
     * The search result page receives only the search word, taken from the "w" parameter. Without
     * "w" the word is null.
     */
    private fun goPath_Search(activity: Activity, url: String?) {

        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val card = GoRouter.getInstance().build("/search/product/list")
        if (hashMap.isNotEmpty()) {
            for (key in hashMap.keys) {
                card.withString(key, hashMap[key])
            }
        }
        val par: SearchParam = SearchParam.Builder().setWord(hashMap["w"]).build()
        RouterManager.shared().searchResult(activity, par, null)
    }

    /**
     * Opens the "url" query parameter through UrlRouterManager. If it is missing or empty, nothing
     * is opened and there is no home fallback.
     */
    private fun goPath_WebUrl(activity: Activity, url: String?) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }

        if (hashMap.isNotEmpty()) {
            val webUrl = hashMap["url"]
            if (!TextUtils.isEmpty(webUrl)) {
                UrlRouterManager.getInstance().openUrl(activity, webUrl)
            }
        }
    }

    /**
     * Every query parameter is copied as a string extra onto the copyUrl config route. The route
     * is started even when the query is empty.
     */
    private fun goPath_Url(activity: Activity, url: String?) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }

        val card = GoRouter.getInstance().build("/gwd/config/copyUrl")
        if (hashMap.isNotEmpty()) {
            for (key in hashMap.keys) {
                card.withString(key, hashMap[key])
            }
        }
        RouterManager.shared().startActivity(activity, card, null)
    }

    /**
     * All query parameters are forwarded to the info-setting route, which is started through
     * startActivityNeedLogin.
     */
    private fun goPath_UserSetting(activity: Activity, url: String?) {
        var uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val card = GoRouter.getInstance().build("/app/infoSetting")
        for (key in hashMap.keys) {
            card.withString(key, hashMap[key])
        }
        RouterManager.shared().startActivityNeedLogin(activity, card, 1, object : GoCallback {
            override fun onFound(card: Card?) {}
            override fun onLost(card: Card?) {}
            override fun onArrival(card: Card?) {}
            // The card captured from the enclosing method is stored, not interruptedCard.
            override fun onInterrupt(interruptedCard: Card?, exception: Throwable?) {
                // keep the original postcard so it can be resumed after login
                val service = GoRouter.getInstance().getService(IGWDConfigProvider::class.java)
                service?.setPostcard(card)
            }
        }, null)
    }

    /**
     * Same login-gated pattern as the user-setting path. When navigation is interrupted, the built
     * card is kept in IGWDConfigProvider.
     */
    private fun goPath_BindWx(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val card = GoRouter.getInstance().build("/users/bind/wx/ui")
        if (hashMap.isNotEmpty()) {
            for (key in hashMap.keys) {
                card.withString(key, hashMap[key])
            }
        }
        RouterManager.shared().startActivityNeedLogin(activity, card, 1, object : GoCallback {
            override fun onFound(card: Card?) {}
            override fun onLost(card: Card?) {}
            override fun onArrival(card: Card?) {}
            override fun onInterrupt(interruptedCard: Card?, exception: Throwable?) {
                val service = GoRouter.getInstance().getService(IGWDConfigProvider::class.java)
                service?.setPostcard(card)
            }
        }, null)
    }

    /**
     * Forwards the query parameters to the daka task route with NeedComeBackApp set to true,
     * behind the same login gate. An interrupt stores the card in IGWDConfigProvider.
     */
    private fun goPath_TaskList(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val card = GoRouter.getInstance().build("/task/daka/ui").withBoolean("NeedComeBackApp", true)
        if (hashMap.isNotEmpty()) {
            for (key in hashMap.keys) {
                card.withString(key, hashMap[key])
            }
        }
        RouterManager.shared().startActivityNeedLogin(activity, card, 1, object : GoCallback {
            override fun onFound(card: Card?) {}
            override fun onLost(card: Card?) {}
            override fun onArrival(card: Card?) {}
            override fun onInterrupt(interruptedCard: Card?, exception: Throwable?) {
                val service = GoRouter.getInstance().getService(IGWDConfigProvider::class.java)
                service?.setPostcard(card)
            }
        }, null)
    }

    /**
     * The "action" parameter decides the result. "help" opens the follow helper with every query
     * parameter. "add" opens the follow-add route, passing "from" as "from_page" and passing
     * "url". Any other action opens nothing.
     */
    private fun goPath_AddFollow(activity: Activity, url: String?) {
        val uri = Uri.parse(url)
        val hashMap: MutableMap<String, String> = HashMap()
        //如果uri中包含一些参数
        for (name in uri.queryParameterNames) {
            if (!name.isNullOrEmpty()) {
                val value = uri.getQueryParameter(name) ?: ""
                hashMap[name] = value
            }
        }
        val action: String? = uri.getQueryParameter("action")
        if (action == "help") {
            val card = GoRouter.getInstance().build("/users/follow/helper")
            for (key in hashMap.keys) {
                // Values are read again from the URI rather than from the map, so a parameter with
                // no value gives null here instead of "".
                card.withString(key, uri.getQueryParameter(key))
            }
            // Both routes are started with go() without the activity.
            card.go()
        } else if (action == "add") {
            GoRouter.getInstance().build("/detail/follow/add").withString("from_page", uri.getQueryParameter("from")).withString("url", uri.getQueryParameter("url")).go()
        }
    }

    /**
     * The "link" parameter is used directly as the GoRouter path. The raw "params" string is
     * passed on as the "Params" extra. If the router reports the route as lost, the user is sent
     * home.
     */
    private fun goPath_Path(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val link = uri.getQueryParameter("link")
        val params = uri.getQueryParameter("params")
        val router = GoRouter.getInstance().build(link)
        if (router != null) {
            router.withString("Params", params)
            router.go(activity, object : GoCallback {
                override fun onFound(card: Card?) {

                }

                override fun onLost(card: Card?) {
                    goHome(activity, null)
                }

                override fun onArrival(card: Card?) {

                }

                override fun onInterrupt(card: Card?, exception: Throwable?) {

                }
            })
        } else {
            goHome(activity, null)
        }
    }

    //识图详情页deeplink跳转
    private fun goPath_IamgeSameDetail(activity: Activity, url: String?) {
        val uri = Uri.parse(url)
        val dpId = uri.getQueryParameter("id")
        val imgUrl = uri.getQueryParameter("imgUrl")
        val productUrl = uri.getQueryParameter("url")

        val imageSameDetailParam = ImageSameDetailParam().apply {
            this.productUrl = productUrl
            this.dpId = dpId
            this.imagePath = imgUrl
            this.from = "deeplink"
        }
        RouterManager.shared().imageSameDetail(activity, imageSameDetailParam, null)
    }

    //足迹
    private fun goPath_History(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val card = GoRouter.getInstance().build("/history/product/list")
        for (name in uri.queryParameterNames) {
            val value = uri.getQueryParameter(name) ?: ""
            card.withString(name, value)
        }
        RouterManager.shared().startActivity(activity, card, null)
    }

    //跳转链接
    private fun goPath_Link(activity: Activity, url: String?) {
        val uri: Uri? = Uri.parse(url)
        val link = uri?.getQueryParameter("link")
        if (!link.isNullOrEmpty()) {
            UrlRouterManager.getInstance().openUrl(activity, link)
        } else {
            goHome(activity, null)
        }
    }


    /**
     * "params" is a JSON object. It is read twice: once with JSONObject for its "url" field, and
     * once with Gson into DetailQueryParam, which is turned into a product. "to" chooses the
     * detail page and "from" and "p" are passed along. When there is a product, most branches send
     * a null URL so the page uses the product; without a product they send the JSON url. Any
     * exception in parsing or routing falls back to home.
     */
    private fun goPath_Detail(activity: Activity, url: String) {
        val uri: Uri = Uri.parse(url)
        val to = uri.getQueryParameter("to")
        val from = uri.getQueryParameter("from")
        val params = uri.getQueryParameter("params")
        val p = uri.getQueryParameter("p")
        try {
            val json = JSONObject(params)
            val productUrl = json.optString("url")
            val detailQueryParam: DetailQueryParam? = GsonManager.getGson().fromJson(
                params,
                object : TypeToken<DetailQueryParam?>() {}.type
            )
            var product: QWProduct? = detailQueryParam?.toProduct()
            if (null != product) {
                // The product's from is first set to the "to" value. The url, url2 and collect
                // branches later replace it with p when p is non-empty.
                product.from = to
            }
            if ("search" == to) {
                val param: DetailParam = DetailParam.Builder().setProduct(product).setUrl(if (null != product) null else productUrl).setFromPage(from).setP(p).build()
                RouterManager.shared().searchProductDetail(activity, param, null)
            } else if ("zdm" == to) {
                if (null != detailQueryParam) {
                    product = detailQueryParam.toZDMProduct()
                }
                val detailParam: ZDMDetailParam = ZDMDetailParam.Builder().setProduct(product).setFromPage(from).build()
                detailParam.setFrom("deeplink")
                RouterManager.shared().zdmProductDetail(activity, detailParam, null)
            } else if ("url" == to) {
                if (!TextUtils.isEmpty(p) && null != product) {
                    product.from = p
                }
                val param: UrlDetailParam = UrlDetailParam.Builder().setProduct(product).setUrl(if (null != product) null else productUrl).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().urlProductDetail(activity, param, null)
            } else if ("url2" == to) {
                if (!TextUtils.isEmpty(p) && null != product) {
                    product.from = p
                }
                val param: UrlDetailParam = UrlDetailParam.Builder().setProduct(product).setUrl(if (null != product) null else productUrl).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().startUrlProductDetailNew(activity, param, null)
            } else if ("latest" == to) {
                val param: DetailParam = DetailParam.Builder().setProduct(product).setUrl(if (null != product) null else productUrl).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().saleProductDetail(activity, param, null)
            } else if ("collect" == to) {
                if (!TextUtils.isEmpty(p) && null != product) {
                    product.from = p
                }
                // Unlike the other branches, collect always passes the JSON url, even when a
                // product is set.
                val param: UrlDetailParam = UrlDetailParam.Builder().setProduct(product).setUrl(productUrl).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().collectProductDetail(activity, param, null)
            } else if ("taocoupon" == to) {
                if (null != detailQueryParam) {
                    product = detailQueryParam.toTaoCouponProduct()
                }
                val param: DetailParam = DetailParam.Builder().setProduct(product).setUrl(if (null != product) null else productUrl).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().taoCouponDetail(activity, param, null)
            } else if ("sameImage" == to && !TextUtils.isEmpty(productUrl)) {
                val imageSameDetailParam = ImageSameDetailParam().apply { text = productUrl }
                RouterManager.shared().imageSameDetail(activity, imageSameDetailParam, null)
            } else if ("qw" == to) {
                val param: DetailParam = DetailParam.Builder().setProduct(product).setFromPage(from).setP(p).build()
                param.setFrom("deeplink")
                RouterManager.shared().qwProductDetail(activity, param, null)
            } else {
                goHome(activity, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            goHome(activity, null)
        }
    }

    /**
     * A non-empty "id" parameter opens the ZDM promo detail through ZDMPromoDetailRouter. Without
     * it the user goes home.
     */
    private fun goPath_ZDMPromoDetail(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val id = uri.getQueryParameter("id")
        if (!id.isNullOrEmpty()) {
            ZDMPromoDetailRouter.go(id)
        } else {
            goHome(activity, null)
        }
    }

    /**
     * The URL is not read. The route always receives from set to "deeplink" and is started through
     * greenChannel().go() without the activity.
     */
    private fun goPath_HJXBList(activity: Activity, url: String) {
        GoRouter.getInstance().build("/hjxb/home")
            .withString("from", "deeplink")
            .greenChannel()
            .go()
    }

}
