/*
 * Amazon search entry screen: a typed word or a tapped history chip goes through goSearch, which
 * saves it via the view model and opens an Amazon search URL in a web activity. History comes from
 * viewModel.historyListLiveData into the flow-layout adapter, and onResume reloads it each time
 * the screen comes back. ivClearHistory.isSelected acts as the edit-mode flag. While it is set,
 * the observer keeps the trash icon hidden, and the adapter's showClearIcon makes chip taps delete
 * words instead of searching.
 */
package com.gallavan.app.amazon.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.amazon.databinding.AmazonActivitySearchHomeBinding
import com.gallavan.app.amazon.vm.AmazonViewModel
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.UMengUtil
import java.net.URLEncoder

class SearchHomeActivity : BaseActivity<AmazonActivitySearchHomeBinding>() {

    internal val viewModel: AmazonViewModel by lazy {
        ViewModelProvider(this).get(AmazonViewModel::class.java)
    }

    override fun createViewBinding(): AmazonActivitySearchHomeBinding {
        return AmazonActivitySearchHomeBinding.inflate(layoutInflater)
    }

    /**
     * Lazy so the adapter and its callback are built on first use in onCreate. In edit mode a tap
     * removes the word. Otherwise the word fills the edit box with the cursor at its end and is
     * searched.
     */
    private val historyFlowLayout: HistoryFlowLayoutAdapter by lazy {
        HistoryFlowLayoutAdapter().apply {
            callback = object : HistoryFlowLayoutAdapter.Callback{
                override fun onClearItemHistory(word: String) {
                    viewModel.removeHistory(word)
                }

                override fun onClickItemHistory(word: String) {
                    viewBinding.overseasEdittext.setText(word)
                    viewBinding.overseasEdittext.setSelection(word.length)
                    goSearch(word)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        // Starts outside edit mode, and the history observer reads this flag before showing the
        // trash icon.
        viewBinding.ivClearHistory.isSelected = false

        viewBinding.flowLayout.setAdapter(historyFlowLayout)

        // A non-empty list shows the label, the chips and, unless editing, the trash icon. A null
        // or empty list hides all three but leaves the adapter's old items in place.
        viewModel.historyListLiveData.observe(this) {
            if (!it.isNullOrEmpty()) {
                viewBinding.tvHistoryLabel.visibility = View.VISIBLE
                if (!viewBinding.ivClearHistory.isSelected) {
                    viewBinding.ivClearHistory.visibility = View.VISIBLE
                }
                viewBinding.flowLayout.visibility = View.VISIBLE
                historyFlowLayout.clearAddAll(it)
            } else {
                viewBinding.tvHistoryLabel.visibility = View.GONE
                viewBinding.ivClearHistory.visibility = View.GONE
                viewBinding.flowLayout.visibility = View.GONE
            }
        }

        viewBinding.tvSearch.setOnClickListener {
            goSearch(viewBinding.overseasEdittext.text.toString())
        }

        // Enters edit mode: shows the finish and clear-all bar and hides the trash icon. Marking
        // the icon selected keeps later history updates from showing it again.
        viewBinding.ivClearHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.VISIBLE
            viewBinding.ivClearHistory.visibility = View.GONE
            viewBinding.ivClearHistory.isSelected = true

            historyFlowLayout.showClearIcon = true
        }

        // Leaves edit mode and reloads history so that the observer sets visibility from the
        // current list.
        viewBinding.tvClearFinished.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            viewBinding.ivClearHistory.isSelected = false

            historyFlowLayout.showClearIcon = false
            viewModel.getHistory()
        }

        // Leaves edit mode the same way as the finish button, but asks the view model to clear all
        // entries instead of reloading.
        viewBinding.tvClearAllHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            viewBinding.ivClearHistory.isSelected = false
            historyFlowLayout.showClearIcon = false

            viewModel.clearHistory()
        }

        // Returning true consumes every editor action, not just search, so the default IME
        // handling never runs.
        viewBinding.overseasEdittext.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = viewBinding.overseasEdittext.text.toString()
                goSearch(s)
            }
            true
        }

        viewBinding.overseasEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The delete icon shows only while the box has text. The text is read from the view
            // rather than from the editable argument.
            override fun afterTextChanged(editable: Editable?) {
                val s = viewBinding.overseasEdittext.text.toString()
                if (TextUtils.isEmpty(s)) {
                    viewBinding.ivDeleteEdittext.visibility = View.GONE
                } else {
                    viewBinding.ivDeleteEdittext.visibility = View.VISIBLE
                }
            }
        })

        // Setting null text fires afterTextChanged, which hides this icon. The keyboard is then
        // reopened on the empty box.
        viewBinding.ivDeleteEdittext.setOnClickListener {
            viewBinding.overseasEdittext.setText(null)
            KeyboardUtil.showKeyboard(viewBinding.overseasEdittext)
        }
    }


    /**
     * Empty words are ignored. Form encoding turns "usb c" into "usb+c", which gives ...s?k=usb+c.
     * If encoding throws, the raw word is used unchanged.
     */
    internal fun goSearch(word:String) {
        if (!TextUtils.isEmpty(word)) {
            // 保存历史
            viewModel.putHistory(word)
            // 跳转
            var encodeWord = word
            try {
                encodeWord = URLEncoder.encode(word, "utf-8")
            } catch (e:Exception) {}
            val url = "https://www.amazon.cn/s?k=" + encodeWord
            RouterManager.shared().webClientActivity(this, url, true)
            UMengUtil.getInstance(this).commit("3200011")
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.getHistory()
        // Runs on every resume, so history deleted or added elsewhere is reflected. The keyboard
        // call passes a delay argument of 200.
        KeyboardUtil.showKeyboard(viewBinding.overseasEdittext, 200)
    }

    /**
     * Pushes the action bar below the status bar by setting its top margin to the given height.
     * The params are reassigned so that the change takes effect.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)

        val actionBar = viewBinding.actionBar
        val params = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        actionBar.layoutParams = params
    }
}
