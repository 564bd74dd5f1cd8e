/*
 * A full-screen overlay that attaches itself to an activity's decor view and lists follow-log
 * entries under the current notify settings. Pull-to-refresh and load-more gestures are forwarded
 * to Callback. The caller answers with setList, which replaces the list and ends whichever loading
 * state is active. show and hide add and remove the view and keep isShowing in step. The private
 * adapter reads entries from a shared ArrayList that its view holders look up by position.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailFollowLogItemLayoutBinding
import com.gallavan.app.detail.databinding.DetailFollowLogViewBinding
import com.gallavan.app.enty.FollowLog
import com.gallavan.app.enty.Notify
import com.gallavan.core.util.GWDHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.ref.WeakReference

class FollowLogView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Callback {
        fun onFollowLogRefresh()
        fun onFollowLogLoadMore()
    }


    /**
     * Used as the view tag so show can find and remove an earlier instance already attached to the
     * decor view.
     */
    private val TAG = "com.gallavan.app.detail.widget:FollowLogView"
    /**
     * Lazy binding is first touched in init after inflate has added the children, so bind finds
     * them. Touching it before inflate would fail.
     */
    private val viewBinding: DetailFollowLogViewBinding by lazy {
        DetailFollowLogViewBinding.bind(this)
    }

    private val logAdapter: FollowLogAdapter by lazy {
        FollowLogAdapter()
    }

    private var logList: ArrayList<FollowLog>? = null

    var callback: Callback? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    var isShowing = false
        private set

    init {
        inflate(context, R.layout.detail_follow_log_view, this) 

        this.viewBinding.topBackground.setOnClickListener { this.hide() }
        // An empty listener makes the panel clickable, so taps inside it are consumed instead of
        // falling through to whatever lies beneath.
        this.viewBinding.container.setOnClickListener {  }

        this.viewBinding.logRecyclerView.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = this.logAdapter
        }
        this.viewBinding.ivClose.setOnClickListener { this.hide() }
        this.viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@FollowLogView.callback?.onFollowLogRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@FollowLogView.callback?.onFollowLogLoadMore()
            }
        })
    }

    /**
     * Returns this for chaining. A null notify, or a null threshold, leaves the previous text in
     * place.
     */
    fun setNotify(siteId: String, notify: Notify?): FollowLogView {
        notify?.let {
            it.threshold?.let { threshold ->
                this@FollowLogView.viewBinding.tvNotifyPrice.text = "期望价格:${GWDHelper.getPrice(siteId, threshold)}"
            }
            this@FollowLogView.viewBinding.tvNotifyType.text = if (it.isMoreNotify) {
                "该价格多次提醒"
            } else "该价格提醒一次"
        }
        return this
    }

    /**
     * Passes the same ArrayList instance to the adapter without copying, so later appends through
     * the adapter also change the caller's list.
     */
    fun setList(list: ArrayList<FollowLog>?, noMoreData: Boolean) {
        this.logList = list
        this.logAdapter.list = this.logList

        // Both finish calls are made because the caller does not say whether a refresh or a
        // load-more completed.
        viewBinding.smartRefreshLayout.finishRefresh()
        viewBinding.smartRefreshLayout.finishLoadMore()
        // With noMoreData false, the no-more-data state is reset so load-more works again after a
        // refresh. With it true, further load-more is disabled.
        if (!noMoreData) {
            viewBinding.smartRefreshLayout.resetNoMoreData()
        } else {
            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    fun show(activity: Activity) {
        // If the decor view is not a FrameLayout, nothing is attached and isShowing stays false.
        val contentView = (activity.window.decorView as? FrameLayout) ?: return

        contentView.findViewWithTag<View>(TAG)?.let {
            contentView.removeView(it)
        }

        tag = TAG

        (this@FollowLogView.viewBinding.smartRefreshLayout.layoutParams as ConstraintLayout.LayoutParams).let {
            // The list's bottom margin is set to the navigation bar height so its last rows are
            // not drawn under that bar.
            it.bottomMargin = StatusBarUtil.getNavigationBarHeight(activity)
            this@FollowLogView.viewBinding.smartRefreshLayout.layoutParams = it
        }
        contentView.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        this.isShowing = true
    }

    fun hide() {
        this.isShowing = false
        (parent as? android.view.ViewGroup)?.removeView(this)
    }

    private class FollowLogAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var list: ArrayList<FollowLog>? = null
            set(value) {
                field = value
                this.notifyDataSetChanged()
            }

        /**
         * Appends in place and skips null or empty input. It creates an empty list through the
         * setter when none is set.
         */
        fun addList(list: ArrayList<FollowLog>?) {
            if (list.isNullOrEmpty()) {return}
            if (this.list == null) {
                this.list = ArrayList()
            }
            this.list!!.addAll(list)
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return LogItemViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_follow_log_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is LogItemViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            return this.list?.size ?: 0
        }

        private class LogItemViewHolder(adapter: FollowLogAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            /**
             * A weak reference, so the holder does not keep the adapter alive.
             */
            private val weakReference = WeakReference(adapter)
            private val binding: DetailFollowLogItemLayoutBinding = DetailFollowLogItemLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                val adapter = this.weakReference.get()

                // Returns early, leaving the old text, if the adapter is gone or the entry at this
                // position is null.
                val log = adapter?.list?.get(position)

                if (log == null) {return}

                binding.tvDesc.text = log.logText
                binding.tvDate.text = log.createTime
            }
        }
    }
}
