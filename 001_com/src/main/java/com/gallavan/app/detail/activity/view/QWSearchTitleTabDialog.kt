package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.detail.databinding.DetailCopyTitle2appsContentAdapterBinding
import com.gallavan.app.detail.databinding.DetailDialogQwSearchTitleBinding
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.CopyTitleManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.wg.module_core.R
import java.lang.ref.WeakReference

/**
 * Shows a full-screen dialog that lists the sites from CopyTitleManager and reports which site was
 * tapped, or a tap on the help link, through Callback. Each time show() runs, the list is reloaded
 * into SiteAdapter, whose setter refreshes the RecyclerView. The adapter holds the dialog, and
 * each row holder holds the adapter, only through WeakReference. A row click follows both
 * references to reach the dialog's callback and passes the dialog itself along.
 */
class QWSearchTitleTabDialog(context: Context): Dialog(context, R.style.gallavan_dialog_style) {

    private val viewBinding: DetailDialogQwSearchTitleBinding by lazy {
        DetailDialogQwSearchTitleBinding.inflate(layoutInflater)
    }
    private var callback: Callback? = null

    private val siteAdapter: SiteAdapter = SiteAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(true)
        viewBinding.ivClose.setOnClickListener {
            dismiss()
        }
        // The empty listener makes the content container consume taps. Without it, a tap on the
        // content would fall through to the root listener and dismiss the dialog.
        viewBinding.container.setOnClickListener {

        }
        viewBinding.root.setOnClickListener {
            dismiss()
        }
        viewBinding.run {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = siteAdapter
            recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(context.resources.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0))
        }
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24, so older
        // devices use the single-argument form. Both render the label underlined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewBinding.tvHelper.text = Html.fromHtml("<u>使用帮助</u>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            viewBinding.tvHelper.text = Html.fromHtml("<u>使用帮助</u>");
        }
        viewBinding.tvHelper.setOnClickListener {
            // The dialog is dismissed before the helper callback runs, so the caller can open its
            // help screen without this dialog on top.
            this.dismiss()
            callback?.onClickHelper()
        }
    }

    /**
     * Data is fetched after super.show(), so each showing reflects the manager's current list.
     */
    override fun show() {
        super.show()
        val datas = CopyTitleManager.getCopyTitleData()
        siteAdapter.datas = datas
    }

    /**
     * Returns the dialog so that creating, wiring and showing can be chained.
     */
    fun setCallback(callback: Callback): QWSearchTitleTabDialog {
        this.callback = callback
        return this
    }

    interface Callback {
        fun onClickItem(dialog: QWSearchTitleTabDialog, data: BuySiteData)
        fun onClickHelper(): Unit
    }

    private class SiteAdapter(dialog: QWSearchTitleTabDialog): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference = WeakReference(dialog)
        public var datas: ArrayList<BuySiteData>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SiteViewHolder(this, LayoutInflater.from(parent.context).inflate(com.gallavan.app.detail.R.layout.detail_copy_title2apps_content_adapter, parent, false))
        }

        override fun getItemCount(): Int {
            // A null list counts as empty.
            return if (datas != null) { datas!!.size } else { 0 }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SiteViewHolder) {
                holder.bindView(position)
            }
        }

        private class SiteViewHolder(adapter: SiteAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference<SiteAdapter>(adapter)
            private val viewBinding = DetailCopyTitle2appsContentAdapterBinding.bind(itemView)

            fun bindView(position: Int) {
                weakReference?.get()?.apply {
                    datas?.get(position)?.apply {
                        viewBinding.run {
                            viewBinding.tvTitle.text = title
                            ImageUtil.shared().load(ivImage, iconUrl)
                        }
                        viewBinding.root.setOnClickListener {
                            // The dialog passed to onClickItem is resolved through the same two
                            // weak references. If the adapter or the dialog has been collected,
                            // the safe-call chain drops the click.
                            this@SiteViewHolder.weakReference.get()?.weakReference?.get()?.callback?.onClickItem(this@SiteViewHolder.weakReference.get()!!.weakReference.get()!!, this)
                        }
                    }
                }
            }
        }
    }
}
