/*
 * A ConstraintLayout that shows one revealed price report by attaching one of three reusable child
 * views: two layouts for system reports and one for person reports. Assigning revealedDKey or
 * isLoading runs reload, which detaches every child, picks one from the report type and, for
 * system reports, from the developer service's UI type, then hands the key down so the child's own
 * setter redraws its bindings. When a person report has no thumbnail, its image loads through
 * Fresco and, if the host has marked this view resumed with _onResume, a two-second timer reports
 * onLoadImageTimeout through callback unless a load result arrived first. Calls to clear and
 * detaching from the window cancel that timer.
 */
package com.gallavan.app.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterRevealedSystemPromoLayoutBinding
import com.gallavan.app.detail.databinding.DetailRevealedFragmentPersonBinding
import com.gallavan.app.detail.databinding.DetailRevealedFragmentSystem1Binding
import com.gallavan.app.detail.databinding.DetailRevealedFragmentSystem2Binding
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.RevealedDKey
import com.gallavan.core.router.developer.DeveloperRouterManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RevealedDetailItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Implemented by the host; it is called only from the person child, when an image started
     * while resumed has neither succeeded nor failed after 2000 ms.
     */
    interface Callback {
        fun onLoadImageTimeout()
    }

    /**
     * Written only by _onResume and _onPause; the person child reads it through a weak reference
     * to decide whether to arm the load timeout.
     */
    private var _isResume = false

    var callback: Callback? = null
    /**
     * Every assignment, including the same value again, rebuilds the attached child through
     * reload.
     */
    var revealedDKey: RevealedDKey? = null
        set(value) {
            field = value
            reload()
        }

    /**
     * Also triggers a full reload, but only system layout 1 receives the flag, so for layout 2 or
     * a person report a change just reattaches the same child.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            reload()
        }

    private val systemView1: RevealedDetailItemSystemView1
    private val systemView2: RevealedDetailItemSystemView2
    private val personView: RevealedDetailItemPersonView

    /**
     * The three children are created once and reused; reload attaches at most one at a time. The
     * person child gets this view so it can later reach _isResume and callback.
     */
    init {
        systemView1 = RevealedDetailItemSystemView1(context)
        systemView2 = RevealedDetailItemSystemView2(context, this)
        personView = RevealedDetailItemPersonView(this)

    }
    /**
     * Removing all views first ensures at most one child is attached. Example: a system report
     * with revealedDetailSystemUIType 3 falls into the else branch and shows layout 1, the same as
     * when no developer service exists.
     */
    private fun reload() {
        removeAllViews()
        revealedDKey?.revealed?.let {
            this.visibility = View.VISIBLE
            if (it.isTypeOfSystem()) {
                var developerService = DeveloperRouterManager.developerService
                // A null developer service or a null UI type maps to 1, so only the value 2
                // selects layout 2.
                when (developerService?.revealedDetailSystemUIType ?: 1) {
                    1 -> {
                        // Width MATCH_CONSTRAINT with start and end tied to the parent plus
                        // MATCH_PARENT height makes the child fill this view.
                        this.addView(systemView1, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT).also { params ->
                            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        })
                        // Both child setters call the child's reload, so layout 1 redraws twice;
                        // the second pass is the one that reflects the current loading state.
                        systemView1.revealedDKey = revealedDKey
                        systemView1.isLoading = isLoading
                    }
                    2 -> {
                        this.addView(systemView2, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT).also { params ->
                            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        })
                        systemView2.revealedDKey = revealedDKey
                    }
                    else -> {
                        this.addView(systemView1, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT).also { params ->
                            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        })
                        systemView1.revealedDKey = revealedDKey
                        systemView1.isLoading = isLoading
                    }
                }
            } else {
                this.addView(personView, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_PARENT).also { params ->
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                })
                personView.revealedDKey = revealedDKey
            }
        } ?: kotlin.run {
            this.visibility = View.GONE
        }
    }

    /**
     * Only the person child has pending work to cancel, so the system layouts are left as they
     * are.
     */
    fun clear() {
        personView.clear()
    }

    /**
     * Only arming of the timeout depends on this flag; loads and timers already running are not
     * changed by it.
     */
    fun _onResume() {
        _isResume = true
    }

    fun _onPause() {
        _isResume = false
    }

    @SuppressLint("RestrictedApi", "CheckResult")
    private class RevealedDetailItemSystemView1 : ConstraintLayout {

        var revealedDKey: RevealedDKey? = null
            set(value) {
                field = value
                reload()
            }

        var isLoading: Boolean = false
            set(value) {
                field = value
                reload()
            }

        private var viewBinding: DetailRevealedFragmentSystem1Binding
        @SuppressLint("NotifyDataSetChanged")
        constructor(context: Context): super(context) {
            // Inflating with this view as root attaches the layout's content to it, which is what
            // lets bind(this) find the child views.
            inflate(context, R.layout.detail_revealed_fragment_system1, this)
            viewBinding = DetailRevealedFragmentSystem1Binding.bind(this)
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
            viewBinding.recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, 0))
            // The adapter property is already set here, because Kotlin runs property initializers
            // right after the super call and before a secondary constructor body.
            viewBinding.recyclerView.adapter = adapter
        }
        private val adapter = PromoAdapter()
        private fun reload() {
            viewBinding.apply {
                var revealed = revealedDKey?.revealed
                revealed?.let { it ->
                    tvDateValue.text = it.getTimeOfStringYMD()
                    adapter.list = it.disList
                    this@RevealedDetailItemSystemView1.visibility = View.VISIBLE
                    tvReportTime.text = it.getTimeOfStringYMDHMS()
                    // With both prices, the original-price row and the current price are shown.
                    // Otherwise the row is hidden and whichever price exists is shown, current
                    // first: orgPrice 100 with currentPrice null gives nowPrice 100 and a visible
                    // promo label, while two nulls give no label.
                    if (it.orgPrice != null && it.currentPrice != null) {
                        ptvOrgPrice.visibility = if (it.orgPrice != null) View.VISIBLE else View.GONE
                        tvOrgPriceLabel.visibility = if (it.orgPrice != null) View.VISIBLE else View.GONE
                        ptvOrgPrice.setPrice(GWDHelper.getSymbol(null),it.orgPrice)
                        priceTextView.setPrice(GWDHelper.getSymbol(null),it.currentPrice)
                        ivPromoPriceLabel.visibility = if (it.currentPrice == null) View.GONE else View.VISIBLE
                    } else {
                        ptvOrgPrice.visibility = View.GONE
                        tvOrgPriceLabel.visibility = View.GONE
                        var nowPrice = it.currentPrice ?: it.orgPrice
                        priceTextView.setPrice(GWDHelper.getSymbol(null),nowPrice ?: null)
                        ivPromoPriceLabel.visibility = if (nowPrice == null) View.GONE else View.VISIBLE
                    }
                    // The list is hidden when disList is null or empty; the adapter still receives
                    // that value.
                    if (it.disList?.isNotEmpty() == true) {
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.GONE
                    }
                    // The placeholder and its animation run only while loading, and the animation
                    // is cancelled otherwise so it does not keep playing behind real content.
                    if (isLoading) {
                        occupySpaceLayout.visibility = View.VISIBLE
                        lottieAnimationView.playAnimation()
                    } else {
                        occupySpaceLayout.visibility = View.GONE
                        lottieAnimationView.cancelAnimation()
                    }
                }?:kotlin.run {
                    // Without revealed data the layout is hidden and any running placeholder
                    // animation is stopped.
                    this@RevealedDetailItemSystemView1.visibility = View.GONE
                    occupySpaceLayout.visibility = View.GONE
                    lottieAnimationView.cancelAnimation()
                }
            }
        }

        /**
         * Uses one view type; every list assignment redraws all rows through notifyDataSetChanged.
         */
        private class PromoAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @SuppressLint("NotifyDataSetChanged")
            var list: ArrayList<Revealed.Dis>? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun getItemCount(): Int {
                return list?.size ?: 0
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_revealed_system_promo_layout, parent, false)
                val holder = PromoItemViewHolder(this, view)
                return holder
            }

            private class PromoItemViewHolder(adapter: PromoAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                /**
                 * The holder reads the list from the adapter at bind time, so each bind uses
                 * whatever list is current then.
                 */
                private val weakReference = WeakReference<PromoAdapter>(adapter)
                private val viewBinding = DetailAdapterRevealedSystemPromoLayoutBinding.bind(itemView)

                fun bindView(position: Int) {
                    // Returns early when the adapter has been collected or the row's item is null,
                    // leaving the row's earlier content in place.
                    val adapter = weakReference?.get() ?: return
                    val item = adapter.list?.get(position) ?: return
                    val priceStr = GWDHelper.getPrice(null,item.discount)
                    viewBinding.tvPrice.text = "-" + GWDHelper.getPrice(null,item.discount)
                    // When getPrice returns null the concatenated discount text is hidden rather
                    // than shown.
                    viewBinding.tvPrice.visibility = if (priceStr == null) View.GONE else View.VISIBLE
                    viewBinding.tvPromoLabel.text = item.text
                    // The tag chip shows only for a non-empty tag.
                    viewBinding.tvPromoTag.visibility = if (item.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
                    viewBinding.tvPromoTag.text = item.tag
                    return
                }



            }

            /**
             * Any holder that is not a PromoItemViewHolder is left unbound.
             */
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as? PromoItemViewHolder)?.bindView(position)
            }
        }
    }

    @SuppressLint("RestrictedApi", "CheckResult")
    private class RevealedDetailItemSystemView2 : ConstraintLayout {

        constructor(context: Context, parentView: RevealedDetailItemView): super(context) {
            inflate(context, R.layout.detail_revealed_fragment_system2, this)
            viewBinding = DetailRevealedFragmentSystem2Binding.bind(this)
        }


        var revealedDKey: RevealedDKey? = null
            set(value) {
                field = value
                reload()
            }

        private var viewBinding: DetailRevealedFragmentSystem2Binding
        @SuppressLint("NotifyDataSetChanged")

        private fun reload() {
            viewBinding.apply {
                var revealed = revealedDKey?.revealed
                revealed?.let { it ->
                    tvDateValue.text = it.getTimeOfStringYMD()
                    this@RevealedDetailItemSystemView2.visibility = View.VISIBLE
                    // With a thumbnail, a progressive thumbnail request is installed first and
                    // then setImageURI is given the full snapshot, or the thumbnail again when no
                    // snapshot exists. Without one, the snapshot URL goes to ImageUtil as it is,
                    // possibly null.
                    if (it.thumbnailSnapShot?.isNotEmpty() == true) {
                        ivImage.controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(revealedDKey?.revealed?.thumbnailSnapShot)).setProgressiveRenderingEnabled(true).build())
                            .setOldController(ivImage.controller).build()
                        if (it.snapshotUrl?.isNotEmpty() == true) {
                            ivImage.setImageURI(Uri.parse(revealedDKey?.revealed?.snapshotUrl))
                        } else {
                            ivImage.setImageURI(Uri.parse(revealedDKey?.revealed?.thumbnailSnapShot))
                        }
                    } else {
                        ImageUtil.shared().load(ivImage,revealedDKey?.revealed?.snapshotUrl)
                    }

                }?:kotlin.run {
                    this@RevealedDetailItemSystemView2.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Shows the date and snapshot image for a person report, and owns the optional load-timeout
     * timer.
     */
    class RevealedDetailItemPersonView(parentView: RevealedDetailItemView): ConstraintLayout(parentView.context) {
        private var job: Job? = null
        var revealedDKey: RevealedDKey? = null
            set(value) {
                field = value
                reload()
            }

        private val viewBinding: DetailRevealedFragmentPersonBinding
        /**
         * Held weakly so this child does not keep the outer view alive; it is read for _isResume
         * and callback.
         */
        private val weakReference = WeakReference<RevealedDetailItemView>(parentView)

        init {
            inflate(parentView.context, R.layout.detail_revealed_fragment_person, this)
            viewBinding = DetailRevealedFragmentPersonBinding.bind(this)
        }

        /**
         * Without a thumbnail the snapshot goes through loadImage with its timeout, an absent URL
         * becoming an empty Uri. With a thumbnail, a progressive thumbnail controller is
         * installed, the snapshot is set when present, and ImageUtil then loads imageUrl.
         */
        private fun reload() {
            revealedDKey?.revealed?.let {
                this.visibility = View.VISIBLE
                viewBinding.tvDateValue.text = revealedDKey?.revealed?.getTimeOfStringYMD()
                if (revealedDKey?.revealed?.thumbnailSnapShot.isNullOrEmpty() ) {
                    Log.d("TAG", "reload: ${revealedDKey?.revealed?.unick},imageUrl=${revealedDKey?.revealed?.snapshotUrl}")
                    loadImage(viewBinding.ivImage,Uri.parse(revealedDKey?.revealed?.snapshotUrl ?: ""),revealedDKey?.revealed?.unick)
                } else {
                    // Cancelling here keeps a timer armed by an earlier no-thumbnail load from
                    // reporting a timeout for this report.
                    loadImageJob?.cancel()
                    viewBinding.ivImage.controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(revealedDKey?.revealed?.thumbnailSnapShot)).setProgressiveRenderingEnabled(true).build())
                        .setOldController(viewBinding.ivImage.controller).build()

                    // Example: snapshotUrl "" and a non-empty thumbnail make imageUrl the
                    // thumbnail; a non-empty snapshotUrl keeps imageUrl as the snapshot.
                    var imageUrl = Uri.parse(revealedDKey?.revealed?.snapshotUrl ?: "")
                    if (revealedDKey?.revealed?.snapshotUrl?.isNotEmpty() == true) {
                        viewBinding.ivImage.setImageURI(Uri.parse(revealedDKey?.revealed?.snapshotUrl))
                    } else {
                        imageUrl = Uri.parse(revealedDKey?.revealed?.thumbnailSnapShot)
                    }

                    Log.d("TAG", "reload: thumbnailSnapShot!=null,${revealedDKey?.revealed?.unick},imageUrl=$imageUrl")
                    ImageUtil.shared().load(viewBinding.ivImage,imageUrl.toString())
                }
            } ?: kotlin.run {
                this.visibility = View.GONE
            }
        }

        private var loadImageJob: Job? = null
        /**
         * Builds the request, creates a listener that marks the load finished on failure or on the
         * final image, arms the timeout when the outer view is resumed, and then installs a new
         * controller with that listener and tap-to-retry turned off.
         */
        private fun loadImage(simpleDraweeView: SimpleDraweeView, uri:Uri, unick:String?) {
            // 1. 定义加载链接
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
            // Local flag shared by the listener and the timer coroutine; the timer reports a
            // timeout only while it is still false.
            var loadImageFinished = false
            // 2. 设置加载监听器，记录加载是否结束
            val listener: BaseControllerListener<ImageInfo?> = object : BaseControllerListener<ImageInfo?>() {
                override fun onFailure(id: String, throwable: Throwable) {
                    // A failure also records a developer log entry holding unick and the URI.
                    DeveloperRouterManager.developerService?.addLog(0,"价格情报加载链接，加载失败","昵称:$unick,当前链接：$uri")
                    Log.d("TAG", "loadImageWithAutoRetry: 加载失败 reload unick=${ revealedDKey!!.revealed?.unick}" )
                    loadImageFinished = true
                }

                override fun onFinalImageSet(
                    id: String,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    Log.d("LoggingListener", "loadImageWithAutoRetry: 加载成功：id=$id reload unick=${ revealedDKey!!.revealed?.unick}" )
                    loadImageFinished = true
                }
            }


            // No timer is armed when the outer view is paused or has been collected, so such loads
            // never report a timeout.
            if (weakReference.get()?._isResume == true) {
                loadImageJob?.cancel()
                // Any earlier timer is cancelled first, so only the latest load can report.
                // Example: a final image at 1500 ms sets the flag and nothing is reported, but no
                // result by 2000 ms calls onLoadImageTimeout.
                loadImageJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)
                    if (loadImageFinished.not()) {
                        weakReference.get()?.callback?.onLoadImageTimeout()
                    }
                }
            }


            // 3. 开始加载图片
            simpleDraweeView.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.controller) // 使用旧的控制器
                .setControllerListener(listener)
                .setTapToRetryEnabled(false) // 不启用点击重试
                .build()
        }


        /**
         * Cancelling on detach stops the timeout from reaching the callback for a view that is no
         * longer on screen.
         */
        override fun onDetachedFromWindow() {
            loadImageJob?.cancel()
            super.onDetachedFromWindow()
        }


        /**
         * Stops both pending coroutines held by this view; the outer clear calls it.
         */
        fun clear() {
            job?.cancel()
            loadImageJob?.cancel()
        }

        /**
         * Glide listener that retries only failures with an IOException root cause, each time
         * building a fresh listener with retryCount plus one and the same unick. Starting at 0,
         * loads with counts 0 to 9 can retry, so at most 10 retries follow the first attempt.
         */
        private class RetryRequestListener(val uri: Uri?, val imageView: ImageView, val retryCount: Int): RequestListener<Drawable> {
            private val MAX_RETRIES = 10
            var unick: String? = null

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // A failure with no exception is passed back to Glide's default handling.
                if (e == null) {
                    return false
                }
                Log.d("TAG", "onLoadFailed:失败")
                val shouldRetry = e.rootCauses.any { it is IOException }
                Log.d("TAG", "onLoadFailed:shouldRetry=$shouldRetry")
                return if (shouldRetry && retryCount < MAX_RETRIES) {
                    CoroutineScope(Dispatchers.Main).launch {
                        Glide.with(imageView.context).load(uri).listener(RetryRequestListener(uri = uri, imageView = imageView, retryCount + 1).apply {
                            unick = this@RetryRequestListener.unick
                        }).into(imageView)
                        Log.d("TAG", "onLoadFailed:unick=${this@RetryRequestListener.unick}, uri=$uri")
                    }
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure handling is skipped while the retry runs.
                    true // 返回true表示失败已处理，正在重试

                } else {
                    false
                }
            }
            /**
             * Returning false lets Glide put the loaded drawable into the target as usual.
             */
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        }

        /**
         * Fresco listener that, on each failure, evicts the URI from the memory and disk caches
         * and, up to 5 times, waits 1000 ms and builds a controller that reuses this same
         * listener. The count lives in this instance, so it is shared by every retry made through
         * it.
         */
        private class CusControllerListener(val unick: String?, val uri: Uri, val image: SimpleDraweeView): BaseControllerListener<ImageInfo>() {

            private var retryCount: Int = 0
            private val MAX_RETRY: Int = 5

            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
                val imagePipeline = Fresco.getImagePipeline()
                imagePipeline.evictFromMemoryCache(uri)
                imagePipeline.evictFromDiskCache(uri)
                imagePipeline.evictFromCache(uri)
                if (retryCount < MAX_RETRY) {
                    retryCount++
                    CoroutineScope(Dispatchers.Main).launch { //延迟后重新加载
                        delay(1000)
                        Fresco.newDraweeControllerBuilder().setUri(uri).setTapToRetryEnabled(true).setControllerListener(this@CusControllerListener).setOldController(image.controller).build()
                        Log.d("TAG", "onFailure:unick=${unick}, uri=$uri")
                    }
                }
            }
        }
    }
}
