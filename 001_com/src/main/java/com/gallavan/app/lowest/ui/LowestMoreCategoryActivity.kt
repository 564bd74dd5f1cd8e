/*
 * Shows the lowest-price sub-category list for one parent category, loaded through the shared view
 * model keyed by that category. init points the view model at the category key and routes results
 * or errors to the base class; updateData and reload both re-request the list. Tapping an item
 * logs an analytics event and opens search results filtered to lowest prices and that category.
 */
package com.gallavan.app.lowest.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.gallavan.app.lowest.vm.LowestDataViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.SubCategoryActivity
import com.gallavan.core.util.UMengUtil

class LowestMoreCategoryActivity : SubCategoryActivity() {

    companion object {
        /**
         * The category travels in the intent built by the base class, where it becomes mCategory.
         */
        fun start(context: Context, category: FilterItem?) {
            val intent = SubCategoryActivity.createIntent(
                Intent(context, LowestMoreCategoryActivity::class.java),
                category
            )
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(LowestDataViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The position string gets an underscore plus the category name only when a category was
        // passed.
        UMengUtil.getInstance(this)
            .param("position", "历史新低价" + (mCategory?.let { "_${it.name}" } ?: ""))
            .commit("1900007")
    }

    override fun onClickItemCategory(category: FilterItem?) {
        UMengUtil.getInstance(context).commit("1900002")

        val searchParam = SearchParam.Builder()
            .putRadio("lowest", "1")
            .from("lowest")
            .setMarket("zdm")
            .setCategory(category?.key, category?.name ?: "", category?.value)
            .build()
        RouterManager.shared().searchResult(this, searchParam, null)
    }

    override fun updateData() {
        viewModel.requestCategories()
    }

    override fun init() {
        // Must be set before any request, since updateData and reload both request categories with
        // it.
        viewModel.tabKey = mCategory?.key
        viewModel.categoryListLiveData.observe(this) { data ->
            setDataSource(data)
        }
        viewModel.categoryListErrorLiveData.observe(this) {
            it?.also {
                if (ExceptionManager.isNetErr(it)) {
                    onNetErrorData()
                } else {
                    onEmptyData()
                }
            }
        }
    }

    override fun reload() {
        viewModel.requestCategories()
    }


}
