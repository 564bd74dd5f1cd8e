/*
 * The activity shows a search box above a flow of past search words, and each way of searching
 * ends in goSearch: the search button, the keyboard's search action, and a tap on a history chip.
 * goSearch saves the word through QWViewModel and opens ShopAroundSearchResultActivity with the
 * word in the "word" extra. History comes from the view model's live data, which is requested
 * again on every resume. Edit mode sets the adapter's showClearIcon, so a chip tap removes that
 * word instead of searching for it. The listeners and the adapter reach the activity only through
 * weak references.
 */
package com.gallavan.app.qw

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.qw.databinding.QwActivitySearchHomeBinding
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.router.qw.IQWProvider
import com.dalrarix.router.GoRouter

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QWSearchHomeActivity : BaseActivity<QwActivitySearchHomeBinding>() {
    override fun createViewBinding(): QwActivitySearchHomeBinding {
        return QwActivitySearchHomeBinding.inflate(layoutInflater)
    }

    /**
     * Each call adds the bar height to the root's current top padding rather than replacing it.
     * For example, 16 px of layout padding and a 24 px bar give 40 px.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    /**
     * Lazily fetched from a ViewModelProvider scoped to this activity, so the same QWViewModel
     * survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QWViewModel::class.java) }

    /**
     * Built on first access in onCreate. The callback turns a tap in clear mode into
     * viewModel.removeHistory and drops null words.
     */
    private val historyAdapter by lazy {
        WeakHistoryAdapter(this@QWSearchHomeActivity).apply {
            callback = object : WeakHistoryAdapter.Callback {
                override fun onClearItem(text: String?) {
                    text?.let { viewModel.removeHistory(it) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this@QWSearchHomeActivity, true)

        viewBinding.historyFlowLayout.adapter = historyAdapter
        viewBinding.tvSearch.setOnClickListener {
            val str = viewBinding.editTextSearch.text.toString()
            goSearch(str)
        }
        viewBinding.ivClearEdittext.setOnClickListener {
            viewBinding.editTextSearch.setText(null)
        }
        // Both listeners are registered before the "word" extra is applied below, so that setText
        // already runs WeakTextWatcher and sets the matching text size and clear-button
        // visibility.
        viewBinding.editTextSearch.setOnEditorActionListener(WeakOnEditorActionListener(this))
        viewBinding.editTextSearch.addTextChangedListener(WeakTextWatcher(this))

        // A missing extra yields null, which leaves the box empty.
        val searchWord = intent.getStringExtra("word")
        viewBinding.editTextSearch.setText(searchWord)
        // Closing the screen also asks the routed IQWProvider, if the router returns one, to clear
        // its search state.
        viewBinding.back.setOnClickListener {
            finish()
            val service = GoRouter.getInstance().getService(IQWProvider::class.java)
            if (service is IQWProvider) {
                service.clearQWSearch()
            }
        }
        // Each emission replaces the chip list. A null or empty list hides the whole history
        // section, including its edit controls.
        viewModel.searchHistoryLiveData.observe(this@QWSearchHomeActivity) {
            historyAdapter.clearAddAll(it)
            viewBinding.historyLayout.visibility =
                if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // Enters edit mode: it shows the finish and clear-all row, hides the trash icon and
        // switches chips to remove-on-tap.
        viewBinding.ivClearHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.VISIBLE
            viewBinding.ivClearHistory.visibility = View.GONE
            historyAdapter.showClearIcon = true
        }

        // Leaves edit mode and reloads history from the view model, so the chips match the stored
        // list after any removals.
        viewBinding.tvClearFinished.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            historyAdapter.showClearIcon = false
            viewModel.requestSearchHistory()
        }

        // Leaves edit mode the same way, but asks the view model to clear all history instead of
        // reloading it.
        viewBinding.tvClearAllHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            historyAdapter.showClearIcon = false
            viewModel.clearSearchHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        // Wait briefly so the edit text can take focus before the keyboard is shown
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            val str = viewBinding.editTextSearch.text.toString()
            // Places the cursor at the end of the text: "milk" gives 4, and empty text gives 0.
            viewBinding.editTextSearch.setSelection(if (TextUtils.isEmpty(str)) 0 else str.length)
            KeyboardUtil.showKeyboard(viewBinding.editTextSearch)
        }
        // Requested on every resume, so coming back from the result screen shows the word that was
        // just searched.
        viewModel.requestSearchHistory()
    }

    /**
     * FlowLayoutAdapter for the history chips. It starts with an empty list, is filled through
     * clearAddAll, and holds the activity weakly.
     */
    private class WeakHistoryAdapter(activity: QWSearchHomeActivity) :
        FlowLayoutAdapter<String>(mutableListOf()) {
        private val weakReference = WeakReference(activity)

        fun interface Callback {
            fun onClearItem(text: String?)
        }

        var callback: Callback? = null
        /**
         * The setter redraws every chip, so that bindDataToView applies the new clear-icon
         * visibility to each one.
         */
        var showClearIcon = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun bindDataToView(holder: ViewHolder?, position: Int, bean: String?) {
            holder?.setText(R.id.title, bean)
            holder?.getView(com.wg.module_core.R.id.iv_clear)?.visibility =
                if (showClearIcon) View.VISIBLE else View.GONE
        }

        /**
         * Does nothing once the activity is gone. In clear mode the word goes to the callback.
         * Otherwise it is searched, and the box is set to the word with the cursor at its end.
         */
        override fun onItemClick(position: Int, bean: String?) {
            weakReference.get()?.let {
                if (showClearIcon) {
                    callback?.onClearItem(bean)
                } else {
                    it.goSearch(bean)
                    bean?.let { _ ->
                        if (bean != it.viewBinding.editTextSearch.text?.toString()) {
                            it.viewBinding.editTextSearch.setText(bean)
                            it.viewBinding.editTextSearch.setSelection(bean.length)
                        }
                    }
                }
            }
        }

        /**
         * Each chip is a fixed-height ConstraintLayout (qb_px_28) holding the title and a clear
         * icon in a packed horizontal chain.
         */
        override fun getItemLayout(parent: View, position: Int, bean: String?): View {
            val context = parent.context
            val layout = ConstraintLayout(context).apply {
                setBackgroundResource(R.drawable.qw_search_history_item_background)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28))
            }
            val tv = GWDTextView(parent.context).apply {
                id = R.id.title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat())
                setTextColor(resources.getColor(R.color.qw_search_home_history_item_text_color))
            }
            val ivClear = AppCompatImageView(context).apply {
                id = com.wg.module_core.R.id.iv_clear
                setImageResource(com.wg.module_core.R.mipmap.search_history_clear_item_icon)
            }
            // When the icon is GONE, goneRightMargin replaces the 8 px-style gap. The title then
            // gets qb_px_24 on both sides, which centres it in a symmetric chip.
            layout.addView(tv, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = ivClear.id
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                leftMargin = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24)
                rightMargin = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
                goneRightMargin = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24)
            })
            // The icon closes the chain at the parent's end, with qb_px_12 of margin after it.
            layout.addView(ivClear, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                startToEnd = tv.id
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                rightMargin = parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            })
            return layout
        }
    }

    private class WeakTextWatcher(activity: QWSearchHomeActivity) : TextWatcher {
        private val weakReference = WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * Reads the edit text itself rather than s. Empty text gets the smaller qb_px_13 size and
         * no clear button, and any text gets qb_px_14 and shows the button.
         */
        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.let {
                if (TextUtils.isEmpty(it.viewBinding.editTextSearch.text.toString())) {
                    it.viewBinding.editTextSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13)
                            .toFloat()
                    )
                    it.viewBinding.ivClearEdittext.visibility = View.GONE
                } else {
                    it.viewBinding.editTextSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)
                            .toFloat()
                    )
                    it.viewBinding.ivClearEdittext.visibility = View.VISIBLE
                }
            }
        }
    }

    private class WeakOnEditorActionListener(activity: QWSearchHomeActivity) :
        TextView.OnEditorActionListener {
        private val weakReference = WeakReference(activity)

        /**
         * Only IME_ACTION_SEARCH is handled and consumed. Blank text skips the search, but the
         * keyboard is hidden in both cases. Other actions return false, so the default handling
         * runs.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = weakReference.get()?.viewBinding?.editTextSearch?.text?.toString()
                if (!searchText.isNullOrEmpty()) {
                    weakReference.get()?.goSearch(searchText)
                }
                KeyboardUtil.hideSoftInput(weakReference.get())
                return true
            }
            return false
        }
    }

    /**
     * Null or empty words search nothing and store nothing; the keyboard is shown again so the
     * user can type.
     */
    private fun goSearch(word: String?) {
        if (TextUtils.isEmpty(word)) {
            KeyboardUtil.showKeyboard(viewBinding.editTextSearch)
            return
        }
        // Saved before navigating, so the history already holds the word when this screen resumes.
        viewModel.putSearchHistory(word)

        word?.let {
            // Text is set only when it differs, which avoids resetting the cursor and firing the
            // watcher again for the same word.
            if (viewBinding.editTextSearch.text.toString() != word) {
                viewBinding.editTextSearch.setText(word)
                viewBinding.editTextSearch.setSelection(word.length)
            }
        }

        // The word is passed on under the same "word" key that this activity reads from its own
        // intent.
        val intent = Intent(this@QWSearchHomeActivity, ShopAroundSearchResultActivity::class.java)
        intent.putExtra("word", word)
        startActivity(intent)
    }
}
