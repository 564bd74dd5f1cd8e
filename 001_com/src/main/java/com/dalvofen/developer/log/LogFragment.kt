/*
 * Lists stored log entries and lets the user inspect or clear them. Once the view exists, the
 * fragment attaches the adapter and collects the view model's log flow. Each emitted list replaces
 * the adapter's contents. Tapping a row passes that entry through the adapter callback to a shared
 * detail dialog. The clear button and the closing refreshLogs call both go to the view model,
 * which feeds new lists back through the same flow.
 */
package com.dalvofen.developer.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvofen.developer.DeveloperBaseFragment
import com.dalvofen.developer.R
import com.dalvofen.developer.databinding.DeveloperAdapterLogBinding
import com.dalvofen.developer.databinding.DeveloperFragmentLogBinding
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class LogFragment : DeveloperBaseFragment<DeveloperFragmentLogBinding>() {

    private val viewModel: LogViewModel by viewModels()
    /**
     * Created on first tap and then reused; requireContext means the fragment must be attached at
     * that point.
     */
    private val logdDescDialog: LogDescDialog by lazy {
        LogDescDialog(requireContext())
    }

    /**
     * Lives as long as the fragment, so a recreated view reattaches the same adapter and its
     * current list.
     */
    internal val logAdapter: LogAdapter = LogAdapter()
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeveloperFragmentLogBinding {
        return DeveloperFragmentLogBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = logAdapter
        logAdapter.callback = object : LogAdapter.Callback {
            override fun onClickItemLog(dlog: DLog) {
                logdDescDialog.show(dlog)
            }
        }

        viewBinding.tvClear.setOnClickListener {
            viewModel.clearLogs()
        }
        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and restarted with a new one.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.logFlow.collect {
                logAdapter.logs = it
            }
        }

        // Called after the collector is launched so the refreshed list has a consumer.
        viewModel.refreshLogs()
    }

    override fun onResume() {
        super.onResume()

    }

    class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every assignment redraws the whole list; null shows no rows.
         */
        var logs: ArrayList<DLog>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var callback: Callback? = null

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.developer_adapter_log, parent, false)
            return LogAdapter.LogViewHolder(this, view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is LogViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            return logs?.size ?: 0
        }

        private class LogViewHolder(adapter: LogAdapter, itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * If the adapter has been collected, bindView and clicks do nothing.
             */
            private val weakReference: WeakReference<LogAdapter> = WeakReference(adapter)
            private val viewBinding: DeveloperAdapterLogBinding = DeveloperAdapterLogBinding.bind(itemView)

            fun bindView(position: Int) {
                // Returns without binding when the adapter or its list is gone; a position past
                // the list size throws.
                val log: DLog = weakReference.get()?.logs?.get(position) ?: return
                // shortMsg holds at most the first 50 characters, so a 120-character message shows
                // only 50 here.
                viewBinding.tvTitle.setText(log.level.toString() + " " + log.tag+":"+log.shortMsg)
                // The listener captures the entry bound now; rebinding the holder replaces it.
                viewBinding.tvTitle.setOnClickListener {
                    weakReference.get()?.callback?.onClickItemLog(log)
                }
            }
        }

        interface Callback {

            fun onClickItemLog(dlog: DLog)
        }


    }


}
