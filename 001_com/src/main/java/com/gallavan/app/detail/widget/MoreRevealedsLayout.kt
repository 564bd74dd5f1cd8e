/*
 * A slide-up panel that lists a Product's Revealed entries in a RecyclerView with load-more
 * paging. Item clicks, edit-price clicks and load-more requests go to the host through Callback.
 * show makes the panel visible and hands the product to the adapter; on a first show it also
 * slides the content up from the parent's bottom. dismiss slides the content down and hides the
 * view when the animation ends. isAnimaStarting and isDismissing track running animations, so a
 * first show can cancel a slide-out that is still in progress.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RevealedChildAdapter
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter
import com.gallavan.app.detail.databinding.DetailDialogMoreRevealedsBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MoreRevealedsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * While callback is null, clicks and load-more requests are dropped.
     */
    var callback: Callback? = null

    /**
     * This flag is true from the start to the end of either slide. While it is set, dismiss does
     * nothing and a non-cancelled slide-in is skipped.
     */
    private var isAnimaStarting = false
    /**
     * This flag is true only while the slide-out runs. It lets a first show know there is a
     * dismissal to cancel.
     */
    private var isDismissing = false
    private val adapter = RevealedChildAdapter(false)
    private lateinit var viewBinding: DetailDialogMoreRevealedsBinding

    interface Callback {

        fun onClickItemRevealed(item: Revealed, position: Int)

        fun onClickItemRevealedEditPrice(revealed: Revealed)

        fun onRevealedLoadMore()

    }

    init {
        inflate(context, R.layout.detail_dialog_more_revealeds, this)
        viewBinding = DetailDialogMoreRevealedsBinding.bind(this)

        // The lock click is deliberately ignored; only item and edit-price clicks are forwarded.
        adapter.callback = object: RevealedChildAdapter.Callback {
            override fun onClickItemRevealed(revealed: Revealed, position: Int) {
                callback?.onClickItemRevealed(revealed, position)
            }

            override fun onClickItemRevealedEditPrice(revealed: Revealed) {
                callback?.onClickItemRevealedEditPrice(revealed)
            }

            override fun onClickItemRevealedLock(revealed: Revealed) {}
        }

        viewBinding.revealedViewBlank.setOnClickListener {
            dismiss()
        }

        // A click listener makes the content clickable, so taps on it are consumed instead of
        // reaching the blank area that dismisses.
        viewBinding.contentLayout.setOnClickListener{}
        viewBinding.revealedRecyclerView.layoutManager = LinearLayoutManager(context)
        val concatAdapter = ConcatAdapter()
        concatAdapter.addAdapter(adapter)
        // The divider adapter comes after the list adapter, so its spacer sits below the last
        // item.
        concatAdapter.addAdapter(GWDDividerDelegateAdapter(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20)))
        viewBinding.revealedRecyclerView.adapter = concatAdapter
        viewBinding.ivDialogClose.setOnClickListener { dismiss() }

        // This only notifies the host. A later show call runs finishLoadMore, which ends the
        // footer's loading state.
        viewBinding.revealedSmartRefreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            callback?.onRevealedLoadMore()
        }

        // The panel starts hidden, but stays visible in the layout editor preview.
        visibility = View.GONE
        if (isInEditMode) { // 预览模式
            visibility = View.VISIBLE
        }

    }

    fun show(product: Product, isFirst: Boolean) {
        // Only a first show cancels a running dismissal. Clearing both flags lets the slide-in
        // below run at once.
        if (isFirst && isDismissing) {
            // Without its listener, the cancelled slide-out does not hide the panel when its end
            // is delivered after this call.
            viewBinding.contentLayout.animation?.setAnimationListener(null)
            viewBinding.contentLayout.clearAnimation()
            isDismissing = false
            isAnimaStarting = false
        }
        visibility = View.VISIBLE
        this.setProduct(product)

        if (isFirst) {
            viewBinding.revealedRecyclerView.scrollToPosition(0)
            // Clearing a previous no-more-data state lets the new product page again.
            viewBinding.revealedSmartRefreshLayout.resetNoMoreData()
        }
        viewBinding.revealedSmartRefreshLayout.finishRefresh()
        viewBinding.revealedSmartRefreshLayout.finishLoadMore()

        // Load-more is enabled only when revealedListPKey is neither null nor empty.
        viewBinding.revealedSmartRefreshLayout.setEnableLoadMore(!product.revealedListPKey.isNullOrEmpty())

        // Later pages (isFirst false) update the list without animating. A first show also skips
        // the slide while another animation is running.
        if (!isAnimaStarting && isFirst) { // 展开
            // The content starts one parent height below its place and moves to its laid-out
            // position. fillAfter keeps it at the final position.
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f)
            animation.duration = 400
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimaStarting = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    isAnimaStarting = false
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
            viewBinding.contentLayout.startAnimation(animation)
        }

    }

    fun setProduct(product: Product) {
        adapter.product = product
    }

    fun dismiss() {
        // A dismiss request during the 400 ms slide-in, or during another slide-out, is ignored.
        if (!isAnimaStarting) {
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f)
            animation.duration = 400
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimaStarting = true
                    isDismissing = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    isAnimaStarting = false
                    isDismissing = false
                    // The view stays visible until the slide-out finishes, and only then becomes
                    // GONE.
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            viewBinding.contentLayout.startAnimation(animation)
        }
    }


}
