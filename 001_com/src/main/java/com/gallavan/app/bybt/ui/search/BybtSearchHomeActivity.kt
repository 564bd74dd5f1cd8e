/*
 * Runs a search entry screen in which typing plus the search button, the keyboard's search action,
 * or a tap on a history chip all end in goSearch. goSearch stores the word through the view model
 * and opens the result screen with it. History arrives through historyLiveData and is drawn in a
 * flow layout by HistoryAdapter. ivClearHistory.isSelected doubles as the flag for an editing mode
 * where single entries can be removed. The clear icon enters that mode, and either finish or
 * clear-all leaves it.
 */
package com.gallavan.app.bybt.ui.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.bybt.databinding.BybtActivitySearchHomeBinding
import com.gallavan.app.bybt.vm.BybtViewModel
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.KeyboardUtil
import com.gallavan.core.util.UMengUtil

class BybtSearchHomeActivity : BaseActivity<BybtActivitySearchHomeBinding>() {

    internal val viewModel: BybtViewModel by lazy {
        ViewModelProvider(this)[BybtViewModel::class.java]
    }

    private val historyAdapter: HistoryAdapter by lazy {
        val adapter = HistoryAdapter()
        // Tapping a chip puts its word in the box with the cursor at the end, then searches at
        // once.
        adapter.callback = object : HistoryAdapter.Callback {
            override fun onClickItemHistory(word: String) {
                viewBinding.bybtEdittext.setText(word)
                viewBinding.bybtEdittext.setSelection(word.length)
                goSearch(word)
            }

            override fun onClearItemHistory(word: String) {
                viewModel.removeHistory(word)
            }
        }
        adapter
    }

    override fun createViewBinding(): BybtActivitySearchHomeBinding {
        return BybtActivitySearchHomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        // isSelected false means not in history-editing mode; the observer and the three mode
        // buttons below read and set this flag.
        viewBinding.ivClearHistory.isSelected = false

        viewBinding.historyFlowLayout.setAdapter(historyAdapter)

        viewBinding.tvSearch.setOnClickListener {
            goSearch(viewBinding.bybtEdittext.text.toString())
        }

        // Non-empty history shows the label and list, but the clear icon stays hidden while
        // editing mode is on. Empty or null history hides all three views.
        viewModel.historyLiveData.observe(this) {
            if (!it.isNullOrEmpty()) {
                viewBinding.bybtHistoryLabel.visibility = View.VISIBLE
                if (!viewBinding.ivClearHistory.isSelected) {
                    viewBinding.ivClearHistory.visibility = View.VISIBLE
                }
                viewBinding.historyFlowLayout.visibility = View.VISIBLE

                historyAdapter.clearAddAll(it)
            } else {
                viewBinding.bybtHistoryLabel.visibility = View.GONE
                viewBinding.ivClearHistory.visibility = View.GONE
                viewBinding.historyFlowLayout.visibility = View.GONE
            }
        }

        // Enters editing mode: shows the finish/clear-all bar, hides the icon and lets each chip
        // show its own remove control.
        viewBinding.ivClearHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.VISIBLE
            viewBinding.ivClearHistory.visibility = View.GONE
            viewBinding.ivClearHistory.isSelected = true
            historyAdapter.showClearIcon = true
        }
        // Leaving editing mode requests history again so the list reflects any single removals.
        viewBinding.tvClearFinished.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            viewBinding.ivClearHistory.isSelected = false
            historyAdapter.showClearIcon = false
            viewModel.getHistory()
        }
        // Leaves editing mode and asks the view model to drop all history in one call.
        viewBinding.tvClearAllHistory.setOnClickListener {
            viewBinding.llSearchEditLayout.visibility = View.GONE
            viewBinding.ivClearHistory.visibility = View.VISIBLE
            viewBinding.ivClearHistory.isSelected = false
            historyAdapter.showClearIcon = false
            viewModel.clearHistory()
        }

        // Returns true for every action, so the edit box never falls back to the default handling
        // for other IME actions.
        var editActionListener = object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val word = viewBinding.bybtEdittext.text.toString()
                    goSearch(word)
                }
                return true
            }
        }
        viewBinding.bybtEdittext.setOnEditorActionListener(editActionListener)

        viewBinding.bybtEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The delete-text icon appears only while the box holds text.
            override fun afterTextChanged(s: Editable?) {
                val inputText: String = viewBinding.bybtEdittext.text.toString()
                viewBinding.ivDeleteEdittext.visibility = if (TextUtils.isEmpty(inputText)) View.GONE else View.VISIBLE
            }

        })

        viewBinding.ivDeleteEdittext.setOnClickListener {
            // Clearing the box reopens the keyboard, and the watcher above then hides the delete
            // icon.
            viewBinding.bybtEdittext.setText(null)
            KeyboardUtil.showKeyboard(viewBinding.bybtEdittext)
        }

    }

    /**
     * Pushes the action bar down by the status-bar height so it sits below the bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val actionBar = viewBinding.actionBar
        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        actionBar.layoutParams = layoutParams
    }

    /**
     * Empty words are ignored entirely, so nothing is stored, opened or counted.
     */
    internal fun goSearch(word: String) {
        if (!TextUtils.isEmpty(word)) {
            viewModel.putHistory(word)
            val intent = Intent(this, BybtSearchResultActivity::class.java)
            intent.putExtra("word", word)
            startActivity(intent)
            UMengUtil.getInstance(this).commit("3300005")
        }
    }

    /**
     * Reloads history on every return, so a word searched just before comes back showing in the
     * list.
     */
    override fun onResume() {
        super.onResume()
        KeyboardUtil.showKeyboard(viewBinding.bybtEdittext, 200)
        viewModel.getHistory()
    }
}
