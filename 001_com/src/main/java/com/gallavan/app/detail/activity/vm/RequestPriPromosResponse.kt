/*
 * Handles the first revealed-list response for a product. It checks the payload the same way as
 * load-more, where show must equal 1. It then copies the lock flag, counts, keys and radars onto
 * the product. When the view model has an uploaded image, it puts the product's own built item at
 * the head of the list. It then publishes ShowProductRevealedLayout on the view model's scope. If
 * the list is locked and the caller asked for a login check, it calls checkScreenShot(false).
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import kotlinx.coroutines.launch

/**
 * 比价初始数据请求响应处理
 *
 * @param product               商品实体数据
 * @param isUpdateImageSuccess  是否上传截图成功
 * @param model                 实例
 * @param isCheckLogin          是否需要执行登录检查
 *
 */
internal class RequestPriPromosResponse(
    private val product: Product,
    private val isUpdateImageSuccess: Boolean,
    private val model: RevealedViewModel,
    private val isCheckLogin: Boolean,
    private val isInit: Boolean
): GWDConsumerResponse<GWDTResponse<RevealedViewModel.PriListResponse>>() {

    override fun response(response: GWDTResponse<RevealedViewModel.PriListResponse>?) {
        response ?: kotlin.run { throw DataException() }
        val data = response.data ?: kotlin.run { throw DataException() }
        data.show ?.let {
            if (it != 1) {
                throw DataException("强制不显示")
            }
        } ?: kotlin.run {
            throw DataException("强制不显示")
        }

        product.isRevealedLocked = data.lock == 1
        // This depends on isRevealedLocked having just been set from data.lock, so it runs only
        // for a successful upload with lock not equal to 1.
        if (isUpdateImageSuccess && !product.isRevealedLocked) {
            product.removeBuildItemFromAllRevealed()
        }
        product.maxRevealedCount = data.show_num
        product.revealedListPKey = data.pkey
        // A missing count is stored as 0.
        product.revealedCount = data.cnt ?: 0
        product.revealedList_tkey = data.tkey
        val productRadars = data.productRadars
        product.radars = productRadars

        var mutableAllRevealeds = data.allRevealeds

        // 上传过截图时，把自己构建的爆料插到列表首位
        if (model.isUploadImage) {
            val buildItem = product.buildItemFromAllRevealed
            buildItem ?. run {
                if (mutableAllRevealeds == null) {
                    mutableAllRevealeds = arrayListOf()
                }
                // If the server sent no items, a new list is created so the built item can still
                // be shown. Otherwise the server's own list object is changed by the insert at
                // index 0.
                mutableAllRevealeds ?. add(0, buildItem)
            }
        }
        // A null or empty result leaves the product's stored allRevealeds as it was. The UI state
        // below still receives that null or empty list.
        if (!mutableAllRevealeds.isNullOrEmpty()) {
            product.allRevealeds = mutableAllRevealeds
        }

        model.viewModelScope.launch {
            model.updateState {
                copy(
                    uiState = RevealedUIState.ShowProductRevealedLayout(
                        radars = productRadars,
                        revealeds = mutableAllRevealeds,
                        timestamp = System.currentTimeMillis(),
                        isInit = isInit)
                    )
            }
        }

        if (product.isRevealedLocked && isCheckLogin) {
            model.checkScreenShot(false)
        }

    }
}
