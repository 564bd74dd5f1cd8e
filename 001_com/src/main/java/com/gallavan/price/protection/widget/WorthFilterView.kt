/*
 * A full-screen overlay that lists a filter's sub-items in a three-column grid and lets the user
 * pick one. show attaches the view to the decor view and replaces any earlier copy found by its
 * tag. It then reports expansion of the parent filter and gives the filter to the adapter, which
 * redraws. A tap outside the container hides the overlay and reports collapse. A tap on an
 * unchecked item toggles it in the filter, reports the result, redraws the grid and hides the
 * overlay. The adapter and its holders reach the view and the adapter only through weak
 * references.
 */
package com.gallavan.price.protection.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionFilterViewBinding
import com.gallavan.price.protection.databinding.PriceProtectionFilterViewFilterItemBinding

import java.lang.ref.WeakReference

class WorthFilterView: ConstraintLayout {

    private val TAG = "com.gallavan.price.protection.widget:WorthFilterView"

    var callback: Callback? = null
    private var parentFilter: FilterItem? = null
    val viewBinding: PriceProtectionFilterViewBinding

    /**
     * filter supplies the grid items. parentFilter is only echoed back in onFilterViewExpand. It
     * is stored even when nothing is attached, so a later hide reports it.
     */
    fun show(activity: Activity, filter: FilterItem?, parentFilter: FilterItem?) {
        this.parentFilter = parentFilter

        val decorView = activity.window.decorView as? FrameLayout
        if (decorView != null) {
            val viewWithTag = decorView.findViewWithTag<View>(TAG)
            if (viewWithTag != null) {
                decorView.removeView(viewWithTag)
            }
            tag = TAG
            decorView.addView(
                this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            // Expansion is reported before the adapter receives the new filter.
            callback?.onFilterViewExpand(parentFilter, true)

            // The adapter's filter setter calls notifyDataSetChanged, so this assignment refreshes
            // the grid.
            adapter.filter = filter
        }
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)

        // Collapse is reported on every hide call, even when the view had no parent.
        callback?.onFilterViewExpand(parentFilter, false)
    }

    /**
     * Being attached to any parent counts as showing.
     */
    fun isShowing(): Boolean {
        return parent != null
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.price_protection_filter_view, this)
        viewBinding = PriceProtectionFilterViewBinding.bind(this)

        viewBinding.blankView.setOnClickListener {
            hide()
        }

        viewBinding.container.layoutParams = (viewBinding.container.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The margin is the status bar height, or 0 when StatusBarUtil.needMarginTop() is
            // false, plus the qb_px_51 dimension. For example, a 60 px status bar and a 153 px
            // dimension give 213 px.
            topMargin = (if (StatusBarUtil.needMarginTop()) LayoutUtils.statusBarHeight() else 0) + resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_51)
        }
        // An empty listener consumes taps on the container, so they do not reach root, whose
        // listener would hide the overlay.
        viewBinding.container.setOnClickListener {}

        viewBinding.root.setOnClickListener {
            hide()
        }

        // The value 3 passed first to the decoration below matches this column count, so the two
        // should change together.
        val layoutManager = GridLayoutManager(context, 3)
        viewBinding.maxRecyclerView.layoutManager = layoutManager
        val decoration = GridSpacingItemDecorationNew(
            3,
            resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
            resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
            false
        )
        viewBinding.maxRecyclerView.addItemDecoration(decoration)

        viewBinding.maxRecyclerView.adapter = adapter
    }

    interface Callback {
        fun onFilterViewExpand(filter: FilterItem?, expand: Boolean)
        fun onFilterViewToggle(child: FilterItem?)
    }

    /**
     * The delegate creates the adapter on first access, which happens in the constructor when it
     * is set on the RecyclerView.
     */
    private val adapter: WeakFilterAdapter by lazy {
        WeakFilterAdapter(this)
    }
    private class WeakFilterAdapter(view: WorthFilterView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The adapter keeps the view only weakly. Callbacks and hide are skipped once the view has
         * been collected.
         */
        private val weakView: WeakReference<WorthFilterView>
        init {
            weakView = WeakReference(view)
        }
        /**
         * Every assignment redraws the whole list, including an assignment of the same value.
         */
        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        private class FilterViewHolder(adapter: WeakFilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
            private val weakAdapter: WeakReference<WeakFilterAdapter>
            private val binding: PriceProtectionFilterViewFilterItemBinding
            init {
                weakAdapter = WeakReference(adapter)
                binding = PriceProtectionFilterViewFilterItemBinding.bind(itemView)
            }

            /**
             * If the adapter has been collected, the holder is left unbound.
             */
            fun bindView(position: Int) {
                val myAdapter = weakAdapter.get() ?: return

                // With a null filter or null subitems, subItem is null and the title is cleared.
                // Otherwise the position lies within subitems, because getItemCount uses its size.
                val subItem = myAdapter.filter?.subitems?.get(position)

                binding.tvTitle.text = subItem?.name

                binding.tvTitle.isSelected = myAdapter.filter?.hasCheckedSub(subItem) == true

                binding.root.setOnClickListener {
                    // Tapping an item that is already checked does nothing: nothing is toggled,
                    // reported or hidden.
                    if (myAdapter.filter?.hasCheckedSub(subItem) == true) return@setOnClickListener

                    myAdapter.filter?.singleToggleChild(subItem, true)
                    // The callback receives subItem only if it is checked after the toggle, and
                    // null otherwise.
                    myAdapter.weakView.get()?.callback?.onFilterViewToggle(
                        if (myAdapter.filter?.hasCheckedSub(subItem) == true) subItem else null
                    )
                    // Every item is rebound, so each selected state is read from the filter again.
                    myAdapter.notifyDataSetChanged()

                    // Hiding also reports collapse of the parent filter.
                    myAdapter.weakView.get()?.hide()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.price_protection_filter_view_filter_item, parent, false
            )
            return FilterViewHolder(this, view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? FilterViewHolder)?.bindView(position)
        }

        override fun getItemCount(): Int {
            // The count is 0 when the filter or its subitems are null.
            return filter?.subitems?.size ?: 0
        }
    }
}
