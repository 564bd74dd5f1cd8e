/*
 * Shows a bottom dialog for editing a product's notify settings and follow log. show(product)
 * parses the text of product.notify with Gson into a new Notify, or creates an empty one, and sets
 * the controls from it. Each control's listener then writes into that working object, and submit
 * passes it to the Callback. Follow logs are listed in a RecyclerView, and load-more is handed to
 * the Callback, which later calls addLogs. dismiss clears notify before resetting the controls,
 * and the two special show variants act after a delay in main-thread coroutines.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailDialogNotifySettingBinding
import com.gallavan.app.detail.databinding.DetailDialogNotifySettingItemLogBinding
import com.gallavan.app.enty.FollowLog
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Uses the R.style.BottomDialog theme. Views are inflated on the first access to viewBinding,
 * which happens in onCreate.
 */
class NotifySettingDialog(context: Context): Dialog(context, R.style.BottomDialog) {

    private val viewBinding by lazy { DetailDialogNotifySettingBinding.inflate(layoutInflater) }


    private val logAdapter by lazy { LogAdapter() }

    /**
     * Holds only the delayed threshold-keyboard coroutine from showOfUpdateNotifyPrice. It is
     * cancelled before each relaunch and in reset.
     */
    private var job: Job? = null

    private var product: Product? = null

    /**
     * The working copy that all control listeners write into. It is null after dismiss until the
     * next show, so those listeners' ?. writes do nothing in that gap.
     */
    private var notify: Notify? = null


    private var changeNote = false


    /**
     * Read only in show, where true hides bindWxLayout, so it must be set before show is called.
     */
    var isBindedWX: Boolean = false

    private var callback: Callback? = null

    private val TAG = "NotifySettingDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        viewBinding.ivDialogClose.setOnClickListener { dismiss() }
        viewBinding.blankView.setOnClickListener { dismiss() }
        viewBinding.smartRefreshLayout.setOnLoadMoreListener { callback?.onLoadMoreListener() }
        viewBinding.tvSubmit.setOnClickListener {
            // Submit does nothing while notify is null. The event fires only when the edited note
            // differs from product.notify.note.
            notify?.let {

                //统计追踪备注
                if (it.note != product?.notify?.note) {
                    UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_INPUT_NOTIFY_NOTE)
                }

                callback?.onClickSubmit(it)
            }
        }
        viewBinding.logRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.logRecyclerView.addItemDecoration(LinearSpacingItemDecorationNew(
            context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
            context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10),
            context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10)))
        viewBinding.logRecyclerView.adapter = logAdapter
        // When a box is tapped, its checked-change listener runs first and then its click
        // listener, which reads isChecked already holding the new state.
        viewBinding.cbMultipleToggle.setOnCheckedChangeListener { _, isChecked ->
            notify?.isNotifierMpromo = isChecked
        }
        viewBinding.cbMultipleToggle.setOnClickListener {

            //统计埋点
            if (viewBinding.cbMultipleToggle.isChecked) {
                UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_OPEN_MULTI_PRICE_TOGGLE)
            } else {
                UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_CLOSE_MULTI_PRICE_TOGGLE)
            }
        }
        // Checked stores mode 0 and unchecked stores mode 1. show sets this box to !isMoreNotify,
        // so the stored mode follows that value.
        viewBinding.cbToggleMoreNotify.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                notify?.mode = 0
            } else {
                notify?.mode = 1
            }
        }
        viewBinding.cbToggleMoreNotify.setOnClickListener {
            //统计埋点
            if (viewBinding.cbToggleMoreNotify.isChecked) {
                UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_OPEN_DIJIAN_TOGGLE)
            } else {
                UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_CLOSE_DIJIAN_TOGGLE)
            }
        }
        // Setting isChecked in code only stores persist. A user tap also reaches the callback,
        // once, through the click listener below.
        viewBinding.cbToggleLongNotify.setOnCheckedChangeListener { _, isChecked ->
            notify?.persist = if (isChecked) 1 else 0
        }
        // The callback receives the state after the tap. The event is pushed only when the toggle
        // ends up off.
        viewBinding.cbToggleLongNotify.setOnClickListener {
            callback?.onClickOpenLongTimeNotify(viewBinding.cbToggleLongNotify.isChecked)
            //统计埋点
            if (!viewBinding.cbToggleLongNotify.isChecked) {
                UMengCodePush.pushEvent(context, Event.COLLECT_SETTING_CLOSE_LONG_NOTIFY_TOGGLE)

            }
        }
        viewBinding.bindWxLayout.setOnClickListener {
            callback?.onClickBindWX()
        }
        viewBinding.ivThresholdEdit.setOnClickListener {
            KeyboardUtil.showKeyboard(viewBinding.edThresholdPrice)
            viewBinding.edThresholdPrice.setSelection(viewBinding.edThresholdPrice.text?.length ?: 0)
        }
        viewBinding.edThresholdPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty box stores a null threshold. Otherwise the text is parsed, so "19.9" gives
            // 19.9, and text that won't parse, such as "abc", also gives null. Moving the caret to
            // the end only while focused keeps typing at the end of the text.
            override fun afterTextChanged(s: Editable?) {
                val text = viewBinding.edThresholdPrice.text?.toString() ?: ""
                if (TextUtils.isEmpty(text)) {
                    notify?.threshold = null
                } else {
                    notify?.threshold = text.toDoubleOrNull()
                }
                if (viewBinding.edThresholdPrice.hasFocus()) {
                    viewBinding.edThresholdPrice.setSelection(text.length)
                }
            }

        })
        // Posted so it runs after the first layout, when getLayout() is available. It runs only
        // once, from onCreate, and not on later text changes.
        viewBinding.tvRemarkText.post {

            val layout = viewBinding.tvRemarkText.layout
            if (layout != null) {

                // Width of the last line of the remark text, measured from its left edge to its
                // right edge.
                val lastTextWidth = layout.getLineRight(viewBinding.tvRemarkText.lineCount - 1) - layout.getLineLeft(viewBinding.tvRemarkText.lineCount - 1)
                val editTextWidth = LayoutUtils.screenWidth(viewBinding.tvRemarkText.context) - 2 * LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_36)
                val placeholderLayoutParams = viewBinding.tvRemarkPlaceholder.layoutParams
                placeholderLayoutParams?.let {

                    // 最后一行剩余宽度不足时，占位高度加大
                    if (editTextWidth - lastTextWidth < 74) {
                        it.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_30).toInt()
                    } else {
                        it.height = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12).toInt()
                    }

                }
                // Assigning the params back is what makes the view lay out again with the new
                // height.
                viewBinding.tvRemarkPlaceholder.layoutParams = placeholderLayoutParams

            }
        }
        viewBinding.tvRemarkText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Copies the note into notify on every edit, so the working copy always holds the
            // latest text when submit is pressed.
            override fun afterTextChanged(s: Editable?) {
                if (notify != null) {
                    notify!!.note = viewBinding.tvRemarkText.text?.toString()
                }
            }

        })
        viewBinding.viewNoteBackground.setOnClickListener {

            KeyboardUtil.showKeyboard(viewBinding.tvRemarkText)
            viewBinding.tvRemarkText.setSelection(viewBinding.tvRemarkText.text?.length ?: 0)
        }
    }

    /**
     * Calls Dialog.show() first, so onCreate has run on the first show and the listeners already
     * exist. notify is assigned before the controls are set, so the checked-change and text
     * listeners that fire during setup write into the new object.
     */
    fun show(product: Product?) {
        show()

        changeNote = true

        //恢复当前上拉加载状态
        viewBinding.smartRefreshLayout.resetNoMoreData()

        this.product = product
        notify = product?.notify?.let {
            GsonManager.getGson().fromJson(it.toString(), Notify::class.java)
        } ?: Notify()

        // A null product leaves whatever list the adapter already holds.
        product?.let {
            logAdapter.list = it.followLogs
        }
        viewBinding.bindWxLayout.visibility = if (isBindedWX) View.GONE else View.VISIBLE
        viewBinding.cbToggleLongNotify.isChecked = notify?.persist == 1
        viewBinding.cbToggleMoreNotify.isChecked = !notify!!.isMoreNotify
        viewBinding.cbMultipleToggle.isChecked = notify?.isNotifierMpromo ?: false
        viewBinding.multipieceLayout.visibility = if (product?.isMultiPromo == true) View.VISIBLE else View.GONE
        // setText fires the threshold watcher, which parses the formatted text back into
        // notify.threshold.
        viewBinding.edThresholdPrice.setText(GWDHelper.formatPriceNum(notify?.threshold))
        if (product?.isLoadFollowLogFinished == true) {
            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
        viewBinding.edThresholdPrice.clearFocus()
        viewBinding.tvRemarkText.setText(notify?.note)
        // Setting the height to 0 on every show is the state that showOfNotifyLog checks before it
        // sizes this spacer.
        viewBinding.bottomView.layoutParams = (viewBinding.bottomView.layoutParams as LinearLayout.LayoutParams).apply {
            height = 0
        }
    }

    /**
     * Shows the dialog, then after 400 ms on the main thread moves the caret to the end of the
     * threshold box and opens the keyboard. dismiss cancels this through reset.
     */
    fun showOfUpdateNotifyPrice(product: Product?) {
        show(product)

        //手动弹出键盘，弹出设置价格阈值提醒
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.Main) {
            delay(400)
            viewBinding.edThresholdPrice.setSelection(viewBinding.edThresholdPrice.text?.length ?: 0)
            KeyboardUtil.showKeyboard(viewBinding.edThresholdPrice)
        }
    }

    /**
     * Waits 300 ms, reads notifyLogLayout's top, and smooth-scrolls the scroll view there. This
     * coroutine is not stored in job.
     */
    fun showOfNotifyLog(product: Product?) {
        show(product)

        GlobalScope.launch(Dispatchers.Main) {
            delay(300)
            val top = viewBinding.notifyLogLayout.top

            //设置 bottom 高度
            if (viewBinding.bottomView.layoutParams.height == 0) {
                viewBinding.bottomView.layoutParams = (viewBinding.bottomView.layoutParams as LinearLayout.LayoutParams).apply {
                    // The subtracted list size is the second value returned by
                    // LayoutUtils.measureView for logRecyclerView.
                    height = viewBinding.contentLayout.height - context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_55) - context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_56) - LayoutUtils.measureView(viewBinding.logRecyclerView)[1]
                }
            }
            // Posted so the scroll runs after the spacer's new height has been laid out.
            viewBinding.nestedScrollView.post {
                viewBinding.nestedScrollView.smoothScrollTo(0, top)
            }

        }
    }

    /**
     * notify is cleared before the controls are reset, so their change listeners write into
     * nothing.
     */
    private fun reset() {
        notify = null
        viewBinding.bindWxLayout.visibility = View.VISIBLE
        // These writes still fire the listeners, but with notify already null they store nothing.
        viewBinding.cbToggleLongNotify.isChecked = false
        viewBinding.cbToggleMoreNotify.isChecked = false
        viewBinding.cbMultipleToggle.isChecked = false
        viewBinding.edThresholdPrice.setText("")
        viewBinding.tvRemarkText.setText(null)
        job?.cancel()
    }

    /**
     * Every close path comes through here, including the close icon and the blank area, so reset
     * always follows the actual dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        reset()
    }

    /**
     * Reads product.followLogs again and reassigns it to trigger a full refresh. It then ends the
     * loading state and marks no more data once loading has finished.
     */
    fun addLogs() {
        logAdapter.list = product?.followLogs
        viewBinding.smartRefreshLayout.finishLoadMore()
        if (product?.isLoadFollowLogFinished == true) {
            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    /**
     * Each assignment to list redraws every row, even when it is the same list object as before.
     */
    private class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var list: ArrayList<FollowLog>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * The holder keeps only a weak reference to the adapter and reads the list when binding,
         * so it always shows the adapter's current list.
         */
        private class FollowLogViewHolder(adapter: LogAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = DetailDialogNotifySettingItemLogBinding.bind(itemView)

            fun bindView(position: Int) {
                weakReference.get()?.list?.let {
                    val data: FollowLog? = it[position]
                    if (data != null) {
                        // The formatted create time and logText are joined with no separator
                        // between them.
                        viewBinding.tvText.text = "${data.getCreateTimeFormat()}${data.logText}"
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return FollowLogViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_dialog_notify_setting_item_log, parent, false))
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // FollowLogViewHolder is the only holder type onCreateViewHolder creates, so every row
            // goes through this branch.
            when (holder) {
                is FollowLogViewHolder -> {
                    holder.bindView(position)
                }
            }
        }

    }

    fun getCallback(): Callback? {
        return callback
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * Implemented by the host. The dialog calls it for the bind action, the long-notify toggle
     * with its new state, submit with the working Notify, and load-more.
     */
    interface Callback {

        fun onClickBindWX()

        fun onClickOpenLongTimeNotify(isOpen: Boolean)

        fun onClickRemarkEdit(notify: Notify?)

        fun onClickSubmit(notify: Notify)

        fun onLoadMoreListener()

    }

}
