package com.gallavan.app.provider

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.Transform
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.FilterItem
import com.dalrarix.router.interfaces.IService

import io.reactivex.disposables.Disposable

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 单品相关接口 服务
 */
interface IProductDetailProvider: IService {

    /**
     * 请求单品详情
     * @param requestTag 请求标示，调用者自定义一个传入
     * @param url 商品链接
     * @param id 商品ID
     * @param scene 请求来源标示
     * @param requestWorth 是否请求值不值业务，默认 false
     * @param onSuccess 请求成功回调，会携带一个商品实体和网络请求状态
     * @param onError 请求失败回调，会携带一个异常和网络请求状态
     */
    fun requestProductInfo(
        requestTag: String? = null,
        url: String?,
        id: String?,
        scene: String?,
        requestWorth: Boolean = false,
        onSuccess: ((UrlProduct, ProductInfoProvider.NetworkResult) -> Unit),
        onError: ((Exception, ProductInfoProvider.NetworkResult) -> Unit)
    ): Disposable

    /**
     * 过程中获取优惠券业务
     * @param tag 请求标示
     * @param product 商品信息
     * @param needNotle 默认false
     * @param from 商品来源
     * @param scene 请求场景下的标签，可选，默认无
     * @param onSuccess 成功回调
     * @param onError 失败回调
     * @param extras 额外参数，使用 HashMap<String, Any> 来接收参数
     */
    fun requestCouponAndPromos(
        tag: String? = null,
        product: Product,
        needNotle: Boolean = false,
        from: String,
        scene: String? = null,
        extras: HashMap<String, Any>? = null,
        onSuccess: ((Product) -> Unit),
        onRebateSuccess: ((Product) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ): Disposable

    /**
     * 额外获取优惠券业务
     * @param tag 请求标志
     * @param product 商品
     * @param from 来源
     * @param onFinished 完成回调
     */
    fun requestCouponWithOld(
        tag: String? = null,
        product: Product,
        from: String? = null,
        onFinished: ((Product) -> Unit)
    )

    /**
     * 根据商品和场景 获取促销信息
     * @param product 商品信息
     * @param from 场景
     * @param onFinished 请求完成回调
     * @return Disposable 请求标示
     */
    @Deprecated(message = "删除无用")
    fun requestInTimePromos(product: Product, from: String, onFinished: (Product) -> Unit): Disposable


    /**
     * 发送商品事件
     * @param urlProduct 商品
     */
    fun postLiveEventBus(urlProduct: UrlProduct)

    /**
     * Returns no Disposable, so the caller cannot cancel this observation through a return value;
     * the FragmentActivity is the only lifetime this signature passes in.
     */
    fun observeStickyForever(activity: FragmentActivity, urlProduct: UrlProduct, callback: (UrlProduct) -> Unit)

    /**
     * 获取zdm促销信息
     * @param id 商品id
     * @param callback 成功回调
     */
    fun requestZDMPromoOfID(id: String, callback: ((ZDMPromo) -> Unit))

    /**
     * 获取历史价格数据
     * @param tag 请求标志
     * @param product 商品实体
     * @param from 请求场景 【string】 必填
     * @param scene 请求场景标记 【string】
     * @param isAmazon 是否是亚马逊商品 【bool】
     * @param isPopup 是否从新 弹框展示获取的数据
     * @param updatePromos 是否获取返回数据的促销信息
     */
    fun requestPriceHistory(
        tag: String? = null,
        product: Product,
        from: String,
        scene: String? = null,
        isAmazon: Boolean = false,
        isPopup: Boolean = false,
        updatePromos: Boolean = true,
        onSuccess: ((Product) -> Unit),
        onError: ((Exception) -> Unit)? = null
    ): Disposable

    /**
     * 获取对比数据
     * @param product 商品
     * @param scene 请求来源标志，统计统用
     * @param checkFollowState 是否需要获取关注状态
     * @param onFinished 完成回调
     */
    fun requestListDialogPriceTrend(requestTag: String? = null, product: Product, scene: String? = "${if (product.from == "url") "default" else product.from}:popup", loadKakaku: Boolean = true, loadSimilar: Boolean = false, checkFollowState: Boolean = false, onFinished: (Product) -> Unit, onError: ((Exception) -> Unit)? = null)

    /**
     * 复制链接的详情
     */
    fun requestProductInfoOfCopyUrlDialog(requestTag: String, url: String, requestWorth: Boolean = false, onSuccess: ((Product) -> Unit), onError: ((Exception) -> Unit)): Disposable

    /**
     * Unlike the request methods, this returns nothing, so there is no request for the caller to
     * dispose or track.
     */
    fun jumpToCopyTitleSiteHelp(context: Context, text: String)

    /**
     * 从屏幕上传的图片中识别数据
     */
    fun requestSameImageOfUploadImageFile(file: File, onSuccess: (String) -> Unit, onError: (Exception) -> Unit)

    /**
     * 转链服务
     * @param activity 参数
     * @param product 商品实体
     * @param dpId 渠道DPID
     * @param rebate 返利配置
     * @param onFinished 完成回调
     */
    fun transformRebate(activity: Activity, product: Product?, dpId: String? = null, rebate: Rebate?, onFinished: ((Transform) -> Unit)? = null)

    /**
     * 修改关注通知
     * @param product 商品实体
     * @param notify 通知设置
     * @param reset 是否重置通知, 默认是false
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun changeFollow(product: Product, notify: Notify, reset: Boolean = false, onSuccess: ((Product) -> Unit), onError: (Exception) -> Unit): Disposable

    /**
     * 切换关注状态
     * @param product 商品
     * @param notify 关注通知内容
     * @param from 场景字段
     * @param onSuccess 成功回调，回传商品实体也是最新的状态
     * @param onError 失败回调
     * @param taskCallback 任务回调
     * @return Disposable 请求标志
     */
    fun toggleFollow(product: Product, notify: Notify? = null, from: String, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit, taskCallback: ((Task.E, List<Task>, Int, Exception) -> Unit)? = null): Disposable


    /**
     * 获取商品SKU
     */
    fun requestSKU(product: Product, from: String, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit): Disposable

    /**
     * 获取同款相似商品
     */
    fun requestListOfSameSimilarProductV4(product: QWProduct, from: String, scene: String?, onSuccess: (SameSimilarV4Provider.Response) -> Unit, onError: (Exception) -> Unit): Disposable

    /**
     * 获取淘宝相似商品
     */
    fun requestListOfTBSimilarProductV4(product: QWProduct, from: String, scene: String?, onSuccess: (SameSimilarV4Provider.Response) -> Unit, onError: (Exception) -> Unit): Disposable

    /**
     * 获取商品所在店铺的信息
     */
    fun requestProductShop(product: QWProduct, from: String, onSuccess: ((QWProduct) -> Unit), onError: ((Exception) -> Unit)? = null): Disposable

    /**
     * 获取商品描述
     */
    fun requestProductDesc(product: QWProduct, from: String, onSuccess: (QWProduct) -> Unit, onError: ((Exception) -> Unit)? = null): Disposable

    /**
     * 领券购买
     */
    fun buyCoupon(activity: Activity, product: Product, onSuccess: ((Map<String, String>) -> Unit)? = null)

    /**
     * 外链跳转
     */
    fun buyProduct(activity: Activity, product: Product, onSuccess: ((Map<String, String>) -> Unit)? = null)

    /**
     * 带文本跳转到站点
     */
    fun goSiteWithText(activity: Activity, site: BuySiteData, text: String): Boolean

    /**
     * 替换sku信息到单品的描述
     */
    fun toggleSKUFilter(skuList: List<FilterItem>?, skuMap: Map<String, String>?, parentFilter: FilterItem?, childFilter: FilterItem)

    /**
     * 获取搜索列表
     */
    @Deprecated(message = "删除")
    fun requestSearchListOfUrlProduct(urlProduct: UrlProduct, from: String, onSuccess: ((ArrayList<QWProduct>) -> Unit), onError: ((Exception) -> Unit)? = null): Disposable

    /**
     * 获取zdm列表
     */
    @Deprecated(message = "删除")
    fun requestZDMListOfUrlProduct(urlProduct: UrlProduct, from: String, onSuccess: ((ArrayList<ZDMProduct>) -> Unit), onError: ((Exception) -> Unit)? = null): Disposable

    /**
     * 开启排行
     */
    fun startRank(context: Context, rank: RelateRank?, from: String?)
    /**
     * 检查关注状态
     */
    fun checkFollowState(
        product: Product,
        productId: String?,
        from: String,
        onSuccess: (Product) -> Unit,
        onError: (Exception) -> Unit
    ): Disposable

}
