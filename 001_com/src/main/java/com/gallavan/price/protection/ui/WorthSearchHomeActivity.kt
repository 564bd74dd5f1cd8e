/*
 * Search-entry screen that edits a keyword, shows saved search history as tappable chips in a flow
 * layout, and hands the chosen keyword back to the caller through setResult before finishing.
 * WorthViewModel holds the history: onResume asks it to load, the observer set in onCreate pushes
 * each list into HistoryAdapter, and successful searches add to it through putHistory. The search
 * button, the keyboard search key and the history chips all lead into goSearchWord. The listeners
 * and the adapter reach the activity only through a WeakReference, so their callbacks do nothing
 * once the activity is gone.
 */
package com.gallavan.price.protection.ui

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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionActivitySearchHomeLayoutBinding
import com.gallavan.price.protection.vm.WorthViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WorthSearchHomeActivity : BaseActivity<PriceProtectionActivitySearchHomeLayoutBinding>() {
    /**
     * Created on first use in onCreate; ViewModelProvider scopes it to this activity, so it
     * outlives configuration changes.
     */
    private val worthViewModel: WorthViewModel by lazy {
        ViewModelProvider(this).get(WorthViewModel::class.java)
    }
    /**
     * One adapter instance backs flowLayout; its item clicks call back into goSearchWord.
     */
    private val historyAdapter: HistoryAdapter by lazy {
        HistoryAdapter(this)
    }

    override fun createViewBinding(): PriceProtectionActivitySearchHomeLayoutBinding {
        return PriceProtectionActivitySearchHomeLayoutBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // Adds to the layout's own top padding instead of replacing it, so the other padding
        // values are kept.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.flowLayout.setAdapter(historyAdapter)

        // Runs on each history update while the screen is active: clearAddAll replaces all chips,
        // and a null or empty list hides the whole history block.
        worthViewModel.searchHistoryLiveData.observe(this) { history ->
            historyAdapter.clearAddAll(history)
            if (history.isNullOrEmpty()) {
                viewBinding.historyLayout.visibility = View.GONE
            } else {
                viewBinding.historyLayout.visibility = View.VISIBLE
            }
        }

        // Attached before the prefilled setText, so the initial word already sets the text size
        // and the clear button's visibility.
        viewBinding.editTextSearch.addTextChangedListener(WeakTextChangedListener(this))
        viewBinding.editTextSearch.setOnEditorActionListener(WeakEditorActionListener(this))

        // A missing extra gives null, which setText shows as an empty field.
        val word = intent.getStringExtra("word")
        viewBinding.editTextSearch.setText(word)

        viewBinding.tvSearch.setOnClickListener {
            // An empty field is passed on as well; goSearchWord then keeps the screen open and
            // reopens the keyboard.
            goSearchWord(viewBinding.editTextSearch.text.toString())
        }

        viewBinding.ivClearSearchEdit.setOnClickListener {
            // Clearing fires afterTextChanged, which shrinks the text and hides this button again.
            viewBinding.editTextSearch.setText(null)
        }

        viewBinding.ivClearHistory.setOnClickListener {
            worthViewModel.clearHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        // Waits 200 ms after resume, then puts the cursor at the end of the text (position 0 when
        // empty) and opens the keyboard; the job belongs to lifecycleScope, so it is cancelled if
        // the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)

            val keyWord = viewBinding.editTextSearch.text.toString()
            var length: Int = 0
            if (TextUtils.isEmpty(keyWord).not()) {
                length = keyWord.length
            }
            viewBinding.editTextSearch.setSelection(length)

            KeyboardUtil.showKeyboard(viewBinding.editTextSearch)
        }

        // Reloads history on every resume; the result reaches the chips through the observer set
        // in onCreate.
        worthViewModel.requestHistory()
    }

    /**
     * A non-empty word is stored in history, mirrored into the field, and returned to the caller
     * with RESULT_OK under the "word" extra before the screen finishes. A null or empty word is
     * not stored, and the screen stays open with the keyboard shown.
     */
    private fun goSearchWord(word: String?) {
        if (TextUtils.isEmpty(word).not()) {
            worthViewModel.putHistory(word ?: "")
        }
        // The field is rewritten only when it differs. For example, tapping the chip "abc" while
        // the field holds "ab" sets "abc" and places the cursor at 3, and a null word turns a
        // non-empty field into an empty one with the cursor at 0.
        if (viewBinding.editTextSearch.text.toString() != word) {
            viewBinding.editTextSearch.setText(word)
            viewBinding.editTextSearch.setSelection(word?.length ?: 0)
        }

        if (TextUtils.isEmpty(word).not()) {
            val intent = Intent()
            intent.putExtra("word", word)
            setResult(RESULT_OK, intent)

            finish()
        } else {
            KeyboardUtil.showKeyboard(viewBinding.editTextSearch)
        }
    }

    override fun getType(): IGWDUIConfig.UIType {
        return IGWDUIConfig.UIType.Worth
    }

    /**
     * Only afterTextChanged acts, and it reads the field itself rather than s: empty text gets
     * size qb_px_13 and a hidden clear button, any other text gets qb_px_14 and a visible one.
     */
    private class WeakTextChangedListener(activity: WorthSearchHomeActivity) : TextWatcher {
        private val weakReference: WeakReference<WorthSearchHomeActivity> = WeakReference(activity)
        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.apply {
                if (TextUtils.isEmpty(viewBinding.editTextSearch.text.toString())) {
                    viewBinding.editTextSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13)
                            .toFloat()
                    )
                    viewBinding.ivClearSearchEdit.visibility = View.GONE
                } else {
                    viewBinding.editTextSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)
                            .toFloat()
                    )
                    viewBinding.ivClearSearchEdit.visibility = View.VISIBLE
                }

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Only IME_ACTION_SEARCH is consumed. Non-empty text goes to goSearchWord, the keyboard is
     * hidden either way, and true is returned. Other actions, or a collected activity, return
     * false and leave the event to default handling.
     */
    private class WeakEditorActionListener(activity: WorthSearchHomeActivity) :
        TextView.OnEditorActionListener {
        private val weakReference: WeakReference<WorthSearchHomeActivity> = WeakReference(activity)
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            val worthSearchHomeActivity = weakReference.get()
            if (null != worthSearchHomeActivity) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val word = worthSearchHomeActivity.viewBinding.editTextSearch.text.toString()
                    if (TextUtils.isEmpty(word).not()) {
                        worthSearchHomeActivity.goSearchWord(word)
                    }
                    KeyboardUtil.hideSoftInput(worthSearchHomeActivity)
                    return true
                }
            }
            return false
        }

    }

    /**
     * Starts with an empty list; its contents come only from clearAddAll in the history observer.
     */
    private class HistoryAdapter(activity: WorthSearchHomeActivity) :
        FlowLayoutAdapter<String>(arrayListOf()) {
        private val weakReference = WeakReference<WorthSearchHomeActivity>(activity)
        override fun bindDataToView(
            holder: ViewHolder?,
            position: Int,
            bean: String?,
        ) {
            // Finds the chip's text view by the R.id.title id assigned in getItemLayout.
            holder?.setText(R.id.title, bean)
        }

        override fun onItemClick(position: Int, bean: String?) {
            // Tapping a chip searches for that entry, which finishes the screen when the entry is
            // non-empty.
            weakReference.get()?.goSearchWord(bean)
        }

        override fun getItemLayout(parent: View?, position: Int, bean: String?): View {
            // Requires a non-null parent; the chip is built in code with wrap-content width, a
            // fixed qb_px_28 height, qb_px_24 side padding and qb_px_13 text.
            val context = parent!!.context
            val textView = GWDTextView(context).apply {
                id = R.id.title
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28)
                )
                gravity = Gravity.CENTER
                val horizontalPadding =
                    resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24)
                setPadding(horizontalPadding, 0, horizontalPadding, 0)

                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat()
                )
                setTextColor(
                    resources.getColor(R.color.price_protection_search_home_history_item_text_color)
                )
                setBackgroundResource(R.drawable.price_protection_search_history_item_background)
            }

            return textView
        }

    }
}
