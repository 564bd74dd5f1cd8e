/*
 * States for the revealed list screen: initial, list shown or failed, add-picture dialog shown or
 * hidden, image upload result, and load-more result with an optional product.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed

import java.util.ArrayList

sealed interface RevealedUIState {

    data object Init : RevealedUIState

    /**
     * Either list may be null. The time field keeps otherwise identical states from comparing
     * equal as data classes, so a repeated result is still a distinct value.
     */
    data class ShowProductRevealedLayout(val radars: ArrayList<Revealed>?, val allRevealeds: ArrayList<Revealed>?, val time:Long, val isInit:Boolean) : RevealedUIState

    data class ShowAddPictureDialog(val imagePath:String?, val time: Long): RevealedUIState

    data object ProductRevealedError : RevealedUIState

    data object AddPictureHideAddPictureDialog : RevealedUIState

    data class UploadImageSuccess(val time: Long) : RevealedUIState

    data class UploadImageError(val exception: Exception, val time: Long) : RevealedUIState

    data class LoadMoreRevealedsSuccess(val product:Product?,val time: Long) : RevealedUIState

    data class LoadMoreRevealedsError(val exception: Exception,val time: Long) : RevealedUIState

}
