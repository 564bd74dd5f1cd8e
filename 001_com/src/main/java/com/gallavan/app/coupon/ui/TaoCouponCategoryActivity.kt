/*
 * Shows a coupon category screen. Parent categories form a vertical list, each with a five-column
 * grid of its children, and tapping a child opens search results. onCreate takes the "filter"
 * extra's key as the category id, sets up the list and error observers and a loading page, and
 * builds the delegate adapter. onResume asks the view model for categories. A list emission
 * replaces CategoryAdapter.list, and each bound parent row makes a ChildAdapter over that parent's
 * subitems. A child tap calls onClickItemCategory. The nested adapters and holders reach the
 * activity only through weak references.
 */
package com.gallavan.app.coupon.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.coupon.TaoCouponViewModel
import com.gallavan.app.coupon.databinding.CouponActivityCategoryBinding
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.GridSpacingItemDecoration
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import com.wg.module_core.R
import com.wg.module_core.databinding.ItemSubCategoryChildLayoutBinding
import com.wg.module_core.databinding.ItemSubCategoryLayoutBinding

import java.lang.ref.WeakReference

class TaoCouponCategoryActivity : BaseActivity<CouponActivityCategoryBinding>() {

    /**
     * Created on first access and scoped to this activity, so it and its LiveData outlive
     * configuration changes.
     */
    private val viewModel: TaoCouponViewModel by lazy {
        ViewModelProvider(this).get(TaoCouponViewModel::class.java)
    }

    private val categoryAdapter: CategoryAdapter by lazy {
        CategoryAdapter(this)
    }

    override fun createViewBinding(): CouponActivityCategoryBinding {
        return CouponActivityCategoryBinding.inflate(layoutInflater)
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

        // Stays null when the extra is missing. It is set before onResume's first request, so that
        // request already sees it.
        viewModel.categoryId = intent.getParcelableExtra<FilterItem?>("filter")?.key

        // Each emission hides the state page and replaces the whole list, and the list setter
        // refreshes the rows.
        viewModel.ccategoryListLiveData.observe(this) {
            viewBinding.statePageView.hide()
            categoryAdapter.list = it
        }
        // A null error is ignored. A network error shows the network-error page, and any other
        // error shows the empty page.
        viewModel.ccategoryListErrorLiveData.observe(this) {
            it?.let {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }

        viewBinding.statePageView.interceptorClick()
        // The screen stays in the loading state until one of the two observers above hides it.
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "暂无分类~"
        // A retry shows loading again and requests again. The result comes back through the same
        // observers.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.requestCategories()
        }
        // 分类
        val layoutManager = VirtualLayoutManager(this)
        viewBinding.recyclerView.layoutManager = layoutManager
        // Sub-adapters stack in the order they are added: first a divider strip in the background
        // colour, then the category sections.
        val adapter = GWDDelegateAdapter(layoutManager)
        viewBinding.recyclerView.adapter = adapter
        adapter.addAdapter(
            GWDDividerDelegateAdapter(
                resources.getDimensionPixelSize(R.dimen.qb_px_7),
                resources.getColor(R.color.act_background)
            )
        )
        adapter.addAdapter(categoryAdapter)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including after returning from search results. Loading is not
        // shown again here, so the current rows stay visible until new data arrives.
        viewModel.requestCategories()
    }

    private class CategoryAdapter(activity: TaoCouponCategoryActivity) :
        GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Held weakly so the adapter does not keep the activity alive. Creating a holder needs the
         * activity to still exist.
         */
        private val weakActivity = WeakReference(activity)

        /**
         * 数据 (必须在主线程操作) 一级分类集合
         */
        var list: ArrayList<FilterItem>? = null
            set(value) {
                field = value
                // The whole list is swapped, so every row is redrawn instead of only the changed
                // items.
                notifyDataSetChanged()
            }

        private class ItemCategoryViewHolder(
            activity: TaoCouponCategoryActivity, adapter: CategoryAdapter, itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            private val weakActivity = WeakReference(activity)
            private val weakAdapter = WeakReference(adapter)
            private val binding = ItemSubCategoryLayoutBinding.bind(itemView)
            /**
             * Made once per holder: 5 columns with a qb_px_10 gap. Keeping one instance lets
             * bindView remove it by identity.
             */
            private val itemDecoration = GridSpacingItemDecoration(
                5,
                itemView.context.resources.getDimensionPixelSize(R.dimen.qb_px_10),
                false
            )

            /**
             * The layout manager is set again on every bind. The decoration is removed before it
             * is re-added, so a recycled holder keeps exactly one copy and the gaps do not grow.
             */
            fun bindView(position: Int) {
                binding.childRecyclerView.layoutManager = GridLayoutManager(
                    binding.root.context, 5, RecyclerView.VERTICAL, false
                )
                binding.childRecyclerView.removeItemDecoration(itemDecoration)
                binding.childRecyclerView.addItemDecoration(itemDecoration)
                // If the adapter or its list is gone, category is null and the title and child
                // grid keep whatever they showed before.
                val category = weakAdapter.get()?.list?.get(position)
                category?.let {
                    binding.title.text = it.name
                    // Each bind makes a new child adapter tied to this parent, so a recycled row
                    // shows only the new parent's children.
                    binding.childRecyclerView.adapter =
                        ChildAdapter(weakActivity.get()!!, it)
                }
            }

            private class ChildAdapter(
                activity: TaoCouponCategoryActivity,
                val parent: FilterItem?
            ) : RecyclerView.Adapter<ChildAdapter.ItemChildViewHolder>() {

                private val weakActivity = WeakReference(activity)

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): ItemChildViewHolder {
                    return ItemChildViewHolder(
                        weakActivity.get()!!,
                        this,
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_sub_category_child_layout,
                            parent,
                            false
                        )
                    )
                }

                override fun onBindViewHolder(holder: ItemChildViewHolder, position: Int) {
                    holder.bindView(position)
                }

                override fun getItemCount(): Int {
                    // Returns 0 when either the parent or its subitems is null, which leaves the
                    // grid empty.
                    return parent?.subitems?.size ?: 0
                }

                class ItemChildViewHolder(
                    activity: TaoCouponCategoryActivity,
                    adapter: ChildAdapter,
                    itemView: View
                ) : RecyclerView.ViewHolder(itemView) {

                    private val binding = ItemSubCategoryChildLayoutBinding.bind(itemView)
                    private val weakAdapter = WeakReference(adapter)
                    private val weakActivity = WeakReference(activity)

                    fun bindView(position: Int) {
                        // Reads the child at this position from the parent held by the adapter.
                        val category = weakAdapter.get()?.parent?.subitems?.get(position)
                        category?.let {
                            ImageUtil.shared().load(binding.image, it.icon)
                            binding.title.text = it.name
                            // The child FilterItem is captured and passed on when tapped. If the
                            // activity has been collected, the tap does nothing.
                            binding.root.setOnClickListener { _ ->
                                weakActivity.get()?.onClickItemCategory(it)
                            }
                        }
                    }

                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemCategoryViewHolder(
                weakActivity.get()!!,
                this,
                LayoutInflater.from(parent.context).inflate(R.layout.item_sub_category_layout, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The adapter is declared over the generic ViewHolder type, so only its own holder
            // type gets bound.
            if (holder is ItemCategoryViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }

        override fun onCreateLayoutHelper(): LayoutHelper {
            // Lays out one parent category section per row inside the virtual layout.
            return WGLinearLayoutHelper()
        }

    }

    /**
     * Commits two analytics events. It then searches by the child's name, with its key, name and
     * value as the category and an empty name when the name is null.
     */
    private fun onClickItemCategory(category: FilterItem?) {
        UMengUtil.getInstance(this).commit("200001")

        UMengUtil.getInstance(this).commit("200009")

        val param = SearchParam.Builder()
            .setWord(category?.name)
            .from("taoCoupon")
            .setMarket("zdm")
            .setCategory(category?.key, category?.name ?: "", category?.value)
            .build()
        RouterManager.shared().searchResult(this, param, null)

    }

}
