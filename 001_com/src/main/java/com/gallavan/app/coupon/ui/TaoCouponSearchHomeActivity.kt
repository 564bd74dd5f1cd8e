/*
 * Runs a coupon search screen with a text box, a search button and a flow layout of past search
 * words kept by TaoCouponViewModel. The search button, the keyboard's search key and a tapped
 * history word all lead to goSearch, which records the word through putHistory and opens
 * TaoCouponSearchResultActivity with it as the "word" extra. The history list comes from
 * searchHistoriesLiveData, reloaded by requestHistory on every resume and emptied by clearHistory.
 * The adapter and the two listeners nested below reach the activity only through a WeakReference.
 */
package com.gallavan.app.coupon.ui

import android.content.Intent
import android.graphics.Color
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
import com.gallavan.app.coupon.R
import com.gallavan.app.coupon.TaoCouponViewModel
import com.gallavan.app.coupon.databinding.CouponActivitySearchHomeBinding
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaoCouponSearchHomeActivity : BaseActivity<CouponActivitySearchHomeBinding>() {

    /**
     * Built lazily, so it is created when onCreate hands it to the flow layout.
     */
    private val historyAdapter: WeakHistoryAdapter by lazy {
        WeakHistoryAdapter(this)
    }
    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * survives configuration changes.
     */
    private val viewModel: TaoCouponViewModel by lazy {
        ViewModelProvider(this).get(TaoCouponViewModel::class.java)
    }

    override fun createViewBinding(): CouponActivitySearchHomeBinding {
        return CouponActivitySearchHomeBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.historyFlowLayout.setAdapter(historyAdapter)
        viewBinding.tvSearch.setOnClickListener {
            goSearch(viewBinding.editSearch.text.toString())
        }
        viewBinding.editSearch.setOnEditorActionListener(WeakOnEditorActionListener(this))
        // The watcher is attached before the field is prefilled below, so the initial setText
        // already sets the text size and the clear icon's visibility.
        viewBinding.editSearch.addTextChangedListener(WeakTextWatcher(this))
        //初始化
        val word = intent.getStringExtra("word")
        viewBinding.editSearch.setText(word)
        viewBinding.ivClearHistory.setOnClickListener {
            viewModel.clearHistory()
        }
        // Clearing the text fires the watcher, which then hides this clear icon.
        viewBinding.ivClearEdittext.setOnClickListener { viewBinding.editSearch.setText(null) }

        // The observer follows this activity's lifecycle. Each update replaces the whole adapter
        // list, and the history block is hidden when the list is null or empty.
        viewModel.searchHistoriesLiveData.observe(this) { historys ->
            historyAdapter.clearAddAll(historys)
            viewBinding.searchHistoryLayout.visibility =
                if (historys.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        // Waits 200 ms after resume, then puts the cursor at the end of the text and shows the
        // keyboard. For example, "abc" gives selection 3, and empty text gives 0.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            val text = viewBinding.editSearch.text.toString()
            viewBinding.editSearch.setSelection(if (TextUtils.isEmpty(text)) 0 else text.length)
            KeyboardUtil.showKeyboard(viewBinding.editSearch)
        }
        // Reloads history on every resume, so a word searched before opening the result screen is
        // listed on return.
        viewModel.requestHistory()

        // Reports an analytics event on each resume.
        UMengUtil.getInstance(this).commit("200010")
    }

    /**
     * The word goes to putHistory before any emptiness check, so the view model decides what
     * happens to an empty or null word.
     */
    private fun goSearch(searchText: String?) {
        viewModel.putHistory(searchText)
        // Applies when the word comes from somewhere other than the field, such as a history tap.
        // The field then shows it with the cursor at the end. A null word skips this step.
        if (searchText != viewBinding.editSearch.text.toString() && null != searchText) {
            viewBinding.editSearch.setText(searchText)
            viewBinding.editSearch.setSelection(searchText.length)
        }
        // An empty or null word opens no result screen. The keyboard is shown again so the user
        // can keep typing.
        if (!TextUtils.isEmpty(searchText)) {
            Intent(this, TaoCouponSearchResultActivity::class.java).apply {
                putExtra("word", searchText)
                startActivity(this)
            }
        } else {
            KeyboardUtil.showKeyboard(viewBinding.editSearch)
        }
    }

    private class WeakHistoryAdapter(activity: TaoCouponSearchHomeActivity) :
        FlowLayoutAdapter<String>(ArrayList()) {
        private val weakReference = WeakReference(activity)
        override fun bindDataToView(holder: ViewHolder?, position: Int, bean: String?) {
            holder?.setText(R.id.title, bean)
        }

        /**
         * Builds each history chip in code. Its height, horizontal padding and text size come from
         * dimension resources read through the activity. Its id is R.id.title, so bindDataToView's
         * setText finds the chip itself.
         */
        override fun getItemLayout(parent: View?, position: Int, bean: String?): View {
            return GWDTextView(parent!!.context).apply {
                id = R.id.title
                setBackgroundResource(R.drawable.coupon_search_history_item_background)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28)
                )
                gravity = Gravity.CENTER
                setPadding(
                    weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24),
                    0,
                    weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_24),
                    0
                )
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13)
                        .toFloat()
                )
                setTextColor(Color.parseColor("#444444"))
            }
        }

        override fun onItemClick(position: Int, bean: String?) {
            // Does nothing once the activity has been collected.
            weakReference.get()?.let {
                it.goSearch(bean)
                if (null != bean && bean != it.viewBinding.editSearch.text?.toString()) {
                    it.viewBinding.editSearch.setText(bean)
                    it.viewBinding.editSearch.setSelection(bean.length)
                }
            }
        }
    }

    private class WeakOnEditorActionListener(activity: TaoCouponSearchHomeActivity) :
        TextView.OnEditorActionListener {

        private val weakReference = WeakReference(activity)
        /**
         * Only the search action is consumed, by returning true. Other actions return false, so
         * the default editor handling still runs.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = weakReference.get()?.viewBinding?.editSearch?.text?.toString()
                // With empty text no search starts, but the keyboard is still hidden below.
                if (!TextUtils.isEmpty(searchText)) {
                    weakReference.get()?.goSearch(searchText)
                }
                KeyboardUtil.hideSoftInput(weakReference.get())
                return true
            }
            return false
        }
    }

    private class WeakTextWatcher(activity: TaoCouponSearchHomeActivity) : TextWatcher {

        private val weakReference = WeakReference(activity)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Reads the field itself rather than s. Empty text uses the smaller dimension size and
         * hides the clear icon. Any text switches to the larger size and shows the icon.
         */
        override fun afterTextChanged(s: Editable?) {
            weakReference.get()?.let { activity ->
                if (TextUtils.isEmpty(activity.viewBinding.editSearch.text.toString())) {
                    activity.viewBinding.editSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat()
                    );
                    activity.viewBinding.ivClearEdittext.visibility = View.GONE
                } else {
                    activity.viewBinding.editSearch.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14).toFloat()
                    );
                    activity.viewBinding.ivClearEdittext.visibility = View.VISIBLE
                }
            }
        }
    }
}
