/*
 * Runs the search entry screen for collected items: a text field with an IME search action and a
 * search button, above a flow layout of past words fed by the view model's
 * searchHistoriesLiveData. Every submitted word passes through goSearchWord, which hands non-empty
 * words to putSearchHistory, mirrors the word into the field and opens CollectSearchActivity with
 * it under the "word" extra. The history list has two modes switched by the adapter's
 * showClearIcon: normally a tapped word is searched, in edit mode it goes to removeHistory. The
 * text watcher and adapter reach the activity only through weak references.
 */
package com.gallavan.app.user.collect.ui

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
import com.gallavan.app.user.R
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.app.user.databinding.UserActivityCollectSearchHomeBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.wg.module_core.R as CoreR

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CollectSearchHomeActivity :
    BaseActivity<UserActivityCollectSearchHomeBinding>() {

    private val viewModel: CollectViewModel by lazy {
        ViewModelProvider(this).get(CollectViewModel::class.java)
    }

    /**
     * Built on first use in onCreate with an empty list; its callback routes words tapped in edit
     * mode to viewModel.removeHistory and ignores null words.
     */
    private val historyAdapter: WeakHistoryFlowAdapter by lazy {
        WeakHistoryFlowAdapter(this, arrayListOf()).apply {
            callback = object : WeakHistoryFlowAdapter.Callback {
                override fun onClearItem(text: String?) {
                    text?.let { viewModel.removeHistory(it) }
                }
            }
        }
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Collect
    }

    override fun createViewBinding(): UserActivityCollectSearchHomeBinding {
        return UserActivityCollectSearchHomeBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // Adds the height to the root's existing top padding instead of replacing it, so padding
        // from the layout is kept.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UMengCodePush.pushEvent(this, Event.COLLECT_SEARCH_INTO_HOME)
        StatusBarUtil.isDarkFont(this, true)

        // Attached before the observer below is registered, so every emitted history list lands in
        // the adapter this flow layout shows.
        viewBinding.historyFlowLayout.setAdapter(historyAdapter)

        viewModel.searchHistoriesLiveData.observe(this) { resource ->
            val histories = resource
            historyAdapter.clearAddAll(histories)
            // A null or empty list hides the whole historyLayout; the adapter is still refilled
            // first.
            if (histories.isNullOrEmpty()) {
                viewBinding.historyLayout.visibility = View.GONE
            } else {
                viewBinding.historyLayout.visibility = View.VISIBLE
            }
        }

        viewBinding.editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is consumed; any other action returns false and is
                // left to the framework. Empty text skips the search, but the keyboard is hidden
                // either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = viewBinding.editSearch.text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        goSearchWord(text)
                    }
                    KeyboardUtil.hideSoftInput(this@CollectSearchHomeActivity)
                    return true
                }
                return false
            }
        })

        viewBinding.editSearch.addTextChangedListener(WeakTextWatcher(this))

        // Unlike the IME action, the button passes empty text through, so goSearchWord brings the
        // keyboard back instead of opening a search.
        viewBinding.tvSearch.setOnClickListener {
            val text = viewBinding.editSearch.text.toString()
            goSearchWord(text)
        }

        viewBinding.ivSearchClear.setOnClickListener {
            viewBinding.editSearch.setText(null)
        }

        // Enters edit mode: shows llSearchEditLayout, hides this icon and flips the adapter so
        // items show their clear icon and taps remove words instead of searching them.
        viewBinding.ivHistoryClear.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.VISIBLE
            viewBinding.ivHistoryClear.visibility = View.GONE
            historyAdapter.showClearIcon = true
        }

        // Leaves edit mode and re-requests the history so the layout reflects the words removed
        // while editing.
        viewBinding.tvClearFinished.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivHistoryClear.visibility = View.VISIBLE
            historyAdapter.showClearIcon = false
            viewModel.requestSearchHistory()
        }

        // Leaves edit mode the same way, but asks the view model to clear the history instead of
        // re-requesting it.
        viewBinding.tvClearAllHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivHistoryClear.visibility = View.VISIBLE
            historyAdapter.showClearIcon = false
            viewModel.clearSearchHistory()
        }
    }


    override fun onResume() {
        super.onResume()
        // After a short delay, move the cursor to the end of the input and show the keyboard
        lifecycleScope.launch(Dispatchers.Main) {
            // Launched in lifecycleScope, so the pending focus step is cancelled if the activity
            // is destroyed during the delay.
            delay(200)
            val text = viewBinding.editSearch.text.toString()
            // Empty text gives selection 0, otherwise text.length; for "milk" the cursor lands at
            // 4.
            viewBinding.editSearch.setSelection(if (TextUtils.isEmpty(text)) 0 else text.length)
            KeyboardUtil.showKeyboard(viewBinding.editSearch)
        }
        // Runs on every resume, including a return from CollectSearchActivity, so the word saved
        // before leaving shows up in the list.
        viewModel.requestSearchHistory()
    }

    /**
     * Called for the field, the search button and history taps. Null or empty words are neither
     * saved nor searched; they only bring the keyboard back. The field is rewritten only when its
     * text differs, so tapping the history word "tea" sets the text and moves the cursor to 3,
     * while a typed word leaves the field as it is.
     */
    private fun goSearchWord(word: String?) {
        word?.let {
            if (word.isNotEmpty()) {
                viewModel.putSearchHistory(it)
            }
        }
        if (viewBinding.editSearch.text.toString() != word) {
            viewBinding.editSearch.setText(word)
            viewBinding.editSearch.setSelection(word?.length ?: 0)
        }

        if (!word.isNullOrEmpty()) {
            val intent = Intent(this@CollectSearchHomeActivity, CollectSearchActivity::class.java)
            intent.putExtra("word", word)
            startActivity(intent)
        } else {
            KeyboardUtil.showKeyboard(viewBinding.editSearch)
        }
    }

    /**
     * Holds the activity weakly, so this listener on the field does not keep it reachable by
     * itself; once the activity is gone, each step below does nothing.
     */
    private class WeakTextWatcher(activity: CollectSearchHomeActivity) :
        TextWatcher {
        private val weakReference = WeakReference(activity)
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Reads the text from the activity's field rather than from s. Non-empty text uses the
         * qb_px_13 size and empty text the qb_px_14 size, and the clear icon is visible only while
         * there is text.
         */
        override fun afterTextChanged(s: Editable?) {
            val text = weakReference.get()?.viewBinding?.editSearch?.text?.toString()
            weakReference.get()?.let {
                it.viewBinding.editSearch.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (if (!TextUtils.isEmpty(text)) {
                        weakReference.get()?.resources?.getDimensionPixelSize(CoreR.dimen.qb_px_13)
                    } else {
                        weakReference.get()?.resources?.getDimensionPixelSize(CoreR.dimen.qb_px_14)
                    })?.toFloat()!!
                )
            }
            weakReference.get()?.let {
                it.viewBinding.ivSearchClear.visibility =
                    if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Items are built in code by getItemLayout and filled by bindDataToView through the ids title,
     * root and iv_clear_text.
     */
    class WeakHistoryFlowAdapter(activity: CollectSearchHomeActivity, list: MutableList<String>) :
        FlowLayoutAdapter<String>(list) {

        private val weakReference = WeakReference(activity)

        var callback: Callback? = null

        /**
         * Setting it rebinds every item, so all clear icons and click behaviours switch together.
         */
        var showClearIcon: Boolean = false
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Left empty; taps are handled by the listener that bindDataToView sets on each item root.
         */
        override fun onItemClick(position: Int, bean: String?) {

        }

        override fun bindDataToView(
            holder: ViewHolder?,
            position: Int,
            bean: String?
        ) {
            // Null words show as empty text. The click listener reads showClearIcon at tap time:
            // in edit mode the word goes to the callback, otherwise to goSearchWord on the
            // activity if it is still alive.
            holder?.setText(R.id.title, bean?:"")
            holder?.getView(R.id.root)?.setOnClickListener {
                if (showClearIcon) {
                    callback?.onClearItem(bean)
                } else {
                    weakReference.get()?.let {
                        it.goSearchWord(bean)
                    }
                }

            }
            holder?.getView(R.id.iv_clear_text)?.let {
                it.visibility = if (showClearIcon) View.VISIBLE else View.GONE
            }
        }

        /**
         * Each item is a ConstraintLayout of fixed qb_px_28 height holding the title and the clear
         * icon side by side.
         */
        override fun getItemLayout(parent: View, position: Int, bean: String?): View {
            return ConstraintLayout(parent.context).apply {
                id = R.id.root
                setBackgroundResource(R.drawable.user_collect_search_history_item_background)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    weakReference.get()!!.resources.getDimensionPixelSize(CoreR.dimen.qb_px_28)
                )

                addView(GWDTextView(parent.context).apply {
                    id = R.id.title
                    gravity = Gravity.CENTER
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        weakReference.get()!!.resources.getDimensionPixelSize(CoreR.dimen.qb_px_13).toFloat()
                    )
                    setTextColor(resources.getColor(R.color.user_collect_search_home_history_item_text_color))

                }, ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    // The title's endToStart and the icon's startToEnd link the two into a
                    // horizontal chain, packed so they stay next to each other.
                    endToStart = R.id.iv_clear_text
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    leftMargin = parent.resources.getDimensionPixelSize(CoreR.dimen.qb_px_24)
                    rightMargin = parent.resources.getDimensionPixelSize(CoreR.dimen.qb_px_8)
                    // When the icon is GONE, the title's right margin becomes qb_px_24, the same
                    // dimension as its left margin, so the item keeps equal padding on both sides.
                    goneRightMargin = parent.resources.getDimensionPixelSize(CoreR.dimen.qb_px_24)
                })

                addView(AppCompatImageView(parent.context).apply {
                    id = R.id.iv_clear_text
                    setImageResource(CoreR.mipmap.search_history_clear_item_icon)
                },
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        startToEnd = R.id.title
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                        // This right margin spaces the icon from the item's end while it is
                        // visible.
                        rightMargin = parent.resources.getDimensionPixelSize(CoreR.dimen.qb_px_12)
                    })
            }
        }

        /**
         * Set up by the activity's historyAdapter; it receives only words tapped while
         * showClearIcon is true.
         */
        interface Callback {
            fun onClearItem(text: String?)
        }
    }
}
