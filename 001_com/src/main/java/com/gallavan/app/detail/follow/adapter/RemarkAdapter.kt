/*
 * Shows a single remark box in a vlayout delegate list and keeps the typed text on the adapter.
 * The holder fills the box from the adapter's kept note, or else from the current notify's note.
 * Each edit writes the text back into note and refreshes an "n/30" counter. Setting a different
 * notify clears note, so the next bind starts from that notify's own text.
 */
package com.gallavan.app.detail.follow.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailFollowRemarkBinding
import com.gallavan.app.enty.Notify
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

class RemarkAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Text last typed into the box: null until the watcher first runs or after notify changes.
     * Only the nested holder writes it.
     */
    var note: String? = null
        private set
    var notify: Notify? = null
        set(value) {
            // Another notify brings its own starting text, so the text kept for the last one goes.
            if (value !== field) note = null
            field = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_follow_remark, parent, false)
        return RemarkViewHolder(this, view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = WGLinearLayoutHelper()
        return helper
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RemarkViewHolder){
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // Always one row, the single remark editor.
        return 1
    }



    /**
     * Holds the adapter only weakly. Once the adapter is gone, edits still update the counter but
     * no longer reach note.
     */
    private class RemarkViewHolder(adapter: RemarkAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val viewBinding: DetailFollowRemarkBinding
        private val weakReference: WeakReference<RemarkAdapter>

        init {
            weakReference = WeakReference(adapter)
            viewBinding = DetailFollowRemarkBinding.bind(itemView)
        }

        fun bindView() {
            viewBinding.etRemark.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    var text = viewBinding.etRemark.text.toString()
                    if (text == null) {
                        text = ""
                    }
                    viewBinding.tvRemarkCount.text = "${text.length}/30"

                    weakReference?.get()?.let {
                        it.note = text
                    }
                }

            })
            // Clearing goes through setText, so the watcher sets note to "" and the counter to
            // "0/30".
            viewBinding.ivClearText.setOnClickListener { view ->
                viewBinding.etRemark.setText("")
            }

            // This runs after the watcher is added, so setText already fires afterTextChanged.
            // With a notify note of "hello" and no kept note, the counter reads "5/30" and note
            // becomes "hello".
            weakReference?.get()?.let { adapter ->
                viewBinding.etRemark.setText(adapter.note ?: adapter.notify?.note)
            }
        }

    }
}
