/*
 * Applies each RevealedUIState to the product detail activity: it shows the add-picture dialog,
 * binds the product to the revealed list and the more-revealeds layout, prefetches snapshots, and
 * reacts to upload and load-more results. Each branch reads the activity's current product at the
 * moment of emission, not data carried in the state.
 */
package com.gallavan.app.detail.activity

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gallavan.app.detail.activity.vm.RevealedUIState
import com.gallavan.core.view.GWDToast
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedStateCollector(private val activity: ProductDetailBaseActivity<*>) :
    FlowCollector<RevealedUIState> {

    override suspend fun emit(value: RevealedUIState) {
        if (value is RevealedUIState.Init) {

        } else if (value is RevealedUIState.ShowAddPictureDialog) {
            // The site name is passed only when both product and market are non-null; otherwise
            // null goes to the dialog.
            activity.revealedAddPictureDialog.show(
                value.imagePath,
                activity.product?.market?.siteNameOfTM2Taobao
            )
            activity.onRevealedShowAddPictureDialog()

        } else if (value is RevealedUIState.AddPictureHideAddPictureDialog) {

        } else if (value is RevealedUIState.ShowProductRevealedLayout) {
            activity.product?.let { activity.moreRevealedsLayout?.setProduct(it) }
            activity.revealedAdapter.product = activity.product
            activity.revealedAdapter.show = true
            // 预加载标记为列表预加载的爆料详情
            activity.product?.allRevealeds?.forEach {
                // Only entries flagged for list preload that have a dkeyItem are fetched; a
                // non-null result is stored on the entry and, if it has a snapshot URL, that image
                // is prefetched into Fresco's bitmap cache.
                if (it.listPreLoad && it.dkeyItem != null) {
                    activity.revealedDetailViewModel.loadDetail(
                        activity.product!!,
                        it.dkeyItem!!
                    ) { revealed ->
                        revealed?.let { revealedDetail ->
                            it.setItem(revealedDetail)
                            if (!revealedDetail.snapshotUrl.isNullOrEmpty()) {
                                val request =
                                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(revealedDetail.snapshotUrl))
                                        .build()
                                Fresco.getImagePipeline().prefetchToBitmapCache(request, null)
                            }
                        }
                    }
                }
            }

            // Only the initial show reports whether any revealeds exist; a null product or empty
            // list reports false.
            if (value.isInit) {
                activity.onRevealedDataHasOrNoState(
                    !activity.product?.allRevealeds.isNullOrEmpty()
                )
            }

        } else if (value is RevealedUIState.ProductRevealedError) {
            // On error the adapter keeps the current product but is emptied and hidden.
            activity.revealedAdapter.product = activity.product
            activity.revealedAdapter.clear()
            activity.revealedAdapter.show = false

        } else if (value is RevealedUIState.UploadImageSuccess) {
            activity.onRevealedUploadImageSuccess()

        } else if (value is RevealedUIState.UploadImageError) {
            // A failed upload is only reported by a toast; nothing is retried here.
            GWDToast.make(activity, 0, -1, "上传失败，请稍候重试").show()

        } else if (value is RevealedUIState.LoadMoreRevealedsSuccess) {
            // Success and error redisplay the layout identically; both require a non-null product.
            activity.moreRevealedsLayout?.show(activity.product!!, false)

        } else if (value is RevealedUIState.LoadMoreRevealedsError) {
            activity.moreRevealedsLayout?.show(activity.product!!, false)

        }
    }
}
