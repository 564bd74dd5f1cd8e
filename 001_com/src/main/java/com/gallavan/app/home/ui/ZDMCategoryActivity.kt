/*
 * Fills the shared sub-category screen with categories from ZDMViewModel LiveData. Tapping a
 * category logs an analytics event with the category's key and name, then opens search results for
 * that category in the "zdm" market. Load failures switch the screen to a network error or empty
 * state.
 */
package com.gallavan.app.home.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.gallavan.app.home.vm.ZDMViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.SubCategoryActivity
import com.gallavan.core.util.UMengUtil

class ZDMCategoryActivity : SubCategoryActivity() {

    private val zdmViewModel: ZDMViewModel by lazy { ViewModelProvider(this).get(ZDMViewModel::class.java) }

    override fun onClickItemCategory(category: FilterItem) {
        val context = this@ZDMCategoryActivity
        // The param value joins key and name with a dash, for example key 12 and name Phones give
        // "12-Phones".
        UMengUtil.getInstance(context)
            .param("position", "${category.key}-${category.name}")
            .commit("100008")
        val searchParam = SearchParam.Builder()
            .setWord(category.name)
            .setMarket("zdm")
            .setCategory(category.key, category.name, category.value)
            .build()
        RouterManager.shared().searchResult(this, searchParam, null)
    }

    override fun updateData() {
        zdmViewModel.requestCCategory()
    }

    override fun init() {
        // Passes the key of the category the screen was opened with to the view model.
        zdmViewModel.firstTab = mCategory?.key
        zdmViewModel.zdmCategoryListLiveData.observe(this) { data: ArrayList<FilterItem>? ->
            setDataSource(data)
        }

        // Null errors are ignored. A network error shows the retry view, and any other failure
        // shows the empty view.
        zdmViewModel.zdmCategoryListErrorLiveData.observe(this) { e: Exception? ->
            if (e != null) {
                if (ExceptionManager.isNetErr(e)) {
                    onNetErrorData()
                } else {
                    onEmptyData()
                }
            }
        }
    }

    override fun reload() {
        zdmViewModel.requestCCategory()
    }

    companion object {
        /**
         * The category is put into the intent through createIntent, which the screen uses to set
         * mCategory.
         */
        fun start(context: Context, category: FilterItem) {
            val intent: Intent =
                createIntent(Intent(context, ZDMCategoryActivity::class.java), category)
            context.startActivity(intent)
        }
    }
}
