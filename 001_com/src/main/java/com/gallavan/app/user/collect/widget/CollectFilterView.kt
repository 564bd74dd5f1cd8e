/*
 * A full-screen overlay that attaches itself to an activity's decor view and lays out a filter's
 * sub-items in a three-column grid. show() records the parent filter, removes any earlier overlay
 * carrying the same tag, adds this view and reports expansion through Callback. hide() detaches
 * the view and reports collapse. The inner adapter holds the filter being shown; tapping an
 * unchecked sub-item single-toggles it, reports the choice, refreshes the grid and closes the
 * overlay. The adapter and its view holders reach back to their owners through weak references.
 */
package com.gallavan.app.user.collect.widget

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
import com.gallavan.app.user.R
import com.gallavan.app.user.databinding.UserCollectFilterViewBinding
import com.gallavan.app.user.databinding.UserCollectFilterViewFilterItemBinding
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import java.lang.ref.WeakReference

class CollectFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val TAG = "com.gallavan.app.user.collect.widget:CollectFilterView";
    val viewBinding: UserCollectFilterViewBinding;
    var callback: Callback? = null;

    /**
     * Handed back to Callback.onFilterViewExpand on both show and hide, so the listener knows
     * which filter this overlay belongs to.
     */
    private var parentFilter: FilterItem? = null;
    private val adapter by lazy { WeakFilterAdapter(this) };

    init {
        inflate(context, R.layout.user_collect_filter_view, this);
        viewBinding = UserCollectFilterViewBinding.bind(this);

        viewBinding.blankView.setOnClickListener {
            hide();
        }

        // 头部间距
        viewBinding.container.run {
            val  layoutParams = viewBinding.container.layoutParams as ConstraintLayout.LayoutParams;
            // The top margin is the status bar height, added only when
            // StatusBarUtil.needMarginTop() is true, plus qb_px_51; for example a 72 px status bar
            // and a 153 px dimension put the container 225 px from the top.
            layoutParams.topMargin = (if (StatusBarUtil.needMarginTop()) LayoutUtils.statusBarHeight() else 0) + context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_51);
            viewBinding.container.layoutParams = layoutParams;
        }

        // The empty listener makes the container clickable, so taps inside it are consumed and
        // never reach the root listener below that hides the overlay.
        viewBinding.container.setOnClickListener {  }
        // 全界面点击
        viewBinding.root.setOnClickListener {
            // Any tap that no clickable child consumes falls to the root and closes the overlay.
            hide();
        }
        // 加载
        viewBinding.maxRecyclerView.run {
            layoutManager = GridLayoutManager(context, 3);
            addItemDecoration(GridSpacingItemDecorationNew(3,
                    context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12),
                    context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), false))
            adapter = this@CollectFilterView.adapter;
        }
    }

    fun show(activity: Activity, filter: FilterItem?, parentFilter: FilterItem?) {
        this.parentFilter = parentFilter;

        // If the decor view is not a FrameLayout, nothing is added and no expand callback fires,
        // though parentFilter has already been replaced.
        val frameLayout = activity.window.decorView as? FrameLayout ?: return;
        // Keeps one overlay per window: an earlier instance with this tag is removed directly,
        // without its hide(), so its callback gets no collapse event.
        frameLayout.findViewWithTag<View>(TAG)?.run {
            frameLayout.removeView(this);
        }
        tag = TAG;
        val layoutParams = FrameLayout.LayoutParams(-1, -1);
        frameLayout.addView(this, layoutParams);

        callback?.onFilterViewExpand(parentFilter, true);

        // Assigned last; the adapter's setter calls notifyDataSetChanged, so the grid rebuilds
        // from the new filter's sub-items.
        adapter.filter = filter;
    }

    /**
     * Removal is skipped when the view is already detached, but the collapse callback still fires
     * each time this is called.
     */
    fun hide() {
        (parent as? ViewGroup)?.removeView(this);
        callback?.onFilterViewExpand(parentFilter, false);
    }

    val isShowing get() = parent != null;

    // Adapter

    private class WeakFilterAdapter(view: CollectFilterView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Weak, so the adapter does not by itself keep the overlay alive.
         */
        private val weakView: WeakReference<CollectFilterView> = WeakReference(view);
        var filter: FilterItem? = null
        set(value) {
            field = value;
            notifyDataSetChanged();
        };

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.user_collect_filter_view_filter_item, parent, false);
            return FilterViewHolder(this, v);
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? FilterViewHolder)?.bindView(position);
        }

        override fun getItemCount(): Int {
            // An absent filter or absent subitems list gives an empty grid.
            return filter?.subitems?.size ?: 0;
        }

        private class FilterViewHolder(adapter: WeakFilterAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakAdapter: WeakReference<WeakFilterAdapter> = WeakReference(adapter);

            private val binding: UserCollectFilterViewFilterItemBinding;

            init {
                binding = UserCollectFilterViewFilterItemBinding.bind(itemView);
            }

            fun bindView(position: Int) {
                // Binding stops if the adapter has already been collected.
                val adapter = weakAdapter.get() ?: return;

                val item = adapter.filter?.let { filter ->
                    filter.subitems?.let {
                        it[position];
                    }
                };

                binding.tvTitle.text = item?.name;
                // The title shows as selected when the parent filter reports this sub-item as
                // checked.
                binding.tvTitle.isSelected = adapter.filter?.hasCheckedSub(item) == true;

                binding.root.setOnClickListener {
                    // Tapping an item that is already checked does nothing: no toggle, no
                    // callback, and the overlay stays open.
                    if (adapter.filter?.hasCheckedSub(item) == true) {
                        return@setOnClickListener;
                    }
                    adapter.filter?.singleToggleChild(item, true);
                    weakAdapter.get()?.weakView?.get()?.run {
                        // The item is reported only if it is checked after the toggle; otherwise
                        // the callback receives null.
                        callback?.onFilterViewToggle(
                            if (adapter.filter?.hasCheckedSub(item) == true) item else null
                        );
                    };
                    adapter.notifyDataSetChanged();
                    weakAdapter.get()?.weakView?.get()?.run {
                        // After a choice the overlay closes, which also sends the collapse
                        // callback.
                        hide();
                    };
                }
            }
        }
    }

    interface Callback {
        fun onFilterViewToggle(child: FilterItem?);

        fun onFilterViewExpand(filter: FilterItem?, expand: Boolean);
    }
}
